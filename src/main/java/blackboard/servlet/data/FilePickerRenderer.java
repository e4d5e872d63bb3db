/*
 * Renders the file-picker tag by copying its settings into request-scope attributes and then
 * including /taglib/file-picker.jsp, which reads them. Constructors fix the form, picker and
 * display names and whether local and content-system picking are offered; setters adjust labels,
 * flags and callback and must be called before render. render also loads an optional
 * content-system element renderer by reflection, passes it the same settings, and exposes it as
 * the csRenderer attribute only when it reports itself enabled.
 */
package blackboard.servlet.data;

import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.util.InterfaceManager;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

/**
 * Handles rendering of the file-picker component.
 */

public class FilePickerRenderer
{
  /* Constants */
  private static final String JSP = "/taglib/file-picker.jsp";

  /* Fields */
  private final boolean _multipleFiles;
  /**
   * Not final because render replaces the constructor value with whether the content collection
   * view is enabled, so the constructor argument never reaches the page.
   */
  private boolean _pickCS;
  private final boolean _pickLocal;
  private final String _displayName;
  private final String _formName;
  private final String _pickerName;
  private boolean _bAlwaysMakePublic = false;
  private boolean _bFileOnly = true;
  private boolean _hiddenTextElement = false;
  private boolean _isSelect = true;
  private boolean _localReadOnly = false;
  private boolean _overrideLocalBehavior = false;
  private boolean _validate = true;
  private String _csLabel;
  private String _localLabel;
  private String _principal;

  protected String _javascriptCallback;
  /* Methods */

  public FilePickerRenderer(String formName, String pickerName, String displayName, boolean multipleFiles)
  {
    _formName = formName;
    _pickerName = pickerName;
    _displayName = displayName;
    _multipleFiles = multipleFiles;
    // This four-argument constructor always offers both local and content-system picking.
    _pickLocal = true;
    _pickCS = true;
    return;
  }

  public FilePickerRenderer(String formName, String pickerName, String displayName,
                            boolean multipleFiles, boolean pickLocal, boolean pickCS)
  {
    _formName = formName;
    _pickerName = pickerName;
    _displayName = displayName;
    _multipleFiles = multipleFiles;
    _pickLocal = pickLocal;
    _pickCS = pickCS;
    return;
  }
  
  public FilePickerRenderer(String formName, String pickerName, String displayName,
      boolean multipleFiles, boolean pickLocal, boolean pickCS, boolean hideTextElement)
  {
    _formName = formName;
    _pickerName = pickerName;
    _displayName = displayName;
    _multipleFiles = multipleFiles;
    _pickLocal = pickLocal;
    _pickCS = pickCS;
    // This flag is not published as its own page attribute; it only reaches the content-system
    // element renderer in render.
    _hiddenTextElement = hideTextElement;
    return;
  }

  public void render(PageContext pageContext)
      throws IOException, ServletException
  {
    // Request scope lets the included JSP read these values; a second render in the same request
    // overwrites them.
    pageContext.setAttribute("formName", _formName, PageContext.REQUEST_SCOPE);
    pageContext.setAttribute("pickerName", _pickerName, PageContext.REQUEST_SCOPE);
    pageContext.setAttribute("javascriptCallback", _javascriptCallback, PageContext.REQUEST_SCOPE);

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

    pageContext.setAttribute("pickLocal", Boolean.toString(_pickLocal), PageContext.REQUEST_SCOPE);
    // Stored as a Boolean object, while pickLocal, pickCS and validate are stored as the strings
    // "true" or "false", so the JSP sees both forms.
    pageContext.setAttribute("localReadOnly", _localReadOnly, PageContext.REQUEST_SCOPE);
    
    if (_overrideLocalBehavior)
    {
      pageContext.setAttribute("overrideLocalBehavior", Boolean.valueOf(true), PageContext.REQUEST_SCOPE);
    }
    else
    {
      pageContext.setAttribute("overrideLocalBehavior", Boolean.valueOf(false), PageContext.REQUEST_SCOPE);
    }

    // An empty string is the fallback when the navigation manager returns no location, so csTarget
    // is always set.
    String location = StringUtil.valueOf(ContentSystemServiceExFactory.getInstance()
                                              .getNavigationManager().getLocationByContext(), "");

    pageContext.setAttribute("csTarget", location, PageContext.REQUEST_SCOPE);

    // A caller-supplied label takes precedence; otherwise the default text from the tags bundle is
    // used. The content-system label below follows the same rule.
    if (_localLabel != null)
    {
      pageContext.setAttribute("localFileLabel", _localLabel, PageContext.REQUEST_SCOPE);
    }
    else
    {
      pageContext.setAttribute("localFileLabel", bundle.getString("filepicker.label.local"), PageContext.REQUEST_SCOPE);
    }

    // Overrides whatever pickCS value the constructor received.
    _pickCS = ContentSystemServiceExFactory.getInstance().isContentCollectionViewEnabled();
    pageContext.setAttribute("pickCS", Boolean.toString(_pickCS), PageContext.REQUEST_SCOPE);

    if (_csLabel != null)
    {
      pageContext.setAttribute("csFileLabel", _csLabel, PageContext.REQUEST_SCOPE);
    }
    else
    {
      pageContext.setAttribute("csFileLabel", bundle.getString("filepicker.label.cs"), PageContext.REQUEST_SCOPE);
    }

    // Message shown when the user fills in both the local and the content-system fields; its
    // wording comes from getTwoFilesEnteredError.
    pageContext.setAttribute("bothNonemptyError",
                              getTwoFilesEnteredError(bundle),
                              PageContext.REQUEST_SCOPE);

    pageContext.setAttribute("inValidFileError",
                              bundle.getString("filepicker.error.invalid.file"),
                              PageContext.REQUEST_SCOPE);

    pageContext.setAttribute("validate", Boolean.toString(_validate), PageContext.REQUEST_SCOPE);
    pageContext.setAttribute("isSelect", _isSelect, PageContext.REQUEST_SCOPE);

    // Content System UI
    FilePickerElementRenderer csRenderer = getCSRenderer();

    // When getCSRenderer fell back to NULL, isEnabled is false, no settings are copied and the
    // csRenderer attribute is not set.
    if (csRenderer.isEnabled())
    {
      csRenderer.setIsFileOnly(_bFileOnly);
      csRenderer.setPrincipal(_principal);
      csRenderer.setFormName(_formName);
      csRenderer.setPickerName(_pickerName);
      csRenderer.setJavascriptCallback(_javascriptCallback);
      csRenderer.setAlwaysMakePublic(_bAlwaysMakePublic);
      csRenderer.setHideTextElement(_hiddenTextElement);

      pageContext.setAttribute("csRenderer", csRenderer, PageContext.REQUEST_SCOPE);
    }

    // The JSP is included without flushing the page writer.
    InterfaceManager.includeNoFlush(pageContext, JSP);
  }

  /**
   * With a display name such as "Attachment", the twoFilesEnteredWithName message is built with
   * that name as its argument; without one, the plain message is used. If multiple files are
   * allowed, that text is then passed as the argument of the multipleFiles message.
   */
  private String getTwoFilesEnteredError(BbResourceBundle bundle)
  {
    String twoFilesEnteredError;

    if (  StringUtil.notEmpty(_displayName) )
    {
      twoFilesEnteredError = bundle.getString("filepicker.error.twoFilesEnteredWithName",
                                             _displayName);
    }
    else
    {
      twoFilesEnteredError = bundle.getString("filepicker.error.twoFilesEntered");
    }

    if (_multipleFiles)
    {
      twoFilesEnteredError = bundle.getString("filepicker.error.multipleFiles", new Object []{twoFilesEnteredError});
    }
    return twoFilesEnteredError;
  }

  public void setIsFileOnly(boolean val)
  {
    _bFileOnly = val;
    return;
  }
  
  public void setOverrideLocalBehavior(boolean val)
  {
    _overrideLocalBehavior = val;
    return;
  }

  public void setAlwaysMakePublic(boolean val)
  {
    _bAlwaysMakePublic = val;
    return;
  }
  
  public void setLocalReadOnly(boolean val)
  {
    _localReadOnly  = val;
    return;
  }

  public void setPrincipal(String val)
  {
    _principal = val;
    return;
  }

  public void setIsSelect(boolean val)
  {
    _isSelect = val;
    return;
  }

  public void setCSLabel(String val)
  {
    _csLabel = val;
    return;
  }

  public void setLocalLabel(String val)
  {
    _localLabel = val;
    return;
  }

  public void setHiddenTextElement(boolean hide)
  {
    _hiddenTextElement = hide;
    return;
  }
  
  public void setValidate(boolean validate)
  {
    _validate = validate;
  }
  
  public String getJavascriptCallback()
  {
    return _javascriptCallback;
  }
  
  public void setJavascriptCallback(String callback)
  {
    _javascriptCallback = callback;
  }
/* Private Methods */
  /**
   * Returns the content system renderer if its class can be loaded, otherwise the NULL renderer.
   */
  private FilePickerElementRenderer getCSRenderer()
  {
    // The class is looked up through the current thread's context class loader and initialized;
    // any load or instantiation failure yields NULL. A new instance per call keeps settings from
    // one render out of another.
    try
    {
      Class<?> csRendererClass = Class.forName("blackboard.cms.renderer.CSFilePickerElementRenderer", true,
                                                        Thread.currentThread().getContextClassLoader());

      return (FilePickerElementRenderer)csRendererClass.newInstance();
    }
    catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
    {
      return FilePickerElementRenderer.NULL;
    }
  }
}
