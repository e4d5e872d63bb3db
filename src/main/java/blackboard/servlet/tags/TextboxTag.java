package blackboard.servlet.tags;

import blackboard.base.FormattedText;
import blackboard.data.AttributePermission;
import blackboard.data.course.Course;
import blackboard.data.registry.RegistryEntry;
import blackboard.data.registry.SystemRegistryEntry;
import blackboard.persist.registry.SystemRegistryEntryDbLoader;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.contentsystem.data.artifact.ArtifactFile;
import blackboard.platform.contentsystem.data.artifact.ArtifactType;
import blackboard.platform.contentsystem.manager.ArtifactDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemService;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ContentSystemServiceFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.UnsetContextException;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.ngui.datacollection.fields.BaseTextboxTinyMceRenderer;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.util.HttpUserAgent;
import blackboard.servlet.util.SpellCheckUtil;
import blackboard.servlet.util.TextboxMashupUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import net.sf.json.JSON;
import net.sf.json.JSONArray;

/**
 * TextboxTag is a custom tag for rendering a multi-line text field.
 *
 * @see  FormattedText
 */
@Deprecated
public class TextboxTag extends TagSupport implements TextboxParameters
{
  private static final long serialVersionUID = -7143984493626222028L;

  //-------------------------------------------------------------------
  /** the request attribute name for holding this tag */
  public static final String      TEXTBOX_ATTRIBUTE = "textbox";

  /** 
   * smart text, now HTML 
   * @deprecated
   */
  @Deprecated
  public static final String      SMART_TEXT        = "S";

  /**
   * HTML
   */
  public static final String      HTML              = "H";
  /** 
   * plain text 
   * @deprecated
   */
  @Deprecated
  public static final String      PLAIN_TEXT        = "P";
  /** the default for isFormattedText. */
  public static final boolean     DEFAULT_IS_FORMATTED_TEXT = true;
  /** the default format. */
  public static final String      DEFAULT_FORMAT    = HTML;
  /** Enables support for MathML by default unless turned off. */
  public static final boolean      DEFAULT_MATHML      = true;
  /** default number of rows. */
  public static final String      DEFAULT_ROWS      = "12";
  /** default number of cols. */
  public static final String      DEFAULT_COLS      = "55";
  /** default label. */
  public static final String      DEFAULT_LABEL     = "";
  /** the default for isSpellcheck. */
  public static final boolean     DEFAULT_IS_SPELLCHECK      = true;
  /** the default for isSpellcheckOnly. */
  public static final boolean     DEFAULT_IS_SPELLCHECK_ONLY = false;
  /** the default for isUrlLink. */
  public static final boolean     DEFAULT_IS_URL_LINK        = false;
  /** the suffix used for attribute text editor data */
  public static final String      SUFFIX_TEXT_FIELD          = "text";
  /** the suffix used for attribute text editor type */
  public static final String      SUFFIX_TYPE_FIELD          = "type";

  private static final String  TAG_NAME           = "TextBoxTag";
  private static final String  PICKER_MODE        = "FILE_AND_FOLDER";

  /** the index of this tag among the textboxes of the request. */
  private Integer         _tagIndex        = null;

  private boolean         _isMathML        = DEFAULT_MATHML;
  
  /** indicates the type of text editor. */
  private boolean       _isFormattedText = DEFAULT_IS_FORMATTED_TEXT;
  /** indicates whether spellcheck is enabled. */
  private boolean       _isSpellcheck    = DEFAULT_IS_SPELLCHECK;
  /** indicates whether spell check only is enabled. */
  private boolean       _isSpellcheckOnly= DEFAULT_IS_SPELLCHECK_ONLY;
  /** indicates whether spell check is allowed as defined by the global setting. */
  private boolean       _isSpellcheckAllowed = true;
  /** indicates whether URL linking is enabled. */
  private boolean        _isUrlLink       = DEFAULT_IS_URL_LINK;
  private String        _name;
  private String        _label;
  private String        _rows            = null;
  private String        _cols            = null;
  
  private String        _minLength       = null;
  private String        _maxLength       = null;
  
  private String        _text            = null;
  private String        _textInherit     = null;
  private String        _format          = null;
  private String        _formatInherit   = null;
  private transient FormattedText     _fText           = null;
  private transient FormattedText     _fTextInherit    = null;
  private FormattedText.Type      _fType           = null;
  private transient FileLocation      _fileLocation    = null;
  private String        _parentId        = null;
  private String        _parentIdTypeKey = null;
  private String        _title           = "";
  private boolean       _isRow2Collapsed = false;
  private boolean       _isRow3Collapsed = false;
  private boolean       _isStandalonePage= false;
  private boolean       _isContentLinking= false;
  private boolean       _allowToggle   = true;
  private boolean       _addNegativeTableMargin = true;

  private Boolean       _dhtml;

   /** the id of the content file. */
  private String        _currentFileId             = null;
   /** the value for showing the VTBE toolbar as default in the footer */
  private boolean       _showArtifactVTBEFooter    = true;
  /** the value of save to artifact checkbox */
  private String        _saveAsArtifactCheckBoxValue = "false";
  /** the value of overwrite toggle checkbox */
  private String        _saveAsArtifactOverwriteValue = "false";
  /** the value of artifact location textfield */
  private String        _saveAsArtifactLocationValue  = "";
  /** the type of the artifact */
  private String        _saveAsArtifactType  = ArtifactType.getDefaultTypeAsString();
  /** the file name of the artifact */
  private String        _saveAsArtifactName            = "";
  
  private String        _copyFileId = null;
  
  private boolean _isAutoInitialize = true;
  
  /** mashups to be displayed in the Mashups menu button */
  private List<ContextMenuItem> _mashupItems = null;
  
  private boolean       _formatOnly = false;

  //-------------------------------------------------------------------
  // Setters
  //-------------------------------------------------------------------

  public boolean getIsMathML()
  {
    return _isMathML;
  }

  /** <p>Sets isMathML. If value is true, MathML support is enabled. By default, this parameter is enabled.</p>
   * 
   * @param isMathML value to set. If true, MathML support is enabled. */
  public void setIsMathML(boolean isMathML)
  {
    _isMathML = isMathML;
  }

  /** Spell checking is only offered if also allowed by the global setting. */
  public boolean getIsSpellcheck()
  {
    return _isSpellcheck && _isSpellcheckAllowed;
  }

  /** <p>Sets whether spell checking is enabled for this textbox. By default spell
   *  checking is enabled. See {@link #setIsSpellcheckOnly(boolean)} for details.</p>
   *
   * @param isSpellcheck Spellcheck state to be set for this textbox.
   *  @see #setIsSpellcheckOnly */
  public void setIsSpellcheck(boolean isSpellcheck)
  {
    _isSpellcheck = isSpellcheck;
  }

  public boolean getIsStandalonePage()
  {
    return _isStandalonePage;
  }

  /** <p>Sets whether this textbox is on a standalone webpage or inside another page.
   *  If {@code true}, this textbox is on a standalone page.</p>
   *
   * @param isStandalonePage Standalone page state to be set for this textbox.*/
  public void setIsStandalonePage(boolean isStandalonePage)
  {
    _isStandalonePage = isStandalonePage;
  }

  /** Formatted text is never used in spellcheck only mode. */
  public boolean getIsFormattedText()
  {
    // Spellcheck-only mode always forces a plain editor, whatever isFormattedText says.
    return !getIsSpellcheckOnly() && _isFormattedText;
  }
  
  /**
   * <p>Sets whether formatted text is enabled for this textbox. By default it is 
   * enabled.</p> 
   *
   * @param isFormattedText If set to <code>True</code>, add formatting.
   */
  public void setIsFormattedText(boolean isFormattedText)
  {
    _isFormattedText = isFormattedText;
  }
  
  public List<ContextMenuItem> getMashupItems()
  {
    return _mashupItems;
  }

  /**
   * Sets whether toggling the editor is allowed.
   */
  public void setAllowToggle(boolean allowToggle)
  {
    _allowToggle = allowToggle;
  }

  /**
   * {@inheritDoc}
   * @see  TextboxParameters#getAllowToggle()
   */
  public boolean getAllowToggle()
  {
    return _allowToggle;
  }

  /**
   * {@inheritDoc}
   * @see  TextboxParameters#getAncestorDataElementIsRequired()
   */
  public boolean getAncestorDataElementIsRequired()
  {
    // The required flag comes from the nearest enclosing DataElementTag; without one the field is
    // not required.
    DataElementTag dataElementTag = (DataElementTag)findAncestorWithClass(this, DataElementTag.class);

    if (null != dataElementTag)
    {
      return dataElementTag.getIsRequired();
    }

    return false;
  }

  /**
   * Sets whether a negative table margin is added.
   */
  public void setAddNegativeTableMargin(boolean addNegativeTableMargin)
  {
    _addNegativeTableMargin = addNegativeTableMargin;
  }

  /**
   * {@inheritDoc}
   * @see  TextboxParameters#getAddNegativeTableMargin()
   */
  public boolean getAddNegativeTableMargin()
  {
    return _addNegativeTableMargin;
  }

  //-------------------------------------------------------------------
  // Getters
  //-------------------------------------------------------------------

  /**
   * {@inheritDoc}
   * @see  TextboxParameters#getName()
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Sets the name of this textbox.
   */
  public void setName(String val)
  {
    _name = val;
  }

  /**
   * {@inheritDoc}
   * @see  TextboxParameters#getLabel()
   */
  public String getLabel()
  {
    // A null label falls back to the localized default from the js_wysiwyg bundle. An empty string
    // is kept as given.
    if(_label == null) {
      return BundleManagerFactory.getInstance().getBundle("js_wysiwyg").getString("default_text_editor_label");
    }
    
    return _label;
  }

  public String getLabelForErrors() {
    //NOTE for this field we strip html tags for errors
    String label = TextFormat.stripTags(getLabel());
    return label;
  }
  
  /**
   * Sets the label of this textbox.
   */
  public void setLabel(String val)
  {
    _label = val;
  }

  /**
   * Gets the number of rows property for this tag.
   * @return rows a string of digits representing the number of rows.
   */
  public String getRows()
  {
    String rows = _rows;
    if(StringUtil.isEmpty(_rows)) {
      rows = DEFAULT_ROWS;
    }
    // A non-numeric value set through setRows makes parseInt throw NumberFormatException. Values
    // below 1 are raised to 1; for example, "0" becomes "1", while "30" is kept.
    int iRows = Integer.parseInt(rows);
    if(iRows < 1)
      rows = "1";
    return rows;
  }
  /**
   * Sets rows.
   * @param rows  The number of rows to be set.
   */
  public void setRows(String rows)
  {
    _rows = rows;
  }

  /**
   * Gets the number of columns property for this tag.
   * @return cols a string of digits representing the number of columns.
   */
  public String getCols()
  {
    String cols = _cols;
    if(StringUtil.isEmpty(cols)) {
      cols = DEFAULT_COLS;
    }
    // Columns never go below 55, which is DEFAULT_COLS; for example, "40" becomes "55". As with
    // rows, a non-numeric value throws.
    int iCols = Integer.parseInt(cols);
    if(iCols < 55)
      cols = "55";
    return cols;
  }
  
  /**
   * Sets columns.
   * @param cols The number of columns to be set.
   */
  public void setCols(String cols)
  {
    _cols = cols;
  }
    
  /**
   * Sets the min length value constraint of this field. Defaults to null.
   * @param val the value to set. Null yields no constraint. 
   * min length must be less than maxlength if maxlength is specified.
   */
  public void setMinLength(String val)
  {
    _minLength = val;
  }
  
  /**
   * Gets the min length value constraint of this field. Defaults to null.
   * @return the min length value constraint. null yields no constraint.
   */
  public String getMinLength()
  {
    return _minLength;
  }
  
  /**
   * Sets the max length value constraint of this field. Defaults to null.
   * @param val the value to set. Null yields no constraint. 
   * Max length must be greater than min length if minlength is specified
   */
  public void setMaxLength(String val)
  {
    _maxLength = val;
  }
  
  /**
   * Gets the max length value constraint of this field. Defaults to null.
   * @return the max length value constraint. null yields no constraint.
   */
  public String getMaxLength()
  {
    return _maxLength;
  }
  
  /**
   * Gets the value this textbox, as computed when the tag starts.
   *
   * @return java.lang.String the text of this textbox.
   * @see blackboard.util.TextFormat
   */
  public String getText()
  {
    return _textInherit;
  }

  /**
   * Sets the text value for this textbox.
   *
   * @param text Is in SMART_TEXT format unless a format is set.
   */
  public void setText(String text)
  {
    _text = text;
  }

  /** Initializes the text property, i.e., loads the content artifact if the text is stored as one. */
  private void initText()
  {
    // The artifact lookup replaces _text itself with the artifact content, so getText and the
    // derived fields built in init see the loaded content and not the stored reference.
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(_text)) {
      _text = getFormattedTextForArtifact(_text);
    }
  }

  /**
   * Sets the text value for this textbox.
   *
   * @param text the formatted text.
   */
  public void setText(FormattedText text)
  {
    _fText = text;
  }
 
  /** Initializes the formatted text property, i.e., loads the content artifact if the text is stored as one. */
  private void initFormattedText()
  {
    if (getShowArtifactVTBEFooter() && _fText != null) {
      String strHTMLData = getFormattedTextForArtifact(_fText.getText());
      // A new FormattedText is built only when the content actually changed, and the original type
      // is kept.
      if (!StringUtil.isEqual(strHTMLData, _fText.getText())) {
        _fText = new FormattedText(strHTMLData, _fText.getType());
      }
    }
  }
  
  public void setCopyFileId(String strCopyFileId) {
    _copyFileId = strCopyFileId;
  }

  public String getCopyFileId() {
    return _copyFileId;
  }

  /**
   * Initializes the copy artifact functionality, i.e., load in content from other artifact
   */
  public void initCopyFileId() {
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(_copyFileId)) {
      String strHTMLData = getCopyFileById(_copyFileId);
      // An empty result, meaning the copy failed or found no artifact, leaves _fText untouched.
      if (StringUtil.notEmpty(strHTMLData)) {
        _fText = new FormattedText(strHTMLData, FormattedText.Type.DEFAULT);
      }
    }
  }

  /** 
   * Given the id of an artifact return its formatted / processed data.
   * @param strCopyFileId  the Id of the artifact to load.
   */
  private String getCopyFileById(String strCopyFileId) {
    String strResult = "";
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(strCopyFileId)) {
      try {
        ArtifactDocumentManager mgr = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager();
        ArtifactFile artifact = mgr.getFormattedArtifactById(strCopyFileId, false);
        // Loading a copy marks the box as not yet saved to an artifact but with overwrite
        // preselected. It also clears _currentFileId, so a later save creates a new file instead
        // of replacing the source artifact.
        if (artifact != null) {
          // Copy the content to the text editor
          _saveAsArtifactCheckBoxValue = String.valueOf(false);
          _saveAsArtifactOverwriteValue = String.valueOf(true);
          _saveAsArtifactLocationValue = artifact.getPath();
          // Clear any existing fileid and set name of the artifact
          _currentFileId = null;
          _saveAsArtifactName = artifact.getName();
          strResult = artifact.getContent();
          //set permission on course
          Course crs = (ContextManagerFactory.getInstance().getContext()).getCourse();
          ContentSystemService svc = ContentSystemServiceFactory.getInstance();
          String principalId = svc.getSecurityManager().getPrincipalIdByObject(crs);
          //grant the course access to the artifact
          svc.getSecurityManager().updateAccessControl(artifact.getPath(), principalId, true, false, false, false);
        }
      } catch (Exception e) {
        String msg = "Error in loading Content Artifact file with id " + strCopyFileId;
        LogServiceFactory.getInstance().log(msg, e, LogService.Verbosity.WARNING);
      }
    }
    return strResult;
  }

  /**
   *  If the data is stored as a content artifact, loads the artifact's content and properties.
   *  Otherwise the data is returned unchanged.
   */
  private String getFormattedTextForArtifact(String strHTMLData) {
    String strResult = strHTMLData;
    ArtifactDocumentManager mgr = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager();
    // If the html data is stored as an artifact, load its content and location
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(strHTMLData) && mgr.getIsStoredAsArtifact(strHTMLData)) {
      try {
        ArtifactFile artifact = mgr.getArtifactContentForLearningObject(strHTMLData, false, null);
        if (artifact != null) {
          // Copy the content to the text editor
          _saveAsArtifactCheckBoxValue = String.valueOf(true);
          _saveAsArtifactOverwriteValue = String.valueOf(true);
          _saveAsArtifactLocationValue = artifact.getPath();
          String strArtifactType = artifact.getTypeAsString();
          // A type set explicitly through setSaveAsArtifactType is kept; only the default type is
          // replaced by the one reported for the artifact.
          if (StringUtil.notEmpty(strArtifactType) && _saveAsArtifactType != null && _saveAsArtifactType.equals(ArtifactType.getDefaultTypeAsString())) {
            // if no type is set explicitly (default) use the calculated one.
            _saveAsArtifactType = strArtifactType;
          }
          _currentFileId = artifact.getEntryId();
          _saveAsArtifactName = artifact.getName();
          strResult = artifact.getContent();
        }
      } catch (Exception e) {
        String msg = "Error in loading Content Artifact file associated with Learning Object with content ";
        LogServiceFactory.getInstance().log(msg + strHTMLData, e, LogService.Verbosity.WARNING);
      }
    }
    return strResult;
  }

  //-------------------------------------------------------------------
  // Methods
  //------------------------------------------------------------------- 

  /**
   * Sets the formatted text of this textbox.
   */
  public void setFtext(FormattedText text)
  {
    _fText = text;
  }
  
  /**
   * Gets the value this textbox as a formatted text.
   *
   * @return FormattedText yields raw text/HTML for the textbox.
   * @see blackboard.util.TextFormat
   */
  public FormattedText getFormattedText()
  {
    return _fTextInherit;
  }

  /**
   * <p>Gets the format for the value of this textbox: SMART_TEXT, HTML or PLAIN_TEXT.</p>
   *
   * @return the format of the data returned by getText.
   */
  public String getFormat()
  {
    if (_formatInherit == null)
    {
      return SMART_TEXT; // default
    }
    return _formatInherit;
  }

  /**
   * <p>Sets the format for the value of this textbox: SMART_TEXT, HTML or PLAIN_TEXT.</p>
   *
   * @param format one of SMART_TEXT, HTML, or PLAIN_TEXT
   */
  public void setFormat(String format)
  {
    _format = format;
  }

  /** Gets the calculated tag index starting at zero. */
  public Integer getTagIndex()
  {
    return _tagIndex;
  }
  
  public void setFileLocation(FileLocation fileLocation)
  {
    _fileLocation = fileLocation;
  }
  
  public FileLocation getFileLocation()
  {
    return _fileLocation;
  }

  /** 
   * Sets the title for this tag.
   *
   * @param title a title for the text box or null
   */
  public void setTitle(String title)
  { 
    _title = title;
  }
  
  /**
   * Gets the title.
   *
   * @return a title for this text box.
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * Sets whether the 2nd line in the control is collapsed by default.
   * 
   * @param isRow2Collapsed if true, 2nd line in the control is collapsed by default. 
   * Default is false. 
   */
  public void setIsRow2Collapsed(boolean isRow2Collapsed)
  {
    _isRow2Collapsed = isRow2Collapsed;
  }
  
  /**
   * Gets whether the 2nd line in the control is collapsed by default (<code>false</code>).
   * 
   * @return true, if the 2nd line in the control is collapsed; otherwise, false.
   */
  public boolean getIsRow2Collapsed()
  {
    return _isRow2Collapsed;
  }
  
  /**
   * Sets whether the 3rd line in the control is collapsed by default.
   * 
   * @param isRow3Collapsed if true, 3rd line in the control is collapsed by default. 
   * Default is false. 
   */
  public void setIsRow3Collapsed(boolean isRow3Collapsed)
  {
    _isRow3Collapsed = isRow3Collapsed;
  }
  
  /**
   * Gets whether the 3rd line in the control is collapsed by default (<code>false</code>).
   * 
   * @return true, if the 3rd line in the control is collapsed; otherwise, false.
   */
  public boolean getIsRow3Collapsed()
  {
    return _isRow3Collapsed;
  }

  /**
   * Sets whether content linking is to be activated. The default is <b>false</b>.
   * 
   * @param isContentLinking whether to activate content linking; <b>false</b> is the default.
   */
  public void setIsContentLinking(boolean isContentLinking)
  {
    _isContentLinking = isContentLinking;
  }
  
  /**  Gets whether content linking is activated; it also requires the registry entry to be enabled. */
  public boolean getIsContentLinking()
  {
    if (_isContentLinking)
    {
      return isEnabled("bbcms_wysiwyg_link_enabled", false);
    }

    return false;
  }
  
  @Deprecated
  public void setPrincipalId(String principalId) 
  {
  }
    
  /**
   * Sets the parent id. 
   * The parentId is needed to identify the parent in the CMS. It is only 
   * needed when the field is used to represent content associated with
   * an object.
   *
   * @param parentId The object id of the parent's object as string returned by toExternalString.
   * @see blackboard.data.Id
   */
  public void setParentId(String parentId) 
  {
    _parentId = parentId;
  }
  
  /**
   * Gets the parent id.
   *
   * @see #setParentId(String)
   */
  public String getParentId()
  {
    return _parentId;
  }
  
  /**
   * Sets the parent object type.
   * The objectType is needed to identify the parent if needed.
   * When this value is set, the parent ID field should be set as well.
   *
   * @param parentIdTypeKey The object id key of the parent's object
   *  as a string, returned by getObjectKey().
   */
  public void setParentIdTypeKey(String parentIdTypeKey) 
  {
    _parentIdTypeKey = parentIdTypeKey;
  }
  
  /**
   * Gets the parent object type key. The parentId is used to identify
   * the parent  if needed. When this value is set, the parent ID field
   * should be set as well.
   *
   * @see #setParentIdTypeKey(String)
   */
  public String getParentIdTypeKey()
  {
    return _parentIdTypeKey;
  }
  
  /**
   * Sets the current content file ID. The existence of this attribute
   * implies that the content is being edited rather than authored for
   * the first time. Empty values are ignored.
   */
  public void setCurrentFileId(String currentFileId) 
  {
    // Empty ids are ignored, so an empty attribute cannot clear an id that is already set.
    if (StringUtil.notEmpty(currentFileId))
    {
      _currentFileId = currentFileId;
    }
  }
  
  /**
   * Gets the current content file ID. The existence of this attribute
   * implies that the content is being edited rather than authored for
   * the first time.
   */
  public String getCurrentFileId() 
  {
    return _currentFileId;
  }
  
  /**
   * Set to <tt>true</tt> to display the expanded VTBE toolbar with Content Artifact options.
   * The default is <b>true</b>.
   * 
   *  @param showArtifactVTBEToolbar  if set to <b>true</b>  the full expanded toolbar is displayed; otherwise, it is not.
   */
  public void setShowArtifactVTBEFooter(boolean showArtifactVTBEToolbar) 
  {
    _showArtifactVTBEFooter = showArtifactVTBEToolbar;
  }

  /**
   * Gets whether to display the expanded VTBE toolbar with Content Artifact options.
   * Returns true if it is requested, the user has the required permissions, content
   * linking is activated and content artifacts are enabled.
   * 
   * @return true, if the toolbar is to be displayed; otherwise, false.
   */
  public boolean getShowArtifactVTBEFooter() 
  {
    if (_showArtifactVTBEFooter) {
      // The cheap flag is checked first; the permission, registry and artifact checks run only
      // when the footer is requested. This getter is called several times during init, and each
      // call repeats those checks.
      return hasSaveArtifactPermissions() && getIsContentLinking() && getIsContentArtifactEnabled();
    } else {
        return false;
    }
  }

  /**
   * Returns true if the code has read and write access to the users folder
   * of the shared content directory on the file system.
   * 
   * @return true, if the user has the required permissions; otherwise, false.
   */
  private boolean hasSaveArtifactPermissions()
  {
    File sharedContentDir = ConfigurationServiceFactory.getInstance().getSharedContentDir();
    try
    {
      // form path to shared content directory's users folder
      String path = sharedContentDir.getCanonicalPath() + File.separator + "users" +  File.separator;
      SecurityUtil.checkPermission(new AttributePermission("user.*", "get"));
      SecurityUtil.checkPermission(new FilePermission(path + "-", "read, write"));
      //  permissions are okay
      return true;
    }
    catch (IOException e)
    {
      LogServiceFactory.getInstance().logError("Unable to check file system permission for " + sharedContentDir, e);
    }
    catch (AccessControlException e)
    {
      // permission not granted
    }
    return false;
  }

  
  /**
   * Determines whether the Content Artifact functionality is enabled
   * 
   * @return true, if the Content Artifact functionality is enabled; otherwise, return false
   */
  private boolean getIsContentArtifactEnabled() 
  {
    ArtifactDocumentManager mgr = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager();
    return mgr.isContentArtifactEnabled();
  }

  public boolean isDhtml()
  {
    // The result is computed once per use and cached in _dhtml; init and reset clear it so each
    // render evaluates the user agent again.
    if (null == _dhtml)
    {
      _dhtml = false; // default to false

      HttpUserAgent userAgent = HttpUserAgent.getInstance((HttpServletRequest)pageContext.getRequest());

      HttpUserAgent.OS os           = userAgent.getOS();
      HttpUserAgent.Browser browser = userAgent.getBrowser();
      int v1 = userAgent.getMajorVersion();

      // browsers and versions that get the DHTML editor
      if ((os == HttpUserAgent.OS.Windows && browser == HttpUserAgent.Browser.InternetExplorer && v1 > 5) || 
          (os == HttpUserAgent.OS.Macintosh && browser == HttpUserAgent.Browser.Safari && v1 > 1) ||
          (browser == HttpUserAgent.Browser.Firefox && v1 > 0) ||
          (browser == HttpUserAgent.Browser.Netscape && v1 > 7))
      {
        _dhtml = true;
      }
    }
  
    return _dhtml; 
  }

  public String getCourseId() throws UnsetContextException 
  {
    Course myCourse = (ContextManagerFactory.getInstance().getContext()).getCourse();
    if(null != myCourse) {
      return myCourse.getCourseId();
    } else {
      return "";
    }
  }
  
  public String getCoursePkId() throws UnsetContextException 
  {
    Course myCourse = (ContextManagerFactory.getInstance().getContext()).getCourse();
    if(null != myCourse) {
      return myCourse.getId().toExternalString();
    } else {
      return "";
    }
  }
  
  private HttpServletRequest getHttpServletRequest() {
    return (HttpServletRequest) pageContext.getRequest();
  }
  
  /**
   * Builds the editor text from the derived formatted text and the file location; it depends on
   * init having run for the current request.
   */
  public String getDisplayText() throws UnsetContextException
  {
    String text = null;
    FileLocation fl = getFileLocation();
    
    WysiwygText wText = new WysiwygText(getFormattedText(), fl, getHttpServletRequest());
    text = wText.getWysiwygEditableText();
    
    return text;
  }

  /**
   * Perform initializations which are custom to this class.
   */
  private void init() throws Exception
  {
    // The derived values are computed from _fText and _text, so reset
    // them at the beginning of the custom tag
    _fTextInherit   = null;
    _fType          = null;
    _textInherit    = null;
    _formatInherit  = null;
    _tagIndex       = null;
    _dhtml          = null;
    // always reset the tagIndex
    initTagIndex();

    // load artifact content into the text, if any
    initText();
    // handle the formatted text properties
    initFormattedText();
    initCopyFileId();
    initMashups();

    // Formatted text set through setText(FormattedText) or setFtext wins over the plain string.
    // Its type is mapped to a format code; a type other than HTML, SMART_TEXT or PLAIN_TEXT leaves
    // _formatInherit null, and getFormat then reports SMART_TEXT.
    if (_fText != null)
    {
      _fTextInherit   = new FormattedText(_fText.getText(), _fText.getType());
      _textInherit    = _fTextInherit.getText();
      _fType          = _fTextInherit.getType();
      if (FormattedText.Type.HTML == _fType)
      {
        _formatInherit = HTML;
      }
      else if (FormattedText.Type.SMART_TEXT == _fType)
      {
        _formatInherit = SMART_TEXT;
      }
      else if (FormattedText.Type.PLAIN_TEXT == _fType)
      {
        _formatInherit = PLAIN_TEXT;
      }
    }
    else
    {
      // Plain text is used only when no FormattedText is set. With empty text, _fTextInherit stays
      // null and getFormat falls back to SMART_TEXT. An unknown format code leaves _fType null,
      // and the FormattedText is still built with that null type.
      _textInherit = _text;
      if (StringUtil.notEmpty(_text))
      {
        if (StringUtil.notEmpty(_format))
        {
          _formatInherit = _format;
          if (HTML.equals(_formatInherit))
          {
            _fType = FormattedText.Type.HTML;
          }
          else if (SMART_TEXT.equals(_formatInherit))
          {
            _fType = FormattedText.Type.SMART_TEXT;
          }
          else if (PLAIN_TEXT.equals(_formatInherit))
          {
            _fType = FormattedText.Type.PLAIN_TEXT;
          }
        }
        else
        {
          _fType = FormattedText.Type.SMART_TEXT;  // no format given, default to smart text
        }
        _fTextInherit = new FormattedText(_textInherit, _fType);
      }
    }

    //  SpellCheckUtil will determine whether we should show Spellcheck option based on a global setting
    _isSpellcheckAllowed    = SpellCheckUtil.isSpellCheckEnabled();
    
  } // end init

  /**
   * Increments the tag index, it will start at index zero.
   */
  private void initTagIndex()
  {
    final String strAttr = "TextBoxTagIndex";

    // _tagIndex is cleared just before this in init, so the request counter is always read and
    // advanced. For example, if the request holds 2 from earlier textboxes, this tag gets 3 and
    // stores 3 back.
    if (_tagIndex == null)
    {
      _tagIndex = (Integer)pageContext.getAttribute(strAttr, PageContext.REQUEST_SCOPE);
      if (_tagIndex != null)
      {
        // Integer.intValue cannot throw NumberFormatException, so this fallback to 0 is reached
        // only through the cast above succeeding; a request attribute of another type makes that
        // cast throw ClassCastException instead.
        try
        {
          _tagIndex = _tagIndex.intValue() + 1;
        }
        catch (NumberFormatException cause)
        {
          _tagIndex = 0;
        }
      }
      else
      {
        _tagIndex = 0;
      }
    }

    // The index is always written back, so the next textbox in the same request continues counting
    // from this one.
    pageContext.setAttribute(strAttr, _tagIndex, PageContext.REQUEST_SCOPE);
  } // end initTagIndex
  
  /**
   * Mashups are offered only when content linking was requested or a file location is set. This
   * check reads the raw _isContentLinking flag, not the registry-gated getIsContentLinking.
   */
  private void initMashups() throws Exception
  {
    // When the condition is false, _mashupItems keeps its earlier value within this use; reset
    // clears it back to null.
    if( _isContentLinking || _fileLocation != null )
    {
      _mashupItems = TextboxMashupUtil.getAvailableTextboxMashups();
    }
  }

  /**
   * invoked when the opening tag is encountered, renders the textbox
   *
   * @exception JspTagException if rendering fails
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws JspTagException
  {
    try
    {
      // All derived state is rebuilt from the setter values first, because the renderer reads the
      // derived fields, such as the text, format and tag index, through this tag's getters.
      init();
        
      // remember the tag... for future processing
      pageContext.setAttribute(TEXTBOX_ATTRIBUTE, this, PageContext.REQUEST_SCOPE);

      final BaseRenderer renderer = new BaseTextboxTinyMceRenderer(
        this,
        getHttpServletRequest(),
        (HttpServletResponse) pageContext.getResponse(),
        pageContext.getServletContext(),
        "",
        false,
        !getIsActiveX());

      renderer.render(pageContext.getOut());
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in TextBoxTag: " + e, e);
    }
    finally
    {
      // Runs even when rendering fails, so a container that pools and reuses tag instances never
      // carries attributes from one use into the next; any attribute not set again on the next use
      // falls back to its default.
      reset();
    }          

    return EVAL_BODY_INCLUDE;
  }

  // Restores the default state of the tag
  private void reset()
  {
    _tagIndex         = null;
    _isMathML         = DEFAULT_MATHML;
    _isFormattedText  = DEFAULT_IS_FORMATTED_TEXT;
    _isSpellcheck     = DEFAULT_IS_SPELLCHECK;
    _isSpellcheckOnly = DEFAULT_IS_SPELLCHECK_ONLY;
    _isSpellcheckAllowed = true;
    _isUrlLink        = false;
    _name             = null;
    _label            = null;
    _title            = null;  
    _rows             = null;
    _cols             = null;
    _minLength        = null;
    _maxLength        = null;
    _text             = null;
    _textInherit      = null;
    _format           = null;
    _formatInherit    = null;
    _fText            = null;
    _fTextInherit     = null;
    _fType            = null;
    _fileLocation     = null;
    _dhtml            = null;
    
    _allowToggle = true;
    _addNegativeTableMargin = true;

    // _copyFileId and _isAutoInitialize are not reset, and _title is set to null instead of its
    // initial empty string. _formatOnly is not reset either.
    _isContentLinking     = false;
    _currentFileId        = null;
    _showArtifactVTBEFooter     = true;
    _saveAsArtifactCheckBoxValue= "false";
    _saveAsArtifactOverwriteValue= "false";
    _saveAsArtifactLocationValue = "";
    _saveAsArtifactType       = ArtifactType.getDefaultTypeAsString();
    _saveAsArtifactName       = "";
    _mashupItems = null;

  } // end reset()

  /**
   * Gets the latest <tt>FormattedText</tt> from a component
   *
   * @param request from the form element
   * @param name the name of the textbox in the request
   */
  public static FormattedText getFormattedText(HttpServletRequest request, String name)
  {
    // Reads the editor's two request parameters, name + "text" and name + "type". A missing text
    // becomes empty, and a missing type is treated as SMART_TEXT.
    String strText      = request.getParameter(name + SUFFIX_TEXT_FIELD);
    String strTextType  = request.getParameter(name + SUFFIX_TYPE_FIELD);

    if (strText == null)
    {
      strText = "";
    }

    if (StringUtil.isEmpty(strTextType))
    {
      strTextType = SMART_TEXT;
    }

    FormattedText.Type ftType = TextFormat.getFormatType(strTextType);

    return new FormattedText(strText, ftType);
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean getIsSpellcheckOnly()
  {
    return _isSpellcheckOnly;
  }
  /**
   * Sets whether the textbox is in spellcheck only mode.
   */
  public void setIsSpellcheckOnly(boolean isSpellCheckOnly)
  {
    _isSpellcheckOnly = isSpellCheckOnly;
  }
  
  /**
   * @return true if the control will use the DHTML editor.
   */
  private boolean getIsActiveX()
  {
    return isDhtml() && !getIsSpellcheckOnly();
  }
  
  /**
   * Utility method for getting a boolean for "enabled" from system registry
   * @param key the system registry key
   * @param defaultVal What to default to if can't be determined
   * @return true/false reflect whether enabled ("Y" or "true") or not
   */
  @Deprecated
  private boolean isEnabled(String key, boolean defaultVal)
  {
    // Use a cache for the system registry key to cut repeated db lookups:
    final HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

    final SystemRegistryEntry regentry = (SystemRegistryEntry) request.getAttribute(key);

    if(regentry != null)
      return( isEnabled(regentry) );

    try {
      final SystemRegistryEntryDbLoader srel = SystemRegistryEntryDbLoader.Default.getInstance();

      final SystemRegistryEntry enabledIe = srel.loadByKey( key );
      
      request.setAttribute(key, enabledIe);

      return( isEnabled(enabledIe) );
    }
    catch (Exception ex) {
      return defaultVal;
    }
  }
  
  /**
   * Returns true if the given registry entry says "Y" or "true".
   */
  @Deprecated
  private boolean isEnabled(RegistryEntry re) {
    // Only "Y" or "true", ignoring case, counts as enabled; a null entry or null value is
    // disabled.
    return( re != null && ("Y".equalsIgnoreCase(re.getValue()) || "true".equalsIgnoreCase(re.getValue())) );
  }

  /**
   * {@inheritDoc}
   */
  
  public boolean getIsUrlLink()
  {
    return _isUrlLink;
  }
  /**
   * Sets whether URL linking is enabled.
   */
  
  public void setIsUrlLink(boolean isUrlLink)
  {
    _isUrlLink = isUrlLink;
  }
  
  /** Determines whether content artifact is loaded for data. */
  public String getSaveAsArtifactCheckBoxValue() {
    return _saveAsArtifactCheckBoxValue;
  }

  
  /** If persisted in content artifact returns the path for the value. */
  public String getSaveAsArtifactLocationValue() {
    return _saveAsArtifactLocationValue;
  }
  
  /**
   * determine whether overwriting is initially selected when
   * Artifact data is loaded.
   */
  public String getSaveAsArtifactOverwriteValue() {
    return _saveAsArtifactOverwriteValue;
  }

  public String getSaveAsArtifactType() {
    return _saveAsArtifactType;
  }

  /** Sets the artifact type, e.g. "course" or "group". Empty values are ignored. */
  public void setSaveAsArtifactType(String saveAsArtifactType) {
    // Empty values are ignored, so the default artifact type stays in place.
    if (StringUtil.notEmpty(saveAsArtifactType)) {
      _saveAsArtifactType = saveAsArtifactType;
    }
  }

  /** Gets the file name for the data saved. */
  public String getSaveAsArtifactName() {
    return _saveAsArtifactName;
  }
  
  /** always returns false. */
  public boolean getIsCopyToPrivateDoc()
  {
    return false;
  }

  /** always returns false. */
  public boolean getIsCSOnly()
  {
    return false;
  }

  /** always returns false. */
  public boolean getIsLocalOnly()
  {
    return false;
  }

  public JSON getAddedToolbarButtonsJson()
  {
    return new JSONArray();
  }

  /**
   * @deprecated returns a fixed tool key.
   */
  @Deprecated
  public String getVtbeOnOffToolKey()
  {
    return "textbox.wysiwyg";
  }
  
  public boolean getIsAutoInitialize()
  {
    return _isAutoInitialize;
  }

  /** Determines whether this field must be initialized onLoad. */
  public void setIsAutoInitialize(boolean isAutoInitialize)
  {
    _isAutoInitialize = isAutoInitialize;
  }

  /** Sets whether only the format is shown. */
  public void setFormatOnly(boolean formatOnly) {
    _formatOnly = formatOnly;
  }

  /** {@inheritDoc} */
  public boolean getFormatOnly() {
    return _formatOnly;
  }

  /** {@inheritDoc} */
  public boolean isLoadDynamically() {
    return false;
  }

  /** {@inheritDoc} */
  public boolean isAutoSpellCheck() {
    return false;
  }

  /** {@inheritDoc} */
  public String getBasePath() {
    return null;
  }

  /** {@inheritDoc} */
  public String getPickerMode() {
    return PICKER_MODE;
  }

  /** {@inheritDoc} */
  public String getCustomConfig() {
    return null;
  }

  /** {@inheritDoc} */
  public boolean getIsVideoIntegration() {
    return false;
  }

  /** 
   * always returns true
   * @see blackboard.servlet.tags.TextboxParameters#getAutoPersistAttachments()
   */
  @Override
  public boolean getAutoPersistAttachments() {
    return true;
  }

}
