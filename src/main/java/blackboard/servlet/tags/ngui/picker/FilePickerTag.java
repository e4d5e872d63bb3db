package blackboard.servlet.tags.ngui.picker;

import blackboard.data.course.CourseMembership;
import blackboard.data.registry.SystemRegistryUtil;
import blackboard.data.role.RoleUtil;
import blackboard.platform.LicenseComponent;
import blackboard.platform.contentsystem.manager.NavigationManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ContentSystemSettings;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.FilePickerElementRenderer;
import blackboard.servlet.data.ngui.FilePickerFile;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.renderer.ngui.picker.FilePickerRenderer;
import blackboard.servlet.renderer.ngui.picker.PickerListRenderer;
import blackboard.servlet.tags.ngui.FlyoutFormTag;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.StepTag;
import blackboard.servlet.tags.ngui.datacollection.fields.ElementInstructionsTag;
import blackboard.servlet.tags.ngui.datacollection.fields.TextElementTag;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * This Tag renders a file picker element. Depending on the mode, the picker
 * offers browsing for a local file to upload, selecting an item from the
 * content system, or both.
 */
public class FilePickerTag extends BaseListBasedPickerTag
{
 
 /**
  * Placeholders are filled positionally from the array passed to addOnLoadJsSnippet in end().
  * Index 0 is the list init JS and index 9 is the multi-local-upload flag. {1} and {4} sit inside
  * quotes because they carry the element name and the CS picker URL; the rest are emitted as raw
  * JS literals.
  */
 private static final String PICKER_INIT_JS_TEMPLATE = "new widget.FilePicker({0}," +
                                                        "'{1}'," +                   
                                                        "{2}," +
                                                        "{3}," +
                                                        "'{4}'," +
                                                        "{5}," +
                                                        "{6}," +
                                                        "{7}," +
                                                        "{8}," +
                                                        "{9});";

 /**
  * Arguments are element name, current file URL (empty string when none), required flag and
  * special action flag, in that order.
  */
 private static final String INLINE_SINGLE_LOCAL_PICKER_INIT_JS_TEMPLATE = "new widget.InlineSingleLocalFilePicker('{0}','{1}',{2},{3});";
 /**
  * Arguments are element name, CS picker URL, add-metadata flag and special action flag, in that
  * order.
  */
 private static final String INLINE_SINGLE_CS_PICKER_INIT_JS_TEMPLATE = "new widget.InlineSingleCSFilePicker('{0}','{1}',{2},{3});";
 private static final String READ_ONLY_PICKER_INIT_JS_TEMPLATE = "new widget.ReadOnlyFilePicker('{0}');";
 /**
  * The first three arguments are quoted strings (element name, app key, course id); the fourth is
  * the multiple-files boolean emitted unquoted.
  */
 private static final String DROPBOX_PICKER_INIT_JS_TEMPLATE = "new dropboxPicker.DisplayController('{0}','{1}','{2}',{3});";
 
  public static final String IS_USING_TICKET_ATTRIBUTE_NAME = "isUsingTicket";
  public static final String BYPASS_TICKET_SESSION_QUERY_PARAM = "bptksess=false";

  /**
   * Defines the various mode of operation for the file picker
   */
  public static enum Mode
  {
    /**
     * The two flags are showLocal and showCS. The URL variants share flags with their non-URL
     * counterparts; only end() tells them apart, when it adds the URL flyout form.
     */
    READ_ONLY(false, false)
    , LOCAL_FILE_ONLY(true, false)
    , LOCAL_FILE_OR_URL(true, false)
    , CS_FILE_ONLY(false, true)
    , CS_FILE_OR_URL(false, true)
    , LOCAL_OR_CS_FILE(true, true)
    , LOCAL_OR_CS_FILE_OR_URL(true, true)
    , INLINE_SINGLE_LOCAL_FILE_ONLY(true, false)
    , INLINE_SINGLE_CS_FILE_ONLY(false, true);

    private final boolean _showLocal;
    private final boolean _showCS;

    Mode(boolean showLocal, boolean showCS)
    {
      _showLocal = showLocal;
      _showCS = showCS;
    }

    /**
     * Determines if the local file components can be added to the file picker
     * @return true if methods for adding/changing local files
     */
    public boolean isShowLocal()
    {
      return _showLocal;
    }

    /**
     * Determines if the content system components can be added to the file picker
     * @return true if methods for adding/changing cs files
     */
    public boolean isShowCS()
    {
      return _showCS;
    }
  }

  /**
   * Defines and encapsulates the values required to enable the dropbox picker
   */
  public static class DropboxOptions
  {
    public static final String DROPBOX_APP_KEY_REGISTRY_KEY = "dropbox_app_key";
    public static final String DROPBOX_CHOOSER_JS_URL_REGISTRY_KEY = "dropbox_chooser_js_url";

    private String _chooserJsUrl;
    private String _appKey;

    public String getChooserJsUrl()
    {
      return _chooserJsUrl;
    }

    public void setChooserJsUrl(final String chooserJsUrl)
    {
      _chooserJsUrl = chooserJsUrl;
    }

    public String getAppKey()
    {
      return _appKey;
    }

    public void setAppKey(final String appKey)
    {
      _appKey = appKey;
    }

    /**
     * Determines whether the dropbox picker UI elements should be added to the
     * file picker.
     * @return true of both address of the chooser.js and app key have been set.
     */
    public boolean showDropbox()
    {
      // Both values come from the system registry with a null default, so a missing key in either
      // one hides the Dropbox UI.
      return _appKey != null && _chooserJsUrl != null;
    }
  }

  private static enum CSPickerMode
  {
    FILE, FOLDER, FILE_AND_FOLDER, NON_VERSIONED_FILE_AND_FOLDER
  }

  /**
   * These defaults must match the values restored in reset(), because pooled instances are reused
   * between uses.
   */
  private Mode _mode = Mode.LOCAL_OR_CS_FILE;
  private CSPickerMode _csMode = CSPickerMode.FILE;
  private NavigationManager.MimeType _csMimeType = null;
  private String _baseElementName;
  private boolean _required = false;
  private boolean _allowMultipleFiles = false;
  private boolean _allowMultipleLocalFileUpload = false;
  private boolean _showLinkTitle = true;
  private boolean _showSpecialAction = false;
  private boolean _overrideLocalBehavior = false;
  private boolean _bypassStepCheck = false;
  private boolean _editableField = true;
  private boolean _showAddMetadata = false;
  private boolean _copyToPrivateDoc = false;
  private boolean _uploadTabAvailable = true;
  private String _attachLabel;
  private String _selectedLabel;
  private String _currentLabel;
  private String _doNotAttachLabel;
  private String _onAttachFile;
  private String _startingFolderPath;
  private String _searchingPath;
  private String _helpText;


  /**
   * Constructor
   */
  public FilePickerTag()
  {
  }

  /**
   * Called before table output.  Validates the tag setup and returns the table id.
   *
   * @return String- The id of the table.
   */
  public String start()
  {
    // The element name prefixes every generated id and JS variable, so rendering without one
    // cannot work.
    if(StringUtil.isEmpty(_baseElementName))
    {
      throw new IllegalArgumentException("Element name must be provided");
    }

    // The step check is skipped only when explicitly bypassed. Otherwise a missing StepTag
    // ancestor fails fast, before any output is produced.
    if (!_bypassStepCheck && ((StepTag) this.findAncestorWithClass(this, StepTag.class)) == null)
    {
      throw new IllegalArgumentException("File picker must be inside a data collection step");
    }

    // This can only turn the flag off, never on. It stays true only when the user actually has the
    // file manager.
    if (_overrideLocalBehavior)
    {
      _overrideLocalBehavior = ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser();
    }

    setClassName(FilePickerFile.class.getCanonicalName());

    // For example, a base name of "attach" yields the table id "attach_table".
    return _baseElementName + "_table";
  }

  /**
   *  Called after the table contents are output.  Outputs the additional data to support
   * the dynamic behavior of the table such as message strings and urls for adding
   * CS files to the attached files.
   *
   * @throws JspException
   */
  public void end(PickerListRenderer listRenderer, String listInitJs) throws JspException
  {
    try
    {
      boolean showLocal = _mode.isShowLocal();
      boolean showCS = _mode.isShowCS();
      // Only the combined local-or-CS modes re-check CS availability. The CS-only modes keep
      // showCS true even when isCSEnabled() would say no.
      if (showCS && (_mode == Mode.LOCAL_OR_CS_FILE || _mode == Mode.LOCAL_OR_CS_FILE_OR_URL))
      {
        showCS = isCSEnabled();
      }
      // This is computed from _mode.isShowCS() rather than the narrowed showCS, so Dropbox options
      // can be set even where the CS picker is hidden.
      DropboxOptions dropboxOptions = getDropboxOptions();

      NavigationManager.PickerType pickerType = null;

      // The names do not map one-to-one. FILE_AND_FOLDER maps to the VERSIONED picker, while
      // NON_VERSIONED_FILE_AND_FOLDER maps to FILE_AND_FOLDER.
      switch(_csMode)
      {
        case FOLDER:
          pickerType = NavigationManager.PickerType.FOLDER;
          break;
        case FILE_AND_FOLDER:
          pickerType = NavigationManager.PickerType.VERSIONED;
          break;
        case NON_VERSIONED_FILE_AND_FOLDER:
          pickerType = NavigationManager.PickerType.FILE_AND_FOLDER;
          break;
        case FILE:
          pickerType = NavigationManager.PickerType.FILE;
          break;
        default:
          break;
      }

      String csPickerUrl = ContentSystemServiceExFactory.getInstance().getNavigationManager()
                                                       .getPickerURL(pickerType, _csMimeType, _startingFolderPath, _allowMultipleFiles, _uploadTabAvailable);
      if (StringUtil.notEmpty(csPickerUrl))
      {
        Object isUsingTicketAttr = pageContext.getAttribute(IS_USING_TICKET_ATTRIBUTE_NAME);
        // A missing page attribute counts as false. Any present value must be a Boolean, or the
        // cast throws and surfaces as a JspException.
        boolean isUsingTicket = isUsingTicketAttr == null ? false : ((Boolean)isUsingTicketAttr).booleanValue();

        if (isUsingTicket)
        {
          // Mark the picker URL when ticket authentication is in use
          csPickerUrl = UrlUtil.appendQueryParamStringToUrl(csPickerUrl, BYPASS_TICKET_SESSION_QUERY_PARAM);
        }
      }

      BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
      BbResourceBundle commonBundle = BundleManagerFactory.getInstance().getBundle("common");
      BbResourceBundle contentBundle = BundleManagerFactory.getInstance().getBundle("content");
      BbResourceBundle fmBundle = BundleManagerFactory.getInstance().getBundle("filemanager");

      // A null check means an explicitly empty attach or selected label is kept. The current and
      // do-not-attach labels below instead fall back on empty too.
      if (_attachLabel == null)
      {
        String resourceKey = _allowMultipleLocalFileUpload ? "filePicker.attachFiles" : "filePicker.attachFile";
        _attachLabel = ngTagsBundle.getString(resourceKey);
      }
      if (_selectedLabel == null)
      {
        _selectedLabel = ngTagsBundle.getString("filePicker.selectedFile");
      }

      if (StringUtil.isEmpty(_currentLabel))
      {
        _currentLabel = ngTagsBundle.getString("filePicker.currentlyAttached");
      }

      if (StringUtil.isEmpty(_doNotAttachLabel))
      {
        _doNotAttachLabel = ngTagsBundle.getString("filePicker.doNotAttach");
      }

      String listHtml = null;
      // The list is rendered when multiple files are allowed (except read-only), when two or more
      // items exist, or in read-only mode with at least one item. A single item in single-file
      // mode is shown as the currently attached file instead.
      if ((_allowMultipleFiles && _mode != Mode.READ_ONLY) || (_items != null && _items.size() > 1) || (_mode == Mode.READ_ONLY && _items != null && _items.size() > 0))
      {
          listHtml = listRenderer.render();
      }

      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
      resourceIncludeUtil.addJsFile("/javascript/ngui/lightbox.js");

      // jQuery handles the multiple local file upload
      if (resourceIncludeUtil.isEnabled() && _allowMultipleLocalFileUpload)
      { 
    	  resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.js");
          resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.ui.widget.js");
          resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.iframe-transport.js");
          resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.fileupload.js");
          resourceIncludeUtil.addJsFile("/javascript/jquery/jquery-noconflict.js");
      }

      // For lightbox title we need to change it to special label if CS license is not available
      resourceIncludeUtil.addJsBundleMessage("lightbox.title", LocalizationUtil.getBundleString("cs_resource_picker"
                                                                                       , LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable() ? "picker.lightbox.title" : "picker.lightbox.nocslicense.title"));

      resourceIncludeUtil.addJsBundleMessage("lightbox.close", LocalizationUtil.getBundleString("cs_resource_picker", "picker.lightbox.close.label"));

      FilePickerRenderer r = null;

      // Inline local mode treats exactly one item as the current file; zero or several items leave
      // it null.
      if(_mode == Mode.INLINE_SINGLE_LOCAL_FILE_ONLY)
      {
        FilePickerFile currentlyAttachedFile = null;
        if (_items != null && _items.size() == 1)
        {
          currentlyAttachedFile = (FilePickerFile)_items.get(0);
        }

        r = new FilePickerRenderer(_baseElementName, currentlyAttachedFile, _required);

        if(resourceIncludeUtil.isEnabled())
        {
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "filePicker.validate.one");
          resourceIncludeUtil.addOnLoadJsSnippet(INLINE_SINGLE_LOCAL_PICKER_INIT_JS_TEMPLATE,
              new String[]{_baseElementName, currentlyAttachedFile != null ? currentlyAttachedFile.getUrl() : "", String.valueOf(_required), String.valueOf(_showSpecialAction)});
        }
      }
      else if(_mode == Mode.INLINE_SINGLE_CS_FILE_ONLY)
      {
        if(resourceIncludeUtil.isEnabled())
        {
          // csPickerUrl may be null here if the navigation manager returns none, and toString()
          // would then throw. That exception is wrapped as a JspException by the catch below.
          resourceIncludeUtil.addOnLoadJsSnippet(INLINE_SINGLE_CS_PICKER_INIT_JS_TEMPLATE,
              new String[]{_baseElementName, csPickerUrl.toString(), String.valueOf(_showAddMetadata), String.valueOf(_showSpecialAction)});
        }
        r = new FilePickerRenderer(_baseElementName, _editableField, _showAddMetadata, _searchingPath);
      }
      else if(_mode == Mode.READ_ONLY)
      {
        if(resourceIncludeUtil.isEnabled())
        {
          resourceIncludeUtil.addOnLoadJsSnippet(READ_ONLY_PICKER_INIT_JS_TEMPLATE, new String[]{_baseElementName});
        }
        r = new FilePickerRenderer(_mode, _baseElementName, listHtml, _currentLabel, getEmptyMsg());
      }
      else
      {
        FilePickerFile currentlyAttachedFile = null;
        // With multiple files allowed, even a single item goes through the rendered list rather
        // than being shown as the current file.
        if (!_allowMultipleFiles && _items != null && _items.size() == 1)
        {
          currentlyAttachedFile = (FilePickerFile)_items.get(0);
        }

        if(resourceIncludeUtil.isEnabled())
        {
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.markForRemove" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.unmarkForRemove" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.doNotAttach" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.doNotAttach.confirm" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.fileType.attachment");
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.fileType.content");
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.specialAction.link" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.specialAction.embed" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.specialAction.package" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.validate.atLeastOne" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.validate.invalid.url" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.localPickedFile.error.safari.possibleFolder" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.validate.invalid.filename" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.validate.one" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.metadata.local" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.nameOfLink" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.specialAction.for" );
          resourceIncludeUtil.addJsBundleMessage( fmBundle, "fm.permission.grant.all" );
          resourceIncludeUtil.addJsBundleMessage( fmBundle, "fm.permission.grant.this" );
          resourceIncludeUtil.addJsBundleMessage( fmBundle, "fm.permission.grant.manual" );
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.browse" );
          resourceIncludeUtil.addJsBundleMessage( commonBundle, "common.file");
          resourceIncludeUtil.addJsBundleMessage( contentBundle, "content.media.fileSuccess");
          resourceIncludeUtil.addJsBundleMessage( ngTagsBundle, "filePicker.dropbox.error.unknown");
          // The JS object is assigned to a global named after the element, for example
          // "attach_FilePickerObject", so page scripts can reach it.
          resourceIncludeUtil.addOnLoadJsSnippet((_baseElementName + "_FilePickerObject = "+
                                                  PICKER_INIT_JS_TEMPLATE),
                                                  new String[]{listInitJs, //1
                                                               _baseElementName, //2
                                                               String.valueOf(_required),//3
                                                               String.valueOf(_overrideLocalBehavior), //4
                                                               csPickerUrl.toString(),//5
                                                               String.valueOf(_showAddMetadata),//6
                                                               String.valueOf(_showSpecialAction),//7
                                                               String.valueOf(_allowMultipleFiles),//8
                                                               String.valueOf(_onAttachFile),//9
                                                               String.valueOf(_allowMultipleLocalFileUpload) // 10
                                                               });

        }
        // Only the URL-capable modes need the flyout script. The matching flyout form is emitted
        // after rendering.
        if (_mode == Mode.LOCAL_OR_CS_FILE_OR_URL || _mode == Mode.CS_FILE_OR_URL || _mode == Mode.LOCAL_FILE_OR_URL)
        {
          // Use the flyoutform JS if adding/editing URL functions are available
          resourceIncludeUtil.addJsFile("/javascript/ngui/flyoutform.js");
        }

        if (resourceIncludeUtil.isEnabled() && dropboxOptions.showDropbox())
        {
          resourceIncludeUtil.addJsFile(dropboxOptions.getChooserJsUrl());
          resourceIncludeUtil.addJsFile("/javascript/ngui/dropboxPicker.js");
          // Building the course id assumes a course context. If there is none, the exception is
          // rethrown wrapped in a JspException.
          String courseId = ContextManagerFactory.getInstance().getContext().getCourseId().toExternalString();
          resourceIncludeUtil.addOnLoadJsSnippet((_baseElementName + "_DropboxPickerObject = " +
                                                  DROPBOX_PICKER_INIT_JS_TEMPLATE),
                                                  new String[]{_baseElementName,
                                                               dropboxOptions.getAppKey(),
                                                               courseId,
                                                               String.valueOf(_allowMultipleFiles)});
        }

        r = new FilePickerRenderer(_mode, _baseElementName, _allowMultipleFiles, _showLinkTitle, _showSpecialAction, _required,
                                   showCS, showLocal, listHtml , _overrideLocalBehavior, _attachLabel, _selectedLabel, _currentLabel,
                                   _doNotAttachLabel, _showAddMetadata, getShowPermissionOptions(), currentlyAttachedFile, _copyToPrivateDoc, _helpText, _searchingPath, _allowMultipleLocalFileUpload, dropboxOptions.showDropbox());
      }

        // The picker markup is written before the flyout form, so the form follows the picker in
        // the page output.
        r.render(pageContext.getOut());

        if (_mode == Mode.LOCAL_OR_CS_FILE_OR_URL || _mode == Mode.CS_FILE_OR_URL || _mode == Mode.LOCAL_FILE_OR_URL)
        {
          addURLFlyOutForm();
        }
    }
    catch(Exception e)
    {
      // Every failure, including an IllegalArgumentException from an enum lookup, reaches the page
      // as a JspException.
      throw new JspException(e);
    }
  }

   /**
   * Creates the tags necessary to generate the flyout form for editing URLs
   * @throws JspException
   */
  private void addURLFlyOutForm() throws JspException
  {
    //Generates the flyout form for collecting URLS inline
    FlyoutFormTag flyout = new FlyoutFormTag();
    flyout.setType("inline");
    flyout.setId(_baseElementName + "_addUrlForm");
    flyout.setAction("javascript:urlFormUpdate()");
    flyout.setPageContext(pageContext);

    DataElementTag dTag = new DataElementTag();
    dTag.setLabel(BundleUtil.getMessage("wysiwyg", "wysiwyg.insert_picture.spec_url"));
    dTag.setLabelFor(_baseElementName + "_newUrlName");
    dTag.setIsRequired(true);
    dTag.setPageContext(pageContext);

    TextElementTag tTag = new TextElementTag();
    tTag.setName(_baseElementName+"_URL");
    tTag.setId(_baseElementName + "_newUrlName");
    tTag.setPageContext(pageContext);

    ElementInstructionsTag iTag = new ElementInstructionsTag();
    iTag.setText(BundleUtil.getMessage("content", "content.common.forexample"));
    iTag.setJspContext(pageContext);

    tTag.setParent(dTag);
    iTag.setParent(dTag);
    dTag.setParent(flyout);
    
    // Nested NG tags look up their context through this thread-bound holder. It is released at the
    // end of the method.
    NguiTagsHolder.createAndSetThreadInstance(this, pageContext);
    try
    {
    flyout.doStartTag();
    // pushBody and popBody calls must stay paired and nested: the outer push is for the flyout and
    // the inner one for the data element. Each pop happens before the owning tag's doEndTag.
    BodyContent flyoutBody = pageContext.pushBody();
    flyout.setBodyContent(flyoutBody);

    dTag.doStartTag();
    BodyContent dataBody = pageContext.pushBody();
    dTag.setBodyContent(dataBody);
    // The text element resolves its enclosing data element from the holder, so this must be set
    // before tTag.doStartTag().
    NguiTagsHolder.getThreadInstance().setCurrentDataElementTag(dTag);
    tTag.doStartTag();
    tTag.doEndTag();
    iTag.doTag();
    pageContext.popBody();
    dTag.doEndTag();

    pageContext.popBody();
    flyout.doEndTag();
    }
    finally
    {
      NguiTagsHolder.releaseThreadInstance();
    }
  }

  private boolean isDropboxAvailable()
  {
    boolean available = false;
    // student only
    CourseMembership courseMembership = ContextManagerFactory.getInstance().getContext().getCourseMembership();
    // Without a course membership the user is treated as a non-student, which disables Dropbox.
    boolean isStudent = (courseMembership != null) ? RoleUtil.isStudentInCourse(courseMembership) : false;
    if (isStudent)
    {
      //Check to see whether the dropbox plugin is available
      PlugIn plugin = PlugInManagerFactory.getInstance().getPlugIn("bb", "dropbox-integration", true);
      available = (plugin !=null) && (plugin.getStatus() == PlugIn.Status.AVAILABLE);
    }
    return available;
  }

  private DropboxOptions getDropboxOptions()
  {
    DropboxOptions dropboxOptions = new DropboxOptions();
    // Options are left unset, so showDropbox() stays false, unless the user is a student with the
    // plugin available and the mode includes CS.
    if (isDropboxAvailable() && _mode.isShowCS())
    {
      dropboxOptions.setChooserJsUrl(SystemRegistryUtil.getString(DropboxOptions.DROPBOX_CHOOSER_JS_URL_REGISTRY_KEY, null));
      dropboxOptions.setAppKey(SystemRegistryUtil.getString(DropboxOptions.DROPBOX_APP_KEY_REGISTRY_KEY, null));
    }
    return dropboxOptions;
  }


  /**
   * Unsets everything because tags are pooled.
   */
  public void reset()
  {
    // Fields not reset here (_bypassStepCheck, _editableField, _onAttachFile, _helpText,
    // _searchingPath) carry over to the next use of a pooled instance.
    super.reset();
    _mode = Mode.LOCAL_OR_CS_FILE;
    _baseElementName = null;
    _allowMultipleFiles = false;
    _allowMultipleLocalFileUpload = false;
    _overrideLocalBehavior = false;
    _required = false;
    _showLinkTitle = true;
    _showSpecialAction = false;
    _showAddMetadata = false;
    _copyToPrivateDoc = false;
    _csMode = CSPickerMode.FILE;
    _csMimeType = null;
    _attachLabel = null;
    _selectedLabel = null;
    _currentLabel = null;
    _doNotAttachLabel = null;
    _startingFolderPath = null;
    _uploadTabAvailable = true;
  }

  /**
   * Check if the CS file picker is available for use in the UI.
   * @return true if the picker is usable
   */
  public static boolean isCSEnabled()
  {
    // First check if this functionality is available.
    if(! LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable() &&
          (!ContextManagerFactory.getInstance().getContext().hasCourseContext() ||
               !ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser()))
    {
        return false;
    }

    try
    {
      // The renderer is loaded reflectively through the context class loader. Any load,
      // instantiation or cast failure yields false.
      Class rendererClassName = Class.forName("blackboard.cms.renderer.CSFilePickerElementRenderer",
          true,
          Thread.currentThread().getContextClassLoader());
      FilePickerElementRenderer renderer = (FilePickerElementRenderer) rendererClassName.newInstance();
      return renderer.isEnabled();
    }
    catch(Exception e)
    {
     // do nothing
    }

    return false;
  }

  /**
   * Sets the picker mode to use
   * @param mode the mode as defined in the Modes enum
   */
  public void setMode(String mode)
  {
    // The value must exactly match a Mode constant name. Any other value throws
    // IllegalArgumentException, and null throws NullPointerException.
    _mode = Mode.valueOf(mode);
  }

  /**
   * Checks if the picker has been set to read-only
   * @return true if operating in read-only mode.
   */
  public boolean isModeReadOnly()
  {
    return Mode.READ_ONLY.equals(_mode);
  }

  /**
   * Base for naming input and element names
   * @param baseElementName
   */
  public void setBaseElementName(String baseElementName)
  {
    this._baseElementName = baseElementName;
  }

  /**
   * Returns the element name
   * @return the name of the element name
   */
  public String getBaseElementName()
  {
    return _baseElementName;
  }

  /**
   * Allows or disallows multiple local files to be uploaded with one dialog.
   * @param allowMultipleLocalFileUpload if true, allow multiple files upload with one dialog
   */
  public void setAllowMultipleLocalFileUpload(boolean allowMultipleLocalFileUpload)
  {
    _allowMultipleLocalFileUpload = allowMultipleLocalFileUpload;
  }

  /**
   * Allows or disallows multiple files to be attached
   * @param allowMultipleFiles if true, allows multiple files to be attached.
   */
  public void setAllowMultipleFiles(boolean allowMultipleFiles)
  {
    this._allowMultipleFiles = allowMultipleFiles;
  }

  /**
   * Performs the same function as the addItems method when in a NG Data Collection
   * step registered as an ElementTag.
   * @param attachedFiles a list of files to display as attached.
   */
  public void setAttachedFiles(List<FilePickerFile> attachedFiles)
  {
    setItems(attachedFiles);
  }

  /**
   * Sets the override local behavior. This should be true when the content system
   * is to be used to attach local files.
   * @param overrideLocalBehavior if true will store CN's objects for locally
   * attached files in the content system
   */
  public void setOverrideLocalBehavior(boolean overrideLocalBehavior)
  {
    this._overrideLocalBehavior = overrideLocalBehavior;
  }

  /**
   * Controls whether the label is displayed for files attached as links
   * @param showLinkTitle
   */
  public void setShowLinkTitle(boolean showLinkTitle)
  {
    this._showLinkTitle = showLinkTitle;
  }

    /**
   * Controls whether the dropdown for managing the special action of the file
   * is render, which applies to embed or link
   * @param showSpecialAction
   */
  public void setShowSpecialAction(boolean showSpecialAction)
  {
    this._showSpecialAction = showSpecialAction;
  }

  /**
   * Controls whether the add metadata option is shown; only applied when metadata
   * is available and a course context exists
   * @param showAddMetadata
   */
  public void setShowAddMetadata(boolean showAddMetadata)
  {
    // The flag is stored only when metadata is available and a course context exists. In all other
    // cases the previous value is kept.
    if(ContentSystemSettings.Tool.Metadata.isAvailable() && ContextManagerFactory.getInstance().getContext().hasCourseContext())
    {
      this._showAddMetadata = showAddMetadata;
    }
  }

  /**
   * Internal helper method to determine whether to allow the user to change
   * permissions on the files they are adding
   *
   * @return true/false depending on whether permissions should be shown.
   */
  private boolean getShowPermissionOptions()
  {
    // don't enable this functionality if the CS is not enabled or if we're not in a course
    return ContextManagerFactory.getInstance().getContext().hasCourseContext() &&
        ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser();
  }


  /**
   * This value is no longer being used.
   * @deprecated
   * @param principal
   */
  @Deprecated
  public void setPrincipal(String principal)
  {
    // do nothing
  }

  /**
   * Set to true to require attaching a file
   * @param required boolean
   */
  public void setRequired(boolean required)
  {
    this._required = required;
  }

  /**
   * Sets the content system file picker mode
   * @param mode String value equivalent to one of the CSPickerMode values
   */
  public void setPickerMode(String mode)
  {
    // The value must exactly match a CSPickerMode name, such as "FOLDER".
    this._csMode = CSPickerMode.valueOf(mode);
  }

  public void setPickerMimeType(String type)
  {
    // The value must exactly match a NavigationManager.MimeType constant name.
    this._csMimeType = NavigationManager.MimeType.valueOf(type);
  }

  /**
   * Sets the label for the attach files button
   * @param attachLabel
   */
  public void setAttachLabel(String attachLabel)
  {
    this._attachLabel = attachLabel;
  }

  /**
   * Sets the label for the selected file header
   * @param selectedLabel
   */
  public void setSelectedLabel(String selectedLabel)
  {
    this._selectedLabel = selectedLabel;
  }

  /**
   * Sets the label for rendering existing attached files
   * @param currentLabel
   */
  public void setCurrentLabel(String currentLabel)
  {
    this._currentLabel = currentLabel;
  }

  /**
   * Sets the label for the do not attach file special action
   * @param doNotAttachLabel String label
   */
  public void setDoNotAttachLabel(String doNotAttachLabel)
  {
    this._doNotAttachLabel = doNotAttachLabel;
  }

  public boolean isBypassStepCheck()
  {
    return _bypassStepCheck;
  }

  public void setBypassStepCheck(boolean bypassStepCheck)
  {
    _bypassStepCheck = bypassStepCheck;
  }
  
  public void setEditableField(boolean editableField)
  {
    _editableField = editableField;
  }

  /**
   * Sets the javascript function called when a file is attached. Just needs the name of the function.
   * @param onAttachFile Javascript function name
   */
  public void setOnAttachFile(String onAttachFile)
  {
    this._onAttachFile = onAttachFile;
  }

  /**
   * Allows setting help text to be displayed in the file picker
   * @param text The help text
   */
  public void setHelpText(String text)
  {
    this._helpText = text;
  }
  
  /**
   * Allows setting whether all attached items should be copied to a private /documents folder
   * @param copyToPrivateDoc
   */
  public void setCopyToPrivateDoc(boolean copyToPrivateDoc)
  {
      this._copyToPrivateDoc = copyToPrivateDoc;
  }

  /**
   * Allows setting of the starting folder path when launching the picker
   * @param startingFolderPath the path
   */
  public void setStartingFolderPath(String startingFolderPath)
  {
    this._startingFolderPath = startingFolderPath;
  }

  /**
   * Allows setting of the file upload tab of the picker
   * @param uploadTabAvailable set to false to block access to the file upload tab (defaults to true)
   */
  public void setUploadTabAvailable(boolean uploadTabAvailable)
  {
    this._uploadTabAvailable = uploadTabAvailable;
  }
  
  public String getSearchingPath()
{
	return _searchingPath;
  }

  public void setSearchingPath(String searchingPath)
  {
  	_searchingPath = searchingPath;
  }

  /**
   * Returns the message shown when no files are attached.
   */
  @Override
  protected String getDefaultEmptyMessage()
  {
    return BundleManagerFactory.getInstance().getBundle("ng_tags").getString("filePicker.noFilesAttached");
  }
}
