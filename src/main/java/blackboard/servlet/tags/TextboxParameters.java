/*
 * Declares read-only accessors for the settings of a text box and its editor: name, text, format,
 * labels, title, editor and spell-check switches, artifact save options, size limits, parent and
 * file ids, added toolbar buttons and file location. It has no setters, so a consumer can read
 * these settings without depending on the class that supplies them.
 */
package blackboard.servlet.tags;

import blackboard.base.FormattedText;
import blackboard.platform.context.UnsetContextException;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.ngui.ContextMenuItem;

import java.util.List;

import net.sf.json.JSON;

public abstract interface TextboxParameters
{
  /**
   * Boxed, so unlike the boolean accessors it can carry null.
   */
  public abstract Integer getTagIndex();

  public abstract String getName();

  public abstract String getText();

  public abstract boolean getIsFormattedText();

  public abstract boolean getFormatOnly();

  public abstract String getFormat();

  public abstract String getLabel();

  public abstract String getLabelForErrors();

  public abstract String getTitle();

  public abstract boolean getIsMathML();

  public abstract boolean getIsRow2Collapsed();

  public abstract boolean getIsRow3Collapsed();

  public abstract boolean getAllowToggle();

  public abstract boolean getIsCSOnly();

  public abstract boolean getIsContentLinking();

  public abstract boolean getIsCopyToPrivateDoc();

  public abstract String getCustomConfig();

  public abstract String getSaveAsArtifactType();

  public abstract String getSaveAsArtifactName();

  public abstract String getSaveAsArtifactOverwriteValue();

  public abstract String getSaveAsArtifactLocationValue();

  public abstract String getSaveAsArtifactCheckBoxValue();

  public abstract boolean getIsUrlLink();

  public abstract boolean getIsLocalOnly();

  public abstract boolean getIsStandalonePage();

  public abstract boolean getIsAutoInitialize();

  /**
   * Uses the is prefix, so as a JavaBean property it is named autoSpellCheck, while
   * getIsSpellcheck below maps to a property named isSpellcheck.
   */
  public abstract boolean isAutoSpellCheck();

  public abstract boolean getIsSpellcheck();

  public abstract boolean getIsSpellcheckOnly();

  public abstract boolean getIsVideoIntegration();

  public abstract boolean getShowArtifactVTBEFooter();

  public abstract FormattedText getFormattedText();

  /**
   * Only these three accessors declare the checked UnsetContextException, so callers must catch it
   * or pass it on.
   */
  public abstract String getDisplayText()
    throws UnsetContextException;

  public abstract String getCourseId()
    throws UnsetContextException;

  public abstract String getCoursePkId()
    throws UnsetContextException;

  public abstract List<ContextMenuItem> getMashupItems();

  /**
   * Lengths, rows and columns come back as Strings; any numeric parsing falls to the caller.
   */
  public abstract String getMinLength();

  public abstract String getMaxLength();

  public abstract String getRows();

  public abstract String getCols();

  public abstract String getVtbeOnOffToolKey();

  public abstract String getParentId();

  public abstract String getParentIdTypeKey();

  public abstract String getCopyFileId();

  public abstract String getCurrentFileId();

  /**
   * net.sf.json JSON is implemented by both JSONObject and JSONArray, so the value may have either
   * shape.
   */
  public abstract JSON getAddedToolbarButtonsJson();

  public abstract String getBasePath();
  
  public abstract boolean isLoadDynamically();
  
  public abstract String getPickerMode();

  public abstract FileLocation getFileLocation();
  
  public abstract boolean getAutoPersistAttachments();
  
  public abstract boolean getAddNegativeTableMargin();

  public abstract boolean getAncestorDataElementIsRequired();
}
