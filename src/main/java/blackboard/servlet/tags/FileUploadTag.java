/*
 * Renders one file upload element inside an edit-mode form body, using the given labels and files
 * or bundle defaults. The setters for name, form name and principal trim their input and reject
 * null or blank values. Setters run first; doStartTag then registers a per-thread holder for this
 * tag and builds the form and element. It links the element to an enclosing StepTag when one
 * exists, renders it and always releases the holder afterwards.
 */
package blackboard.servlet.tags;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.form.FormBody;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.form.element.FileUploadElement;
import blackboard.servlet.tags.ngui.datacollection.StepTag;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * File upload tag to display the file picker and upload selected files.
 */
public class FileUploadTag extends TagSupport {

  private String _name;
  private String _formName;
  private String _principal;
  private String _label;
  private String _attributeLabel;
  private String _helpText;
  private boolean _fileOnly;
  private boolean _overrideLocalBehavior;
  private String _javascriptCallback = "";
  /**
   * Starts as an empty list, so rendering without a call to setFiles passes no items; setFiles
   * rejects null, so this field is never null.
   */
  private Collection<FileUploadElement.FileItem> _files = new ArrayList<>();

  public void setAttributeLabel(String attributeLabel) {
    _attributeLabel = attributeLabel;
  }

  public void setFiles(Collection<FileUploadElement.FileItem> files) {
    if(files == null) {
      throw new IllegalArgumentException();
    } else {
      _files = files;
    }
  }

  public void setFormName(String formName) {
    // The trimmed value is assigned back to the parameter, so " f1 " is stored as "f1"; a blank
    // value such as "   " throws and leaves the previous value in place.
    if(formName == null || (formName = formName.trim()).length() == 0) {
      throw new IllegalArgumentException();
    } else {
      _formName = formName;
    }
  }

  public void setHelpText(String helpText) {
    _helpText = helpText;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public void setName(String name) {
    if(name == null || (name = name.trim()).length() == 0) {
      throw new IllegalArgumentException();
    } else {
      _name = name;
    }
  }

  public void setPrincipal(String principal) {
    if(principal == null || (principal = principal.trim()).length() == 0) {
      throw new IllegalArgumentException();
    } else {
      _principal = principal;
    }
  }

  public boolean isFileOnly() {
    return _fileOnly;
  }

  public void setFileOnly(boolean fileOnly) {
    _fileOnly = fileOnly;
  }

  /**
     * Override the default behavior of picking local files.
     * 
     * @param val
     */
    public void setOverrideLocalBehavior(boolean val)
    {
      _overrideLocalBehavior = val;
    }

    /**
     * Gets the value of the javascript callback for the tag
     * 
     * @return the javascript callback
     */
    public String getJavascriptCallback()
    {
      return _javascriptCallback;
    }

    /**
     * Sets the value of the javascript callback for the tag
     * 
     * @param callback
     */
    public void setJavascriptCallback(String callback)
    {
      _javascriptCallback = callback;
    }
  
  @Override
  public int doStartTag() throws JspException {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("taglibs");

    // Registered before the element is built and released in the finally block below, so the
    // holder is cleared even when rendering throws.
    NguiTagsHolder.createAndSetThreadInstance(this, pageContext);

    FormBody fb = new FormBody();
    fb.setFormType(FormBody.FormType.Edit);
    fb.setName(_formName);

    FileUploadElement fue = new FileUploadElement();
    fue.setIsRequired(false);
    fue.setIsWritable(true);
    // Only null falls back to the bundle text; an empty string set by the page is kept and shown
    // as empty.
    fue.setAttributeLabel(_attributeLabel == null ? bundle.getString("file_upload.attribute_label") : _attributeLabel);
    fue.setHelpText(_helpText == null ? bundle.getString("file_upload.help_text") : _helpText);
    fue.setLabel(_label == null ? bundle.getString("file_upload.label") : _label);
    fue.setName(_name);
    fue.setPrincipal(_principal);
    fue.setFileOnly(_fileOnly);
    fue.setOverrideLocalBehavior(_overrideLocalBehavior);
    fue.setJavascriptCallback(_javascriptCallback);
    fue.setItems(_files);
    fue.setFormBody(fb);
    fue.setShowTypeColumn(false);

    try {
      // findAncestorWithClass returns null when no StepTag encloses this tag; any exception during
      // the lookup also leaves the element without a parent, so it renders on its own.
      fue.setParent((StepTag)SimpleTagSupport.findAncestorWithClass(this, StepTag.class));
    } catch(Exception e) {
      fue.setParent(null);
    }

    try {
      fue.render(pageContext);
    } catch(Exception e) {
      // Any rendering failure is wrapped so the page sees a JspException.
      throw new JspException(e);
    } finally {
      NguiTagsHolder.releaseThreadInstance();
    }

    return SKIP_BODY;
  }
}
