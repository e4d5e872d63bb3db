/*
 * Holds what was submitted for one file picker attachment: its type, a file or link from content
 * storage, or a locally uploaded file reached through a temporary path, plus a title, a special
 * action, raw embed options and a removal flag. Setters store values unchanged, and only the
 * uploaded file and the special action are resolved when read. As a result, a missing temp file or
 * an empty action string shows up as null at the getter rather than at the setter.
 */
package blackboard.servlet.helper;

import blackboard.servlet.helper.FilePickerRequestHelper.AttachmentType;
import blackboard.servlet.helper.FilePickerRequestHelper.SpecialAction;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.io.File;

/**
 * Helper class to store the raw info of a single file picker attachment
 */
public class FilePickerFileInput
{
  /**
   * Already an enum, unlike the special action, which stays text until getSpecialActionEnum parses
   * it.
   */
  private FilePickerRequestHelper.AttachmentType _attachmentType;
  private String _newCsFileLocation;
  private String _newCsFileUrl;
  private String _newCsFileMetadata;
  private String _newCsFileMetadataSynchronized;
  private String _newCsFileMetadataFormat;
  private String _newLocalFileName;
  private String _linkTitle;
  /**
   * Written by both setSpecialActionStr and setSpecialAction, which do the same thing, so the last
   * call wins.
   */
  private String _specialActionStr;
  /**
   * Kept as raw strings; EmbedOptionsFactory.generateEmbedOptions(EmbedOptionsInput) turns them
   * into an EmbedOptions object.
   */
  private EmbedOptionsInput _embedOptions;
  private String _attachmentIdExternalString;
  /**
   * Stays false unless setAttachmentMarkedForRemoval is called.
   */
  private boolean _isAttachmentMarkedForRemoval;
  private String _localFileTempPath;

  public void setAttachmentType(AttachmentType attachmentType)
  {
    this._attachmentType = attachmentType;
  }

  public void setNewCsFileLocation(String newCsFileLocation)
  {
    this._newCsFileLocation = newCsFileLocation;
  }

  public void setNewCsFileUrl(String newCsFileUrl)
  {
    this._newCsFileUrl = newCsFileUrl;
  }

  public void setNewCsFileMetadata(String newCsFileMetadata)
  {
    this._newCsFileMetadata = newCsFileMetadata;
  }

  public void setNewCsFileMetadataSynchronized(String newCsFileMetadataSynchronized)
  {
    this._newCsFileMetadataSynchronized = newCsFileMetadataSynchronized;
  }

  public void setNewCsFileMetadataFormat(String newCsFileMetadataFormat)
  {
    this._newCsFileMetadataFormat = newCsFileMetadataFormat;
  }

  public void setNewLocalFileName(String newLocalFileName)
  {
    this._newLocalFileName = newLocalFileName;
  }

  public void setLinkTitle(String linkTitle)
  {
    this._linkTitle = linkTitle;
  }

  public void setSpecialActionStr(String specialActionStr)
  {
    this._specialActionStr = specialActionStr;
  }

  public void setAttachmentIdExternalString(String attachmentIdExternalString)
  {
    this._attachmentIdExternalString = attachmentIdExternalString;
  }

  public void setAttachmentMarkedForRemoval(boolean isAttachmentMarkedForRemoval)
  {
    this._isAttachmentMarkedForRemoval = isAttachmentMarkedForRemoval;
  }

  public void setLocalFileTempPath(String localFileTempPath)
  {
    this._localFileTempPath = localFileTempPath;
  }

  public AttachmentType getAttachmentType()
  {
    return _attachmentType;
  }

  public String getNewCsFileLocation()
  {
    return _newCsFileLocation;
  }

  public String getNewCsFileUrl()
  {
    return _newCsFileUrl;
  }

  public String getNewCsFileMetadata()
  {
    return _newCsFileMetadata;
  }

  public String getNewCsFileMetadataSynchronized()
  {
    return _newCsFileMetadataSynchronized;
  }

  public String getNewCsFileMetadataFormat()
  {
    return _newCsFileMetadataFormat;
  }

  /**
   * This method returns a java.io.File instance for the file uploaded by the user
   *
   * @return the uploaded file, or null if no temp path is set or the file does not exist
   */
  public File getNewLocalFile()
  {
    File file = null;
    // A null or empty temp path skips the file check and returns null.
    if (StringUtil.notEmpty(_localFileTempPath))
    {
      file = new File(_localFileTempPath);
      // A path to a file that is no longer there gives null, the same as no path at all, so
      // callers cannot tell these two cases apart.
      if (!FileUtil.exists(file))
      {
        file = null;
      }
    }

    return file;
  }

  public String getNewLocalFileName()
  {
    return _newLocalFileName;
  }

  public String getLinkTitle()
  {
    return _linkTitle;
  }

  public SpecialAction getSpecialActionEnum()
  {
    SpecialAction action = null;
    if (StringUtil.notEmpty(_specialActionStr))
    {
      // valueOf needs the exact constant name, case included, so a non-empty string that matches
      // no constant throws IllegalArgumentException instead of returning null.
      action = SpecialAction.valueOf(_specialActionStr);
    }

    return action;
  }

  public void setSpecialAction(String specialActionStr)
  {
    this._specialActionStr = specialActionStr;
  }

  public void setEmbedOptions(EmbedOptionsInput embedOptions)
  {
    this._embedOptions = embedOptions;
  }

  public EmbedOptionsInput getEmbedOptions()
  {
    return _embedOptions;
  }

  public String getAttachmentIdExternalString()
  {
    return _attachmentIdExternalString;
  }

  public boolean getIsAttachmentMarkedForRemoval()
  {
    return _isAttachmentMarkedForRemoval;
  }
}
