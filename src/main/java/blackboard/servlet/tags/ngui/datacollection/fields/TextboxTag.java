/*
 * JSP tag that gathers settings for a rich text editor field through its setters and renders that
 * editor when the tag closes. In doEndTag, init derives the working state: a per-request textbox
 * index, the initial text and its format code, any content artifact the text points to, and the
 * mashup menu. The tag then stores itself as the request attribute "textbox" and passes itself to
 * BaseTextboxTinyMceRenderer, which reads the derived values back through the getters. reset runs
 * after every render, whether or not it succeeded, so a reused instance starts from the defaults.
 * The static getFormattedText reads a submitted field back from the request, using the
 * SUFFIX_TEXT_FIELD and SUFFIX_TYPE_FIELD parameter suffixes.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.base.FormattedText;
import blackboard.data.AttributePermission;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.metadata.service.EntityTypeNotFoundException;
import blackboard.platform.LicenseComponent;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.contentsystem.data.artifact.ArtifactFile;
import blackboard.platform.contentsystem.data.artifact.ArtifactType;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.UnsetContextException;
import blackboard.platform.deployment.util.MessageVariable;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.EscapeUtility;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.ngui.datacollection.fields.BaseTextboxTinyMceRenderer;
import blackboard.servlet.tags.TextboxParameters;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.picker.FilePickerTag;
import blackboard.servlet.util.HttpUserAgent;
import blackboard.servlet.util.SpellCheckUtil;
import blackboard.servlet.util.TextboxMashupUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.UuidFactory;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The TextboxTag is the main interface to trigger the rendering of a Textbox (aka. Visual Text Box Editor).
 * There should be attributes in the TextboxTag for every configurable parameter in a Textbox.
 * <p>
 * The code that generates the Textbox is located in the BaseTextboxTinyMceRenderer.
 *
 * @see blackboard.servlet.renderer.ngui.datacollection.fields.BaseTextboxTinyMceRenderer
 */
public class TextboxTag extends BaseFormElementTag implements TextboxParameters
{
  private static final long serialVersionUID        = 6288836312685742652L;
  /**
   * Request attribute name under which doEndTag stores this tag before rendering, so code running
   * during the render can find the tag.
   */
  public static final String TEXTBOX_ATTRIBUTE               = "textbox";
  /**
   * One-letter format codes kept in _format and _formatInherit; setFormat and init map
   * FormattedText.Type values onto them.
   */
  @Deprecated public static final String SMART_TEXT                   = "S";
  public static final String HTML                         = "H";
  @Deprecated public static final String PLAIN_TEXT                   = "P";
  /**
   * Tokens accepted in the comma-separated value passed to setSupportUpload; each one switches on
   * a linking or upload flag.
   */
  public static final String CS_ONLY                      = "CS";
  public static final String LOCAL_ONLY                   = "L";
  public static final String CONTENT_LINKING              = "CL";
  public static final String URL_LINKING                  = "UL";

  /**
   * Defaults that both the field initialisers and reset use, so a reused tag returns to the same
   * starting state.
   */
  public static final boolean DEFAULT_IS_FORMATTED_TEXT          = true;
  public static final String DEFAULT_FORMAT                      = HTML;
  public static final boolean DEFAULT_MATHML                     = true;
  /**
   * Rows and columns are held as strings; getRows and getCols parse them and apply these defaults
   * when they are empty.
   */
  public static final String DEFAULT_ROWS                        = "12";
  public static final String DEFAULT_COLS                        = "55";
  public static final String DEFAULT_LABEL                       = "";
  public static final boolean DEFAULT_IS_SPELLCHECK              = true;
  public static final boolean DEFAULT_IS_SPELLCHECK_ONLY         = false;
  public static final boolean DEFAULT_IS_URL_LINK                = false;
  public static final boolean DEFAULT_ALLOW_SAVE_AS_ARTIFACT_FOR_NO_CSLICENSE = false;
  public static final boolean DEFAULT_AUTO_PERSIST_ATTACHMENTS = true;

  /**
   * Optional request override. getHttpServletRequest prefers it to pageContext's request, and
   * reset clears it after every render.
   */
  public void setHttpServletRequest(HttpServletRequest httpServletRequest)
  {
    _httpServletRequest = httpServletRequest;
  }

  public boolean getIsMathML()
  {
    return _isMathML;
  }

  /**
   * sets whether MathML should be configured as part of the menu
   *
   * @param isMathML
   */
  @Deprecated
  public void setIsMathML(boolean isMathML)
  {
    _isMathML = isMathML;
  }

  @Deprecated
  public boolean getAutoPersistAttachments()
  {
    return _autoPersistAttachments;
  }

  public void setAutoPersistAttachments(boolean autoPersistAttachments)
  {
    _autoPersistAttachments = autoPersistAttachments;
  }

  /**
   * Spellcheck needs both the tag attribute and the site setting; init copies the site setting
   * into _isSpellcheckAllowed from SpellCheckUtil.
   */
  public boolean getIsSpellcheck()
  {
    if (_isSpellcheck && _isSpellcheckAllowed) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * sets whether spellcheck should be configured as part of the menu
   *
   * @param isSpellcheck
   */
  @Deprecated
  public void setIsSpellcheck(boolean isSpellcheck)
  {
    _isSpellcheck = isSpellcheck;
  }

  /**
   * Get if IsStandalonePage
   *
   * @return IsStandalonePage
   */
  public boolean getIsStandalonePage()
  {
    return _isStandalonePage;
  }

  /**
   * set _isStandalonePage
   *
   * @param isStandalonePage
   */
  public void setIsStandalonePage(boolean isStandalonePage)
  {
    _isStandalonePage = isStandalonePage;
  }

  /**
   * Spellcheck-only mode forces plain entry whatever setIsFormattedText was given.
   */
  public boolean getIsFormattedText()
  {
    if (getIsSpellcheckOnly()) {
      return false;
    }

    return _isFormattedText;
  }

  /**
   * Sets whether this textbox is formatted text
   *
   * @param isFormattedText
   */
  public void setIsFormattedText(boolean isFormattedText)
  {
    _isFormattedText = isFormattedText;
  }

  public List<ContextMenuItem> getMashupItems()
  {
    return _mashupItems;
  }

  public List<ToolbarButtonData> getAddedToolbarButtons()
  {
    return _addedButtons;
  }
  
  /**
   * Builds one JSON object per added button and returns an empty array when none were added. A new
   * UUID is generated on each call, so two calls give the same buttons different ids.
   */
  public JSON getAddedToolbarButtonsJson()
  {
    JSONArray ret = new JSONArray();
    if(null != _addedButtons) {
      for(ToolbarButtonData button: _addedButtons)
      {
        JSONObject obj = new JSONObject();
        obj.accumulate("id",UuidFactory.createUuid());
        obj.accumulate("tooltip", button._tooltip);
        obj.accumulate("imagePath",button._imagePath);
        obj.accumulate("popupUrl",button._popupUrl);
        obj.accumulate("cssClass",button._cssClass);
        obj.accumulate("alwaysDisabled",button._alwaysDisabled);
        ret.add(obj);
      }      
    }
    return ret;
  }
  /**
   * Add a custom button to the VTBE toolbar.
   *
   * @param tooltip
   * @param imagePath
   * @param popupUrl
   */
  public void addToolbarButton(String tooltip, String imagePath, String popupUrl, String cssClass, boolean alwaysDisabled)
  {
    // The list is created on the first add, so getAddedToolbarButtons returns null until a button
    // is added.
    if (null == _addedButtons) {
      _addedButtons = new ArrayList<ToolbarButtonData>();
    }

    _addedButtons.add(new ToolbarButtonData(tooltip, imagePath, popupUrl, cssClass, alwaysDisabled));
  }

  /**
   * Replaces any earlier list rather than appending to it; setVariables goes through here.
   */
  public void addVariableInsertion(List<ContextMenuItem> varsItems)
  {
    _varsItems = varsItems;
  }

  public List<ContextMenuItem> getVariableInsertionItems()
  {
    return _varsItems;
  }

  public String getDefaultValue()
  {
    return _defaultValue;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * Sets the name
   *
   * @param val
   *          String
   */
  public void setName(String val)
  {
    _name = val;
  }

  /**
   * With no explicit label, the label of the enclosing DataElementTag is copied into _label and
   * kept. If there is no such ancestor, or it has no label, the default label from the
   * "js_wysiwyg" bundle is returned on each call without being stored.
   */
  public String getLabel()
  {
    if (_label == null) {
      DataElementTag det = (DataElementTag) SimpleTagSupport.findAncestorWithClass(this, DataElementTag.class);
      if (det != null) {
        _label = det.getLabel();
      }
    }

    if (_label == null) {
      return BundleManagerFactory.getInstance().getBundle("js_wysiwyg").getString("default_text_editor_label");
    }
    else {
      return _label;
    }
  }

  /**
   * Same label with markup removed, for plain-text error messages.
   */
  public String getLabelForErrors()
  {
    return TextFormat.stripTags(getLabel());
  }

  /**
   * Sets the label
   *
   * @param val
   *          String
   */
  public void setLabel(String val)
  {
    _label = val;
  }

  /**
   * An empty value falls back to "12", and anything below 1 is raised to "1": null gives "12", "0"
   * or "-3" give "1", "30" stays "30". A non-numeric value makes Integer.parseInt throw
   * NumberFormatException.
   */
  public String getRows()
  {
    String rows = _rows;
    if (StringUtil.isEmpty(_rows)) {
      rows = DEFAULT_ROWS;
    }
    int iRows = Integer.parseInt(rows);
    if (iRows < 1) {
      rows = "1";
    }
    return rows;
  }

  /**
   * Sets the rows
   *
   * @param rows
   */
  public void setRows(String rows)
  {
    _rows = rows;
  }

  /**
   * Widths below 55 are replaced by the default rather than kept: "40" gives "55", "80" stays
   * "80", and empty gives "55". A non-numeric value makes Integer.parseInt throw
   * NumberFormatException.
   */
  public String getCols()
  {
    String cols = _cols;
    if (StringUtil.isEmpty(cols)) {
      cols = DEFAULT_COLS;
    }
    int iCols = Integer.parseInt(cols);
    if (iCols < 55) {
      cols = DEFAULT_COLS;
    }
    return cols;
  }

  /**
   * set the number of cols for this text box
   *
   * @param cols
   */
  public void setCols(String cols)
  {
    _cols = cols;
  }

  /**
   * sets the minimum length for the text field
   *
   * @param minLength
   */
  public void setMinLength(String minLength)
  {
    _minLength = minLength;
  }

  public String getMinLength()
  {
    return _minLength;
  }

  /**
   * set the maximum length for this text field
   *
   * @param maxLength
   */
  public void setMaxLength(String maxLength)
  {
    _maxLength = maxLength;
  }

  public String getMaxLength()
  {
    return _maxLength;
  }

  /**
   * doEndTag throws unless a maxLength is set and spellcheck-only mode is on whenever this flag is
   * true.
   */
  public void setDisplayCharacterCounter(boolean display)
  {
    _displayCharacterCounter = display;
  }

  public boolean getDisplayCharacterCounter()
  {
    return _displayCharacterCounter;
  }

  /**
   * Returns the text worked out by init from either setText form, and "" before init or after
   * reset.
   */
  public String getText()
  {
    return (_textInherit == null) ? "" : _textInherit;
  }

  /**
   * Passes the FormattedText derived by init, the file location, the request and the attachment
   * flag to WysiwygText, optionally sets its parent id, and returns the editable text escaped for
   * embedding. It returns null if WysiwygText gives null.
   */
  public String getDisplayText() throws UnsetContextException
  {
    String text = null;
    FileLocation fl = getFileLocation();
    WysiwygText wText = new WysiwygText(getFormattedText(), fl, getHttpServletRequest(), getAutoPersistAttachments());
    setWysiwygTextParentId(wText);
    text = wText.getWysiwygEditableText();

    // The ampersand is replaced first so the ampersands in the later "&lt;" and "&gt;" are not
    // escaped again: "a<b&c" becomes "a&lt;b&amp;c".
    if (text != null) {
      //
      // escape &, < and > so the text can be embedded in markup
      //
      text = text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    return text;
  }

  /**
   * sets the parent Id on the WysiwygText decorator
   */
  private void setWysiwygTextParentId(WysiwygText wText)
  {
    // The parent id is set only when both the id and its type key are non-empty. If the type key
    // is unknown or the id cannot be built, the exception is ignored and the text keeps no parent.
    if (StringUtil.notEmpty(getParentId()) && StringUtil.notEmpty(getParentIdTypeKey())) {
      try {
        Id parentId = Id.generateId(ResourceUtil.getDataType(this.getParentIdTypeKey()), this.getParentId());
        wText.setParentId(parentId);
      }
      catch (PersistenceException | EntityTypeNotFoundException e) {
        /*
         * We don't expect the entity type of the parent Id to be wrong nor for the parent ID not to exist, but we'll
         * still make this a soft fail.
         */
      }
    }
  }

  /**
   * Sets the plain text
   *
   * @param text
   *          String
   */
  public void setText(String text)
  {
    _text = text;
  }

  //
  // Initializes the _text var which is defined via TextboxTag text attribute
  // This method will decide if the text attribute has to be converted to CS
  // version of it.
  //
  private void initText()
  {
    // Only when the artifact footer applies is a text attribute that refers to a stored artifact
    // replaced by the artifact's content; this also fills the save-as-artifact fields.
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(_text)) {
      _text = getFormattedTextForArtifact(_text);
    }
  }

  /**
   * Sets the formatted text
   *
   * @param text
   *          FormattedText
   */
  public void setText(FormattedText text)
  {
    _fText = text;
  }

  private void initFormattedText()
  {
    // A new FormattedText is built only if the artifact lookup changed the text, and it keeps the
    // original type.
    if (getShowArtifactVTBEFooter() && (_fText != null)) {
      String strHTMLData = getFormattedTextForArtifact(_fText.getText());
      if (!StringUtil.isEqual(strHTMLData, _fText.getText())) {
        _fText = new FormattedText(strHTMLData, _fText.getType());
      }
    }
  }

  /**
   * Gets the copy file id:
   * 
   * @return copy file id
   */
  public String getCopyFileId()
  {
    return _copyFileId;
  }

  public void setCopyFileId(String strCopyFileId)
  {
    _copyFileId = strCopyFileId;
  }

  /**
   * Init the copy file id
   */
  public void initCopyFileId()
  {
    // Runs after initText and initFormattedText in init. If the copied file has content, that
    // content replaces any formatted text set earlier, with type DEFAULT.
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(_copyFileId)) {
      String strHTMLData = getCopyFileById(_copyFileId);
      if (StringUtil.notEmpty(strHTMLData)) {
        _fText = new FormattedText(strHTMLData, FormattedText.Type.DEFAULT);
      }
    }
  }

  /**
   * Get the content of given copy file id
   */
  private String getCopyFileById(String strCopyFileId)
  {
    // Loads the artifact named by the id and sets the footer fields as a copy: checkbox false,
    // overwrite true, the artifact's path and name, and no current file id. It returns "" when the
    // footer is off, the id is empty, no artifact is found, or the lookup throws; a thrown
    // exception is logged as a warning.
    String strResult = "";
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(strCopyFileId)) {
      try {
        ArtifactFile artifact = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager()
            .getFormattedArtifactById(strCopyFileId, false);

        if (artifact != null) {
          _saveAsArtifactCheckBoxValue = String.valueOf(false);
          _saveAsArtifactOverwriteValue = String.valueOf(true);
          _saveAsArtifactLocationValue = artifact.getPath();
          _currentFileId = null;
          _saveAsArtifactName = artifact.getName();
          strResult = artifact.getContent();
        }
      }
      catch (Exception e) {
        String msg = "Error in loading Content Artifact file with id " + strCopyFileId;
        LogServiceFactory.getInstance().logWarning(msg, e);
      }
    }

    return strResult;
  }

  //
  // Converts the formatted text to CS version
  private String getFormattedTextForArtifact(String strHTMLData)
  {
    String strResult = strHTMLData;
    // Text is converted only if the footer applies and the document manager says the HTML is
    // stored as an artifact; otherwise the input comes back unchanged.
    if (getShowArtifactVTBEFooter() && StringUtil.notEmpty(strHTMLData)
        && ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager()
            .getIsStoredAsArtifact(strHTMLData)) {
      try {
        ArtifactFile artifact = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager()
            .getArtifactContentForLearningObject(strHTMLData, false, null);
        if (artifact != null) {
          _saveAsArtifactCheckBoxValue = String.valueOf(true);
          _saveAsArtifactOverwriteValue = String.valueOf(true);
          _saveAsArtifactLocationValue = artifact.getPath();
          String strArtifactType = artifact.getTypeAsString();
          // The artifact's own type is adopted only while _saveAsArtifactType still holds the
          // default, so a type set through setSaveAsArtifactType wins.
          if (StringUtil.notEmpty(strArtifactType) && (_saveAsArtifactType != null)
              && _saveAsArtifactType.equals(ArtifactType.getDefaultTypeAsString())) {
            _saveAsArtifactType = strArtifactType;
          }
          // Unlike a copied file, an artifact the text was loaded from keeps its entry id as the
          // current file; on any exception the original HTML is returned and the warning is
          // logged.
          _currentFileId = artifact.getEntryId();
          _saveAsArtifactName = artifact.getName();
          strResult = artifact.getContent();
        }
      }
      catch (Exception e) {
        String msg = "Error in loading Content Artifact file associated with Learning Object with content "
            + strHTMLData;
        LogServiceFactory.getInstance().logWarning(msg, e);
      }
    }
    return strResult;
  }

  /**
   * Same effect as setText(FormattedText); both set _fText, which init prefers to the plain text
   * attribute.
   */
  public void setFtext(FormattedText text)
  {
    _fText = text;
  }

  public FormattedText getFormattedText()
  {
    return _fTextInherit;
  }

  /**
   * Returns the format code derived by init, or "S" when init derived none, for example when no
   * text was given.
   */
  public String getFormat()
  {
    if (_formatInherit != null) {
      return _formatInherit;
    }
    return SMART_TEXT;
  }

  /**
   * Allows you to set the format of the text box Options are "PLAIN_TEXT",
   * "SMART_TEXT", and "HTML"
   *
   * @param format
   *          String
   */
  public void setFormat(String format)
  {
    // A FormattedText.Type name is mapped to its one-letter code (the HTML type's name becomes
    // "H"); any other string is stored unchanged. init sets _fType only for "H", "S" and "P", so
    // another code leaves it null.
    if (FormattedText.Type.HTML.toString().equals(format)) {
      _format = HTML;
    }
    else if (FormattedText.Type.SMART_TEXT.toString().equals(format)) {
      _format = SMART_TEXT;
    }
    else if (FormattedText.Type.PLAIN_TEXT.toString().equals(format)) {
      _format = PLAIN_TEXT;
    }
    else {
      _format = format;
    }

  }

  public Integer getTagIndex()
  {
    return _tagIndex;
  }

  /**
   * Meaningful once init has assigned _tagIndex; the first textbox rendered in a request gets
   * index 0.
   */
  @SuppressWarnings("boxing")
  public boolean isFirstTextBox()
  {
    return this._tagIndex == 0;
  }

  /**
   * The file location
   *
   * @param fileLocation
   *          FileLocation
   */
  public void setFileLocation(FileLocation fileLocation)
  {
    _fileLocation = fileLocation;
  }

  public FileLocation getFileLocation()
  {
    return _fileLocation;
  }

  /**
   * Deprecated sets the localOnly status
   *
   * @param localOnly
   */
  @Deprecated public void setIsLocalOnly(boolean localOnly)
  {
    _isLocalOnly = localOnly;
  }

  public boolean getIsLocalOnly()
  {
    return _isLocalOnly;
  }

  /**
   * Deprecated sets the CSOnly status
   *
   * @param localOnly
   */
  @Deprecated public void setIsCSOnly(boolean localOnly)
  {
    _isCSOnly = localOnly;
  }

  public boolean getIsCSOnly()
  {
    return _isCSOnly;
  }

  /**
   * set title
   *
   * @param title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  public String getTitle()
  {
    return _title;
  }

  /**
   * Deprecated, set the _isRow2Collapsed
   *
   * @param isRow2Collapsed
   *          is row two Collapsed
   */
  @Deprecated public void setIsRow2Collapsed(boolean isRow2Collapsed)
  {
    _isRow2Collapsed = isRow2Collapsed;
  }

  /**
   * Returns false when the tag is not nested in a DataElementTag.
   */
  public boolean getAncestorDataElementIsRequired()
  {
    DataElementTag dataElementTag = (DataElementTag) this.findAncestorWithClass(this, DataElementTag.class);
    if (null != dataElementTag) {
      return dataElementTag.getIsRequired();
    }

    return false;
  }

  public boolean getIsRow2Collapsed()
  {
    return _isRow2Collapsed;
  }

  /**
   * Deprecated sets the third row collapsed status
   *
   * @param isRow3Collapsed
   */
  @Deprecated public void setIsRow3Collapsed(boolean isRow3Collapsed)
  {
    _isRow3Collapsed = isRow3Collapsed;
  }

  public boolean getIsRow3Collapsed()
  {
    return _isRow3Collapsed;
  }

  /**
   * Deprecated sets the content linking status
   *
   * @param isContentLinking
   */
  @Deprecated public void setIsContentLinking(boolean isContentLinking)
  {
    _isContentLinking = isContentLinking;
  }

  /**
   * The content linking flag counts only while the content system is enabled according to
   * FilePickerTag.
   */
  public boolean getIsContentLinking()
  {
    if (_isContentLinking) {
      return FilePickerTag.isCSEnabled();
    }
    else {
      return false;
    }
  }

  /**
   * Deprecated sets whether mashups should always be shown regardless of CS availability
   *
   * @param alwaysShowMashups
   */
  @Deprecated public void setAlwaysShowMashups(boolean alwaysShowMashups)
  {
    _alwaysShowMashups = alwaysShowMashups;
  }

  /**
   * ge the vaue of _alwaysShowMashups
   *
   * @return _alwaysShowMashups
   */
  public boolean getAlwaysShowMashups()
  {
    return _alwaysShowMashups;
  }

  /**
   * Deprecated sets whether the editor can be toggled to HTML source mode
   *
   * @param allowToggle
   */
  @SuppressWarnings("deprecation")
  @Deprecated public void setAllowToggle(boolean allowToggle)
  {
    _allowToggle = allowToggle;
  }

  @SuppressWarnings("deprecation")
  public boolean getAllowToggle()
  {
    return _allowToggle;
  }

  /**
   * Sets whether or not to expand into vertical span
   *
   * @param addNegativeTableMargin
   */
  public void setAddNegativeTableMargin(boolean addNegativeTableMargin)
  {
    _addNegativeTableMargin = addNegativeTableMargin;
  }

  public boolean getAddNegativeTableMargin()
  {
    return _addNegativeTableMargin;
  }

  /**
   * Sets whether the VTBE should show items to copy to private cs area
   *
   * @param copyToPrivateDoc
   */
  public void setCopyToPrivateDoc(boolean copyToPrivateDoc)
  {
    _copyToPrivateDoc = copyToPrivateDoc;
  }

  public boolean getIsCopyToPrivateDoc()
  {
    return _copyToPrivateDoc;
  }

  /**
   * Deprecated
   */
  @Deprecated public void setPrincipalId(String principalId)
  {

  }

  /**
   * This is the blackboard.persist Id of the parent of the file this textbox is being used for.
   *
   * @param parentId
   */
  public void setParentId(String parentId)
  {
    _parentId = parentId;
  }

  public String getParentId()
  {
    return _parentId;
  }

  /**
   * This is the bb data entity type, by key. This is the type of parentId.
   *
   * @param parentIdTypeKey
   */
  public void setParentIdTypeKey(String parentIdTypeKey)
  {
    _parentIdTypeKey = parentIdTypeKey;
  }

  public String getParentIdTypeKey()
  {
    return _parentIdTypeKey;
  }

  /**
   * Sets the current fileId to be handled differently while opening link picker dialog
   *
   * @param currentFileId
   */
  public void setCurrentFileId(String currentFileId)
  {
    // Empty values are ignored, so this setter cannot clear an id set earlier.
    if (StringUtil.notEmpty(currentFileId)) {
      this._currentFileId = currentFileId;
    }
  }

  /**
   * Gets the course pkId
   *
   * @return
   */
  public String getCoursePkId() throws UnsetContextException
  {
    // Returns the external form of the course's id, or "" when the context has no course;
    // getContext may throw UnsetContextException.
    Course myCourse = ContextManagerFactory.getInstance().getContext().getCourse();
    if (null != myCourse) {
      return myCourse.getId().toExternalString();
    }
    return "";
  }

  /**
   * Gets the course id
   *
   * @return
   */
  public String getCourseId() throws UnsetContextException
  {
    Course myCourse = ContextManagerFactory.getInstance().getContext().getCourse();
    if (null != myCourse) {
      return myCourse.getCourseId();
    }
    return "";
  }

  /**
   * Whether the current course is an organization.
   *
   * @return
   */
  public boolean isOrg()
  {
    // Needs a course in the context, because it calls isOrganization on getCourse's result
    // directly.
    return ContextManagerFactory.getInstance().getContext().getCourse().isOrganization();
  }

  public String getCurrentFileId()
  {
    // Null is returned as "".
    return (_currentFileId == null) ? "" : _currentFileId;
  }

  /**
   * Controls if "Save as a Content Artifact" check box is to be shown.
   *
   * @param showArtifactVTBEFooter true for the footer to be displayed and false otherwise
   */
  @Deprecated public void setShowArtifactVTBEFooter(boolean showArtifactVTBEFooter)
  {
    this._showArtifactVTBEFooter = showArtifactVTBEFooter;
  }

  /**
   * The flag starts true and is recalculated on each call while it is still true; once a check
   * fails it stays false until reset sets it back to true. All three checks must pass:
   * permissions, content linking and artifact support.
   */
  public boolean getShowArtifactVTBEFooter()
  {
    if (_showArtifactVTBEFooter) {
      _showArtifactVTBEFooter = hasSaveArtifactPermissions() && getIsContentLinking() && getIsContentArtifactEnabled();
    }

    return _showArtifactVTBEFooter;
  }

  private boolean hasSaveArtifactPermissions()
  {
    // The two permission checks run in order and the first AccessControlException returns false.
    File sharedContentDir = ConfigurationServiceFactory.getInstance().getSharedContentDir();
    try {
      // check for the "user.*" get attribute permission
      SecurityUtil.checkPermission(new AttributePermission("user.*", "get"));
      // In a FilePermission, a path ending in "-" covers every file and directory below "users",
      // recursively.
      SecurityUtil.checkPermission(new FilePermission(sharedContentDir.getCanonicalPath() + File.separator + "users"
          + File.separator + "-", "read, write"));
      return true;
    }
    catch (IOException e) {
      LogServiceFactory.getInstance().logError("Unable to check file system permission for " + sharedContentDir, e);
      return false;
    }
    catch (AccessControlException e) {
      return false;
    }
  }

  /**
   * With an enterprise content system license, returns whether content artifacts are enabled; otherwise requires
   * course context, the file manager available to the user and _allowSaveAsArtifactForNoCSLicense.
   *
   * @return
   */
  private boolean getIsContentArtifactEnabled()
  {
    // With the enterprise content system license the document manager decides. Without it, a
    // course context, access to the file manager and the tag flag are all required.
    if (LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable()) {
      return ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager().isContentArtifactEnabled();
    }
    else {
      // we have to have course context, cs button available to user, and
      // _allowSaveAsArtifactForNoCSLicense has to be set.
      boolean isInCourseContext = ContextManagerFactory.getInstance().getContext().hasCourseContext();

      boolean isFileManagerAvailableToUser = ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser();
      return isInCourseContext && isFileManagerAvailableToUser && _allowSaveAsArtifactForNoCSLicense;
    }
  }

  /**
   * Caches the result in _dhtml, where -1 means not yet calculated, 0 no and 1 yes. init and reset
   * set it back to -1 so each render checks the current request's user agent again.
   */
  private int calcDhtml()
  {
    if (_dhtml < 0) {
      _dhtml = 0;
      HttpUserAgent userAgent = HttpUserAgent.getInstance(getHttpServletRequest());
      HttpUserAgent.OS os = userAgent.getOS();
      HttpUserAgent.Browser browser = userAgent.getBrowser();
      int v1 = userAgent.getMajorVersion();
      // Any one clause is enough: Firefox 3 on any OS gives 1, Internet Explorer 5 on Windows
      // gives 0, and Safari 2 on Windows gives 0 while Safari 2 on Macintosh gives 1.
      if (
            ((os == HttpUserAgent.OS.Windows) && (browser == HttpUserAgent.Browser.InternetExplorer) && (v1 > 5)) ||
            ((os == HttpUserAgent.OS.Macintosh) && (browser == HttpUserAgent.Browser.Safari) && (v1 > 1)) ||
            ((browser == HttpUserAgent.Browser.Firefox) && (v1 > 0)) ||
            ((browser == HttpUserAgent.Browser.Netscape) && (v1 > 7)) ||
            ((browser == HttpUserAgent.Browser.Safari) && (v1 > 2))) {
        _dhtml = 1;
      }
    }
    return _dhtml;
  }

  public boolean isDhtml()
  {
    return (calcDhtml() == 1);
  }

  /**
   * Must run before rendering; doEndTag calls it first. The derived fields are cleared at the
   * start, so a second run on the same instance does not reuse the previous text, type or index.
   */
  public void init() throws Exception
  {
    // in case we reuse this tag....
    _fTextInherit = null;
    _fType = null;
    _textInherit = null;
    _formatInherit = null;
    _tagIndex = null;
    _dhtml = -1;

    // The two values "L" and "CS" given together through setSupportUpload, or the two deprecated
    // setters, are rejected here, and doEndTag wraps the exception in a JspTagException.
    if (_isCSOnly && _isLocalOnly) {
      throw new IllegalArgumentException("A textbox can not only allow CS files while only allowing file uploads.");
    }

    // Order matters: the artifact steps may replace _text and _fText, and the copy file step runs
    // last so its content wins. Mashups are decided after that.
    initTagIndex();
    initText();
    initFormattedText();
    initCopyFileId();
    initMashups();

    // A FormattedText set through setText or setFtext takes precedence over the plain text
    // attribute; it is copied, and its type decides the format code.
    if (_fText != null) {
      _fTextInherit = new FormattedText(_fText.getText(), _fText.getType());
      _textInherit = _fTextInherit.getText();

      _fType = _fTextInherit.getType();
      if (FormattedText.Type.HTML == _fType) {
        _formatInherit = HTML;
      }
      else if (FormattedText.Type.SMART_TEXT == _fType) {
        _formatInherit = SMART_TEXT;
      }
      else if (FormattedText.Type.PLAIN_TEXT == _fType) {
        _formatInherit = PLAIN_TEXT;
      }
    }
    else {
      // Without a FormattedText, _fTextInherit is built only for non-empty text. An explicit
      // format code picks the type; otherwise the type is HTML, or SMART_TEXT in spellcheck-only
      // mode.
      _textInherit = _text;

      if (StringUtil.notEmpty(_text)) {
        if (StringUtil.notEmpty(_format)) {
          _formatInherit = _format;
          if (HTML.equals(_formatInherit)) {
            _fType = FormattedText.Type.HTML;
          }
          else if (SMART_TEXT.equals(_formatInherit)) {
            _fType = FormattedText.Type.SMART_TEXT;
          }
          else if (PLAIN_TEXT.equals(_formatInherit)) {
            _fType = FormattedText.Type.PLAIN_TEXT;
          }
        }
        else {
          if (!getIsSpellcheckOnly()) {
            _fType = FormattedText.Type.HTML;
          }
          else {
            _fType = FormattedText.Type.SMART_TEXT;
          }
        }

        _fTextInherit = new FormattedText(_textInherit, _fType);
      }
    }

    // Read on every render, and getIsSpellcheck requires it together with the tag attribute.
    _isSpellcheckAllowed = SpellCheckUtil.isSpellCheckEnabled();
  }

  /**
   * Initialize the tag index.
   */
  private void initTagIndex()
  {
    // Reads the index left in the request by the previous textbox and adds one; the first textbox
    // in a request finds no attribute and gets 0. A value already set on this instance is kept.
    String strAttr = "TextBoxTagIndex";
    HttpServletRequest request = getHttpServletRequest();
    if (_tagIndex == null) {
      _tagIndex = (Integer) request.getAttribute(strAttr);

      if (_tagIndex != null) {
        try {
          _tagIndex = _tagIndex.intValue() + 1;
        }
        catch (NumberFormatException e) {
          _tagIndex = 0;
        }
      }
      else {
        _tagIndex = 0;
      }
    }

    // Stored back so the next textbox in the same request continues from this index.
    request.setAttribute(strAttr, _tagIndex);
  }

  /**
   * Initialize the mashups list
   *
   * @throws Exception
   */
  protected void initMashups() throws Exception
  {
    /*
     * add mash up menu if mashups are always shown, content linking is on or a file location has been set
     */
    if ((_alwaysShowMashups) || (_isContentLinking) || (_fileLocation != null)) {
      // Uses the raw _isContentLinking flag, not getIsContentLinking, so content system
      // availability is not checked here.
      _mashupItems = TextboxMashupUtil.getAvailableTextboxMashups();
    }
  }

  /**
   * Renders the text editor and resets the tag state.
   *
   * @return the result of the parent's doEndTag
   */
  public int doEndTag() throws JspException
  {
    // Checks the parent tag before init and rendering. Every exception inside the try, including
    // the character counter check, is wrapped in a JspTagException, and reset runs in all cases.
    checkParentTag(this);

    try {
      init();

      DataElementTag det = (DataElementTag) SimpleTagSupport.findAncestorWithClass(this, DataElementTag.class);
      // An enclosing data element is switched to vertical layout unless the field is
      // spellcheck-only or display-only.
      if (det != null && !getIsSpellcheckOnly() && !_displayOnly) {
        det.setIsVertical(true);
      }

      if (getDisplayCharacterCounter() && (getMaxLength() == null || !(getIsSpellcheckOnly()))) {
        String msg = "You may only set displayCharacterCounter if (a) a maxLength has been set; and "
            + "(b) the isSpellcheckOnly attribute has been set to true";

        throw new JspException(msg);
      }

      // Stores the tag in the request before rendering so code that runs during the render can
      // look it up under "textbox".
      getHttpServletRequest().setAttribute(TEXTBOX_ATTRIBUTE, this);

      // Registers the scripts and the unsaved-changes message the editor page needs with the
      // thread's include list before the renderer writes output.
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.addJsFile("/javascript/dwr/engine.js");
      resourceIncludeUtil.addJsFile("dwr_open/interface/UserDataDWRFacade.js");
      BbResourceBundle wysiwygBundle = BundleManagerFactory.getInstance().getBundle("wysiwyg");
      resourceIncludeUtil.addJsBundleMessage(wysiwygBundle, "wysiwyg.visual.editor.confirm.unsaved.changes");

      BaseRenderer renderer = null;
      // The last argument is the negation of getIsActiveX, so it is true for user agents that
      // calcDhtml does not accept and in spellcheck-only mode.
      renderer = new BaseTextboxTinyMceRenderer(this, getHttpServletRequest(), (HttpServletResponse) pageContext
          .getResponse(), pageContext.getServletContext(), getRenderedHelpTextString(), _displayOnly, !getIsActiveX());

      renderer.render(pageContext.getOut());
    }
    catch (Exception e) {
      throw new JspTagException("Exception in TextBoxTag", e);
    }
    finally {
      reset();
    }

    return super.doEndTag();
  }

  /**
   * reset the members variables
   */
  private void reset()
  {
    // Restores defaults once a render ends, because tag instances may be reused. Some
    // setter-backed fields, such as _parentId, _copyFileId, _supportUpload and _pickerMode, are
    // not set here and keep their values.
    _tagIndex = null;
    _isMathML = DEFAULT_MATHML;
    _isFormattedText = DEFAULT_IS_FORMATTED_TEXT;
    _isSpellcheck = DEFAULT_IS_SPELLCHECK;
    _isSpellcheckOnly = DEFAULT_IS_SPELLCHECK_ONLY;
    _isSpellcheckAllowed = DEFAULT_IS_SPELLCHECK;
    _isUrlLink = DEFAULT_IS_URL_LINK;
    _allowSaveAsArtifactForNoCSLicense = DEFAULT_ALLOW_SAVE_AS_ARTIFACT_FOR_NO_CSLICENSE;
    _autoPersistAttachments = DEFAULT_AUTO_PERSIST_ATTACHMENTS;

    _name = null;
    _rows = null;
    _cols = null;
    _minLength = null;
    _maxLength = null;
    _text = null;
    _textInherit = null;
    _format = null;
    _formatInherit = null;
    _fText = null;
    _fTextInherit = null;
    _fType = null;
    _fileLocation = null;
    _isLocalOnly = false;
    _isCSOnly = false;
    _dhtml = -1;
    _isContentLinking = false;
    _displayCharacterCounter = false;
    _allowToggle = true;
    _addNegativeTableMargin = true;
    _copyToPrivateDoc = false;
    _currentFileId = null;
    // Back to true so getShowArtifactVTBEFooter recalculates its checks on the next render.
    _showArtifactVTBEFooter = true;
    _saveAsArtifactCheckBoxValue = String.valueOf(false);
    _saveAsArtifactOverwriteValue = String.valueOf(false);
    _saveAsArtifactLocationValue = "";
    _saveAsArtifactType = ArtifactType.getDefaultTypeAsString();
    _saveAsArtifactName = "";

    _label = null;
    _title = null;

    _mashupItems = null;
    _addedButtons = null;
    // Clearing the override makes the next render use pageContext's request again.
    _httpServletRequest = null;
    _varsItems = null;
    _defaultValue = null;
    _basePath = null;
    _isShowVideoIntegration = false;

    // Lets the base form element tag clear its own state after this class's fields are cleared.
    super.endTag();
  }

  /**
   * Retrieve the FormattedText object from the request
   *
   * @param request
   *          HttpServletRequest
   * @param name
   *          String
   * @return FormattedText
   */
  public static FormattedText getFormattedText(HttpServletRequest request, String name)
  {
    // Parameter names are the field name plus a suffix: for name "body" they are "bodytext" and
    // "bodytype". A missing text becomes "" and a missing or empty type becomes "S".
    String strText = request.getParameter(name + TextboxTag.SUFFIX_TEXT_FIELD);
    String strTextType = request.getParameter(name + TextboxTag.SUFFIX_TYPE_FIELD);

    if (strText == null) {
      strText = "";
    }
    if (StringUtil.isEmpty(strTextType)) {
      strTextType = SMART_TEXT;
    }

    // TextFormat maps the submitted code to a FormattedText.Type.
    FormattedText.Type ftType = TextFormat.getFormatType(strTextType);

    return new FormattedText(strText, ftType);
  }

  public boolean getIsSpellcheckOnly()
  {
    return _isSpellcheckOnly;
  }

  public boolean getIsVideoIntegration()
  {
    return _isShowVideoIntegration;
  }

  /**
   * Sets if is spell check only
   *
   * @param isSpellcheckOnly
   *          boolean
   */
  public void setIsSpellcheckOnly(boolean isSpellcheckOnly)
  {
    _isSpellcheckOnly = isSpellcheckOnly;
  }

  /**
   * True only when calcDhtml accepts the user agent and spellcheck-only mode is off.
   */
  public boolean getIsActiveX() throws UnsetContextException
  {
    return (isDhtml() && !getIsSpellcheckOnly());
  }

  /**
   * Prefers the request given to setHttpServletRequest and otherwise uses pageContext's request.
   */
  private HttpServletRequest getHttpServletRequest()
  {
    if (_httpServletRequest != null) {
      return _httpServletRequest;
    }
    return (HttpServletRequest) pageContext.getRequest();
  }

  public boolean getIsUrlLink()
  {
    return _isUrlLink;
  }

  /**
   * Deprecated
   */
  @Deprecated public void setIsUrlLink(boolean isUrlLink)
  {
    _isUrlLink = isUrlLink;
  }

  public boolean getAllowSaveAsArtifactForNoCSLicense()
  {
    return _allowSaveAsArtifactForNoCSLicense;
  }

  /**
   * Deprecated
   */
  @Deprecated public void setAllowSaveAsArtifactForNoCSLicense(boolean allowSaveAsArtifactForNoCSLicense)
  {
    this._allowSaveAsArtifactForNoCSLicense = allowSaveAsArtifactForNoCSLicense;
  }

  public boolean getIsContentLicense()
  {
    return LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable();
  }

  public String getSaveAsArtifactCheckBoxValue()
  {
    return this._saveAsArtifactCheckBoxValue;
  }

  /**
   * When no location is known yet and the footer, course context and file manager access all
   * apply, the location is taken from the navigation manager and kept for later calls.
   */
  public String getSaveAsArtifactLocationValue()
  {
    if (StringUtil.isEmpty(_saveAsArtifactLocationValue) && getShowArtifactVTBEFooter()
        && ContextManagerFactory.getInstance().getContext().hasCourseContext()
        && ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser()) {
      _saveAsArtifactLocationValue = ContentSystemServiceExFactory.getInstance().getNavigationManager()
          .getLocationByContext();
    }
    return _saveAsArtifactLocationValue;
  }

  public String getSaveAsArtifactOverwriteValue()
  {
    return this._saveAsArtifactOverwriteValue;
  }

  public String getSaveAsArtifactType()
  {
    return this._saveAsArtifactType;
  }

  /**
   * Sets the artifact type
   *
   * @param (String) saveAsArtifactType
   */
  @Deprecated public void setSaveAsArtifactType(String saveAsArtifactType)
  {
    // Empty values are ignored, so the current type, the default at first, stays.
    if (StringUtil.notEmpty(saveAsArtifactType)) {
      this._saveAsArtifactType = saveAsArtifactType;
    }
  }

  public String getSaveAsArtifactName()
  {
    return this._saveAsArtifactName;
  }

  public boolean isMacOS()
  {
    HttpUserAgent userAgent = HttpUserAgent.getInstance(getHttpServletRequest());
    return (userAgent.getOS() == HttpUserAgent.OS.Macintosh);
  }

  public boolean isFireFox()
  {
    HttpUserAgent userAgent = HttpUserAgent.getInstance(getHttpServletRequest());
    return (userAgent.getBrowser() == HttpUserAgent.Browser.Firefox);
  }

  @Deprecated public void setVtbeOnOffToolKey(String vtbeOnOffToolKey)
  {
    _vtbeOnOffToolKey = vtbeOnOffToolKey;
  }

  @Deprecated public String getVtbeOnOffToolKey()
  {
    return _vtbeOnOffToolKey;
  }

  public boolean getIsAutoInitialize()
  {
    return _isAutoInitialize;
  }

  public void setIsAutoInitialize(boolean isAutoInitialize)
  {
    this._isAutoInitialize = isAutoInitialize;
  }

  /**
   * Plain holder for one custom toolbar button; getAddedToolbarButtonsJson reads its fields
   * directly.
   */
  private static class ToolbarButtonData
  {
    String  _tooltip;
    String  _imagePath;
    String  _popupUrl;
    String  _cssClass;
    boolean _alwaysDisabled;

    public ToolbarButtonData(String tooltip, String imagePath, String popupUrl, String cssClass, boolean alwaysDisabled)
    {
      _tooltip = tooltip;
      _imagePath = imagePath;
      _popupUrl = popupUrl;
      _cssClass = cssClass;
      _alwaysDisabled = alwaysDisabled;
    }
  }

  /**
   * Suffixes appended to the field name to form the request parameter names read by
   * getFormattedText.
   */
  public static final String SUFFIX_TEXT_FIELD = "text";

  public static final String SUFFIX_TYPE_FIELD = "type";

  private static final String  TAG_NAME                                     = "TextBoxTag";

  private transient HttpServletRequest             _httpServletRequest         = null;
  /**
   * Position of this textbox among the textboxes rendered in the current request, assigned by
   * initTagIndex and cleared by init and reset.
   */
  private Integer              _tagIndex                                    = null;

  private boolean              _isMathML                                    = DEFAULT_MATHML;
  private boolean              _isFormattedText                             = DEFAULT_IS_FORMATTED_TEXT;
  private boolean              _isSpellcheck                                = DEFAULT_IS_SPELLCHECK;
  private boolean              _isSpellcheckOnly                            = DEFAULT_IS_SPELLCHECK_ONLY;
  /**
   * Site-level spellcheck setting, refreshed by init and combined with _isSpellcheck in
   * getIsSpellcheck.
   */
  private boolean              _isSpellcheckAllowed                         = DEFAULT_IS_SPELLCHECK;
  private boolean              _isUrlLink                                   = DEFAULT_IS_URL_LINK;
  private boolean              _allowSaveAsArtifactForNoCSLicense           = DEFAULT_ALLOW_SAVE_AS_ARTIFACT_FOR_NO_CSLICENSE;
  private boolean              _autoPersistAttachments                      = DEFAULT_AUTO_PERSIST_ATTACHMENTS;

  private String               _name;
  private String               _label;
  private String               _title;
  private String               _rows                                        = null;
  private String               _cols                                        = null;
  private String               _minLength                                   = null;
  private String               _maxLength                                   = null;
  private String               _text                                        = null;
  /**
   * The "Inherit" fields and _fType are derived by init from _text, _format and _fText, and the
   * getters read these derived values rather than the raw attributes.
   */
  private String               _textInherit                                 = null;
  private String               _format                                      = null;
  private String               _formatInherit                               = null;
  private transient FormattedText      _fText                                  = null;
  private transient FormattedText      _fTextInherit                           = null;
  private FormattedText.Type   _fType                                       = null;

  private transient FileLocation       _fileLocation                           = null;

  private boolean              _isLocalOnly                                 = false;
  private boolean              _isCSOnly                                    = false;
  private String               _parentId                                    = null;
  private String               _parentIdTypeKey                             = null;
  private boolean              _isRow2Collapsed                             = false;
  private boolean              _isRow3Collapsed                             = false;
  private boolean              _isStandalonePage                            = false;
  private boolean              _isContentLinking                            = false;
  private boolean              _alwaysShowMashups                           = false;
  private boolean              _allowToggle                                 = true;
  private boolean              _copyToPrivateDoc                            = false;
  private boolean              _addNegativeTableMargin                      = true;
  private boolean              _displayCharacterCounter                     = false;

  /**
   * Cache for calcDhtml: -1 means not calculated, 0 no and 1 yes.
   */
  private int                  _dhtml                                       = -1;

  //
  // Decides if the current file was originally created in CS
  private String               _currentFileId                               = null;

  // Controls whether the save as artifact footer is to be shown or not.
  private boolean              _showArtifactVTBEFooter                      = true;

  // The default save as artifact check box value;
  private String               _saveAsArtifactCheckBoxValue                 = String.valueOf(false);

  // The default overwrite check box value
  private String               _saveAsArtifactOverwriteValue                = String.valueOf(false);

  // The default save as artifact location value
  private String               _saveAsArtifactLocationValue                 = "";

  // The default save as artifact type
  private String               _saveAsArtifactType                          = ArtifactType.getDefaultTypeAsString();

  // The default save as artifact name
  private String               _saveAsArtifactName                          = "";

  // The id of the artifact file whose content is copied
  private String _copyFileId = null;

  // The vtbe onOff tool key
  @Deprecated private String               _vtbeOnOffToolKey                            = "textbox.wysiwyg";

  // Holds a list of (ContextMenuItem) mashups
  private List<ContextMenuItem> _mashupItems                                 = null;

  // Holds a list of ToolbarButtonData objects for any manually added toolbar buttons
  private List<ToolbarButtonData> _addedButtons                                 = null;

  // Holds a list of variables that can be inserted into textboxes
  private List<ContextMenuItem> _varsItems                                   = null;

  // Holds the default value
  private String               _defaultValue                                = null;

  private boolean              _isAutoInitialize                            = true;

  private boolean _formatOnly = false;

  private String _supportUpload = "";

  private boolean _supportEmbed = true;

  private boolean _useLightbox = false;

  private boolean _loadDynamically = false;

  private boolean _autoSpellCheck = false;

  private boolean              _isShowVideoIntegration                      = false;

  private String _basePath = null;

  /**
   * Stored and returned unchanged; reset does not change it.
   */
  private String _pickerMode = "FILE_AND_FOLDER";

  private String _customConfig = null;

  /**
   * Builds the variable insertion menu items from the given message variables
   *
   * @param eset
   */
  public void setVariables(Set<? extends MessageVariable> eset)
  {
    // A null set leaves the current variable items unchanged. Otherwise a new list replaces them,
    // with one menu item per variable whose label is escaped for an HTML attribute.
    if (eset != null) {
      List<ContextMenuItem> items = new LinkedList<ContextMenuItem>();
      for (MessageVariable vn : eset) {
        // The inserted token is the variable name in upper case wrapped in "[__" and "__]": the
        // name "firstName" gives "[__FIRSTNAME__]".
        String onClick = "[__" + vn.vName().toUpperCase() + "__]";
        items.add(new ContextMenuItem(EscapeUtility.escapeForHTMLAttribute(vn.getLabel()), "", "",
            EscapeUtility.escapeForHTMLAttribute(vn.getLabel()), onClick));
      }
      addVariableInsertion(items);
    }
  }

  public void setDefaultValue(String defaultValue)
  {
    _defaultValue = defaultValue;
  }

  @Override
  public boolean getFormatOnly()
  {
    return _formatOnly;
  }

  @SuppressWarnings("hiding")
  public void setFormatOnly(boolean formatOnly)
  {
    _formatOnly = formatOnly;
  }

  public String getSupportUpload()
  {
    return _supportUpload;
  }

  public void setSupportUpload(String supportUpload)
  {
    // Each recognised token switches its flag on, so "UL,CL" sets URL linking and content linking.
    // Unknown tokens are ignored, and nothing is switched off here.
    StringTokenizer st = new StringTokenizer(supportUpload, ",");
    while (st.hasMoreTokens()) {
      String value = st.nextToken();
      if (StringUtil.isEqual(value, URL_LINKING)) {
        _isUrlLink = true;
      }
      else if (StringUtil.isEqual(value, CONTENT_LINKING)) {
        _isContentLinking = true;
      }
      else if (StringUtil.isEqual(value, LOCAL_ONLY)) {
        _isLocalOnly = true;
      }
      else if (StringUtil.isEqual(value, CS_ONLY)) {
        _isCSOnly = true;
      }
    }
    // The raw string is kept as given, next to the flags parsed from it.
    _supportUpload = supportUpload;

  }

  public boolean isSupportEmbed()
  {
    return _supportEmbed;
  }

  public void setSupportEmbed(boolean supportEmbed)
  {
    _supportEmbed = supportEmbed;
  }

  public boolean isUseLightbox()
  {
    return _useLightbox;
  }

  public void setUseLightbox(boolean useLightbox)
  {
    _useLightbox = useLightbox;
  }

  public boolean isLoadDynamically()
  {
    return _loadDynamically;
  }

  public void setLoadDynamically(boolean loadDynamically)
  {
    _loadDynamically = loadDynamically;
  }

  public boolean isAutoSpellCheck()
  {
    return _autoSpellCheck;
  }

  public void setAutoSpellCheck(boolean autoSpellCheck)
  {
    _autoSpellCheck = autoSpellCheck;
  }

  public void setIsVideoIntegration(boolean videoIntegration)
  {
    _isShowVideoIntegration = videoIntegration;
  }

  /**
   * Always returns pageContext's request and ignores any setHttpServletRequest override.
   */
  public HttpServletRequest getHttpRequest()
  {
    return (HttpServletRequest) pageContext.getRequest();
  }  
  
  public void setBasePath(String basePath)
  {
    _basePath = basePath;
  }

  public String getBasePath()
  {
    return _basePath;
  }

  public String getPickerMode()
  {
    return _pickerMode;
  }

  public void setPickerMode(String pickerMode)
  {
    _pickerMode = pickerMode;
  }
  public String getCustomConfig()
  {
    return _customConfig;
  }

  public void setCustomConfig(String customConfig)
  {
    _customConfig = customConfig;
  }
}
