/*
 * Fills the filePicker.vm template and writes the rendered picker to the given writer. Each of the
 * four constructors sets only the fields its use needs and leaves the rest at Java defaults (false
 * or null); three of them fix the mode themselves. render branches on the mode so that each mode
 * passes its own set of fields to the template. Then, for every mode, it picks the browse label
 * string from the content system and course context before evaluating the template.
 */
package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.data.ngui.FilePickerFile;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.picker.FilePickerTag;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders a file picker
 *
 */
public class FilePickerRenderer extends BaseRenderer
{
  /**
   * Chooses which branch of render runs; the two single-file constructors fix it to one value
   * instead of taking it from the caller.
   */
  private final FilePickerTag.Mode _mode;

  private final String _baseElementName;
  private boolean _allowMultipleFiles;
  private boolean _showLinkTitle;
  private boolean _showSpecialAction;
  private boolean _showAddMetadata;
  private boolean _showPermissionOptions;
  private boolean _isRequired;
  private boolean _showCS;
  private boolean _showLocal;
  private boolean _isEditableField;
  /**
   * Prebuilt list markup from the caller, passed to the template as given, in the read-only branch
   * and in the general branch.
   */
  private String _listHtml;
  private boolean _overrideLocalBehavior;
  private boolean _copyToPrivateDoc;
  private String _attachLabel;
  private String _selectedLabel;
  private String _currentLabel;
  private String _doNotAttachLabel;
  private String _noFilesAttachedLabel;
  /**
   * May be null; render then leaves the currentlyAttachedFile parameter unset instead of passing
   * null.
   */
  private FilePickerFile _currentlyAttachedFile;
  private String _helpText;
  private String _searchingPath;
  private boolean _allowMultipleLocalFileUpload;
  private boolean _showDropbox;

  /**
   * Default constructor style 1 (you prepare the list html)
   *
   * @param mode
   * @param baseElementName
   * @param allowMultipleFiles
   * @param showLinkTitle
   * @param showSpecialAction
   * @param isRequired
   * @param showCS
   * @param showLocal
   * @param listHtml
   * @param overrideLocalBehavior boolean to override how the Local tab behaves, only
   * applies to INLINE_MULTI_FILE mode
   * @param attachLabel
   * @param selectedLabel
   * @param currentLabel
   * @param doNotAttachLabel
   * @param showAddMetadata
   * @param showPermissionOptions
   * @param currentlyAttachedFile
   * @param copyToPrivateDoc
   * @param helpText
   * @param searchingPath
   * @param allowMultipleLocalFileUpload
   * @param showDropbox
   */
  public FilePickerRenderer(
    FilePickerTag.Mode mode, String baseElementName, boolean allowMultipleFiles,
    boolean showLinkTitle, boolean showSpecialAction,
    boolean isRequired, boolean showCS, boolean showLocal,
    String listHtml, boolean overrideLocalBehavior, String attachLabel, String selectedLabel,
    String currentLabel, String doNotAttachLabel, boolean showAddMetadata, boolean showPermissionOptions,
    FilePickerFile currentlyAttachedFile, boolean copyToPrivateDoc, String helpText,
    String searchingPath, boolean allowMultipleLocalFileUpload, boolean showDropbox)
  {
    super();
    _mode = mode;
    _baseElementName = baseElementName;
    _allowMultipleFiles = allowMultipleFiles;
    _showLinkTitle = showLinkTitle;
    _showSpecialAction = showSpecialAction;
    _showAddMetadata = showAddMetadata;
    _showPermissionOptions =  showPermissionOptions;
    _isRequired = isRequired;
    _showCS = showCS;
    _showLocal = showLocal;
    _listHtml = listHtml;
    _overrideLocalBehavior = overrideLocalBehavior;
    _attachLabel = attachLabel;
    _selectedLabel = selectedLabel;
    _currentLabel = currentLabel;
    _doNotAttachLabel = doNotAttachLabel;
    _currentlyAttachedFile = currentlyAttachedFile;
    _copyToPrivateDoc = copyToPrivateDoc;
    _helpText = helpText;
    _searchingPath = searchingPath;
    _allowMultipleLocalFileUpload = allowMultipleLocalFileUpload;
    _showDropbox = showDropbox;
  }

  /**
   * Alternate Constructor (use for READONLY)
   *
   * @param mode
   * @param baseElementName
   * @param listHtml
   * @param currentLabel
   * @param noFilesAttachedLabel
   */
  public FilePickerRenderer(
    FilePickerTag.Mode mode, String baseElementName, String listHtml, String currentLabel,
    String noFilesAttachedLabel)
  {
    // Sets only the fields the READ_ONLY branch of render reads; every flag stays false and the
    // other labels stay null.
    super();
    _mode = mode;
    _baseElementName = baseElementName;
    
    _listHtml = listHtml;
    _currentLabel = currentLabel;
    _noFilesAttachedLabel = noFilesAttachedLabel;
  }

  /**
   * Alternate Constructor (used for SingleFilePicker)
   *
   * @param baseElementName
   * @param currentlyAttachedFile
   * @param isRequired
   */
  public FilePickerRenderer(String baseElementName, FilePickerFile currentlyAttachedFile, boolean isRequired)
  {
    // Fixes the mode to INLINE_SINGLE_LOCAL_FILE_ONLY, whose branch in render reads only the base
    // name, the attached file and the required flag.
    super();
    _mode = FilePickerTag.Mode.INLINE_SINGLE_LOCAL_FILE_ONLY;
    _baseElementName = baseElementName;
    _isRequired = isRequired;
    _currentlyAttachedFile = currentlyAttachedFile;
  }

    /**
     * Alternate Constructor (used for SingleCSFilePicker)
     *
     * @param baseElementName
     * @param isEditableField
     * @param showAddMetadata
     * @param searchingPath
     */
    public FilePickerRenderer(String baseElementName, boolean isEditableField, boolean showAddMetadata, String searchingPath)
    {
        // Fixes the mode to INLINE_SINGLE_CS_FILE_ONLY; a null or empty searching path is turned
        // into an empty string at render time.
        super();
        _mode = FilePickerTag.Mode.INLINE_SINGLE_CS_FILE_ONLY;
        _baseElementName = baseElementName;
        _isEditableField = isEditableField;
        _showAddMetadata = showAddMetadata;
        _searchingPath = searchingPath;
    }

  @Override
  public void render(Writer w)
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/filePicker.vm");
    tagTemplate.setParameter("mode", _mode.name());
    // Set before the mode branches, so every mode passes this flag; only the first constructor can
    // make it true, and it stays false otherwise.
    tagTemplate.setParameter("copyToPrivateDoc", _copyToPrivateDoc);
    if (_mode == FilePickerTag.Mode.INLINE_SINGLE_LOCAL_FILE_ONLY)
    {
      tagTemplate.setParameter("baseElementName", _baseElementName);

      if (_currentlyAttachedFile != null)
      {
        tagTemplate.setParameter("currentlyAttachedFile", _currentlyAttachedFile);
      }

      tagTemplate.setParameter("isRequired", _isRequired);
    }
    // Add to support SingleCSFilePicker
    else if (_mode == FilePickerTag.Mode.INLINE_SINGLE_CS_FILE_ONLY)
    {
      tagTemplate.setParameter("baseElementName", _baseElementName);
      tagTemplate.setParameter("isEditableField", _isEditableField);
      tagTemplate.setParameter("showAddMetadata", _showAddMetadata);
      // Null and empty both become the empty string, so the template always gets a string for
      // searchingPath.
      if (null != _searchingPath && !_searchingPath.isEmpty())
        tagTemplate.setParameter("searchingPath", _searchingPath);
      else
        tagTemplate.setParameter("searchingPath", "");
    }
    else if(_mode == FilePickerTag.Mode.READ_ONLY)
    {
      tagTemplate.setParameter("baseElementName", _baseElementName);
      tagTemplate.setParameter("listHtml", _listHtml);
      tagTemplate.setParameter("currentLabel", _currentLabel);
      tagTemplate.setParameter("noFilesAttachedLabel", _noFilesAttachedLabel);
    }
    else
    {
      // Any mode other than the three handled above comes here and passes the full set of display
      // flags and labels.
      tagTemplate.setParameter("baseElementName", _baseElementName);
      tagTemplate.setParameter("allowMultipleFiles", _allowMultipleFiles);
      tagTemplate.setParameter("showLinkTitle", _showLinkTitle);
      tagTemplate.setParameter("showSpecialAction", _showSpecialAction);
      tagTemplate.setParameter("showAddMetadata", _showAddMetadata);
      tagTemplate.setParameter("showPermissionOptions", _showPermissionOptions);
      tagTemplate.setParameter("isRequired", _isRequired);
      tagTemplate.setParameter("showCS", _showCS);
      tagTemplate.setParameter("showLocal", _showLocal);
      tagTemplate.setParameter("listHtml", _listHtml);
      tagTemplate.setParameter("overrideLocalBehavior", _overrideLocalBehavior);
      tagTemplate.setParameter("attachLabel", _attachLabel);
      tagTemplate.setParameter("selectedLabel", _selectedLabel);
      tagTemplate.setParameter("currentLabel", _currentLabel);
      tagTemplate.setParameter("doNotAttachLabel", _doNotAttachLabel);
      tagTemplate.setParameter("helpText", _helpText);
      tagTemplate.setParameter("allowMultipleLocalFileUpload", _allowMultipleLocalFileUpload);

      // helpId is built only when help text is present, e.g. a base name of newFile gives
      // help_newFile; helpText itself is passed even when empty.
      if(StringUtil.notEmpty(_helpText))
        tagTemplate.setParameter("helpId", "help_" + _baseElementName);

      if (_currentlyAttachedFile != null)
        tagTemplate.setParameter("currentlyAttachedFile", _currentlyAttachedFile);

      tagTemplate.setParameter("showDropbox", _showDropbox);
    }

    //set browse label

    // If the CS is not enabled, set the label based on context
    if(!ContentSystemServiceExFactory.getInstance().isContentSystemEnabled() &&
      ContextManagerFactory.getInstance().getContext().hasCourseContext())
    {
      // Reached only when the content system is disabled and a course context exists;
      // organisations get filePicker.browse.org and other courses get filePicker.browse.fm.
      if(ContextManagerFactory.getInstance().getContext().getCourse().isOrganization())
        tagTemplate.setParameter("cs_browse", "filePicker.browse.org");
      else
        tagTemplate.setParameter("cs_browse", "filePicker.browse.fm");
    }
    else //default CS browse label
    {
      // Used whenever the content system is enabled or there is no course context.
      tagTemplate.setParameter("cs_browse", "filePicker.browse.cs");
    }
    // Evaluation runs last, after the parameters for the chosen mode and the browse label have all
    // been set.
    tagTemplate.evaluate(w);
  }
}
