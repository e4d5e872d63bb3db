package blackboard.servlet.form;

import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * One part of a {@link FormBody}: a field with its label, help text and required mark, or a
 * container or piece of markup. A field is written inside a data element of the step the
 * {@link NguiTagsHolder} of the page holds (renderHeader/renderFooter); the tags an element builds
 * by hand get their bodies through setBodyContent/popBodyContent.
 */
public abstract class FormElement
{
  /** The form the element belongs to; set when it is added to the form or to a container. */
  protected FormBody _theForm;

  /** Name of the field, as submitted. */
  protected String _name;

  /** Label of the field. */
  protected String _label;

  /** Help text shown with the field. */
  protected String _helpText;

  /** Whether the data element written by renderHeader shows the help text. */
  protected boolean _renderHelp = true;

  /** Whether the field is written to be filled in (else its value is shown). */
  protected boolean _isWritable = true;

  /** Whether the field must be filled in. */
  protected boolean _isRequired;

  /** The data element started by renderHeader and ended by renderFooter. */
  protected DataElementTag _dataTag;

  private String _selectionIdentifier;

  /**
   * Writes the element.
   *
   * @param pageContext the page being rendered
   * @throws Exception when the element cannot be written
   */
  public abstract void render(PageContext pageContext) throws Exception;

  /**
   * Starts the data element of this field (label, required mark, help text) in the current step
   * and makes it the current data element, so the field's own tag nests in it.
   *
   * @param pageContext the page being rendered
   * @throws Exception when the data element cannot be started
   */
  protected void renderHeader(PageContext pageContext) throws Exception
  {
    NguiTagsHolder holder = NguiTagsHolder.getThreadInstance();
    _dataTag = new DataElementTag();
    _dataTag.setParent(holder.getCurrentStepTag());
    _dataTag.setPageContext(pageContext);
    _dataTag.setLabel(getLabel());
    _dataTag.setLabelFor(_name);
    _dataTag.setIsRequired(getIsRequired());
    _dataTag.setId(_selectionIdentifier);
    if (_renderHelp && StringUtil.notEmpty(_helpText))
    {
      _dataTag.setHelpText(_helpText);
    }
    holder.setCurrentDataElementTag(_dataTag);
    _dataTag.doStartTag();
    setBodyContent(_dataTag, pageContext);

    if (Boolean.TRUE.equals(pageContext.getAttribute(FormBodyTag.SELECTION_ATTRIBUTE))
        && StringUtil.notEmpty(_selectionIdentifier))
    {
      pageContext.getOut().write("<input type='checkbox' name='" + FormBodyTag.SELECTION_ATTRIBUTE + "' value='"
                                 + _selectionIdentifier + "' />");
    }
  }

  /**
   * Ends the data element started by renderHeader.
   *
   * @param pageContext the page being rendered
   * @throws Exception when the data element cannot be written
   */
  protected void renderFooter(PageContext pageContext) throws Exception
  {
    if (_dataTag == null)
    {
      return;
    }
    popBodyContent(pageContext);
    _dataTag.doEndTag();
    _dataTag = null;
    NguiTagsHolder.getThreadInstance().setCurrentDataElementTag(null);
  }

  /**
   * Gives a tag built by hand its body: what the page writes next goes into a new body content of
   * the tag, until popBodyContent.
   *
   * @param tag the tag; only a body tag gets a body
   * @param pageContext the page being rendered
   */
  protected void setBodyContent(Tag tag, PageContext pageContext)
  {
    if (tag instanceof BodyTag)
    {
      BodyContent bodyContent = pageContext.pushBody();
      ((BodyTag) tag).setBodyContent(bodyContent);
    }
  }

  /**
   * Ends the body started by setBodyContent: the page writes to the enclosing writer again.
   *
   * @param pageContext the page being rendered
   */
  protected void popBodyContent(PageContext pageContext)
  {
    pageContext.popBody();
  }

  /** @return the form the element belongs to */
  public FormBody getFormBody()
  {
    return _theForm;
  }

  /** @param form the form the element belongs to */
  public void setFormBody(FormBody form)
  {
    _theForm = form;
  }

  /** @return whether the form is shown as a preview */
  public boolean getIsPreview()
  {
    return _theForm != null && _theForm.getFormType() == FormBody.FormType.Preview;
  }

  /** @return whether the field is written to be filled in */
  public boolean getIsWritable()
  {
    return _isWritable;
  }

  /** @param isWritable whether the field is written to be filled in */
  public void setIsWritable(boolean isWritable)
  {
    _isWritable = isWritable;
  }

  /** @return whether the field must be filled in */
  public boolean getIsRequired()
  {
    return _isRequired;
  }

  /** @param isRequired whether the field must be filled in */
  public void setIsRequired(boolean isRequired)
  {
    _isRequired = isRequired;
  }

  /** @return the label */
  public String getLabel()
  {
    return _label;
  }

  /** @param label the label */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @return the name the validation messages give the field: its label, else its name */
  public String getLabelForErrors()
  {
    return StringUtil.notEmpty(_label) ? _label : StringUtil.valueOf(_name, "");
  }

  /** @return the help text */
  public String getHelpText()
  {
    return _helpText;
  }

  /** @param helpText the help text */
  public void setHelpText(String helpText)
  {
    _helpText = helpText;
  }

  /** @return the identifier of the form field the element shows (id of its data element) */
  public String getSelectionIdentifier()
  {
    return _selectionIdentifier;
  }

  /** @param selectionIdentifier the identifier of the form field the element shows */
  public void setSelectionIdentifier(String selectionIdentifier)
  {
    _selectionIdentifier = selectionIdentifier;
  }
}
