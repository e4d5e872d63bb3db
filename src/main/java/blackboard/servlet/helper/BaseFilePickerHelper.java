package blackboard.servlet.helper;

import blackboard.servlet.data.ngui.EmbedOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This subclass is a java bean that implements the FilePickerHelper interface.
 * The file picker data is passed to this class via setFilePickerFiles as a List of FilePickerFileInput objects.
 */
public class BaseFilePickerHelper implements FilePickerHelper
{
  /**
   * Every index-based getter reads this list; an index outside 0 to getAttachmentCount()-1 throws
   * IndexOutOfBoundsException.
   */
  private List<FilePickerFileInput> _filePickerFiles = new ArrayList<FilePickerFileInput>();
  private String _targetFolder;
  
  public BaseFilePickerHelper()
  {
  }
  
  public void setFilePickerFiles(List<FilePickerFileInput> filePickerFiles)
  {
    // The list given here is kept and used directly rather than copied, and a null argument makes
    // later calls throw NullPointerException.
    _filePickerFiles = filePickerFiles;
  }

  @Override
  public int getAttachmentCount()
  {
    return _filePickerFiles.size();
  }

  @Override
  public FilePickerRequestHelper.AttachmentType getAttachmentType(int index)
  {
    // Each getter below passes straight through to the entry at the same index.
    return _filePickerFiles.get(index).getAttachmentType();
  }

  @Override
  public String getNewCsFileLocation(int index)
  {
    return _filePickerFiles.get(index).getNewCsFileLocation();
  }

  @Override
  public String getNewCsFileUrl(int index)
  {
    return _filePickerFiles.get(index).getNewCsFileUrl();
  }

  @Override
  public String getNewCsFileMetadata(int index)
  {
    return _filePickerFiles.get(index).getNewCsFileMetadata();
  }
  
  @Override
  public String getNewCsFileMetadataSynchronized(int index)
  {
    return _filePickerFiles.get(index).getNewCsFileMetadataSynchronized();
  }
  
  @Override
  public String getNewCsFileMetadataFormat(int index)
  {
    return _filePickerFiles.get(index).getNewCsFileMetadataFormat();
  }

  @Override
  public File getNewLocalFile(int index)
  {
    return _filePickerFiles.get(index).getNewLocalFile();
  }

  @Override
  public String getNewLocalFileName(int index)
  {
    return _filePickerFiles.get(index).getNewLocalFileName();
  }

  @Override
  public String getLinkTitle(int index)
  {
    return _filePickerFiles.get(index).getLinkTitle();
  }
  
  @Override
  public FilePickerRequestHelper.SpecialAction getSpecialAction(int index)
  {
    return _filePickerFiles.get(index).getSpecialActionEnum();
  }
  
  @Override
  public EmbedOptions getEmbedOptions(int index)
  {
    EmbedOptionsInput embedOptionsInput = _filePickerFiles.get(index).getEmbedOptions();
    // Builds new EmbedOptions from the stored input each time this is called.
    return EmbedOptionsFactory.generateEmbedOptions(embedOptionsInput);
  }

  @Override
  public String getAttachmentIdExternalString(int index)
  {
    return _filePickerFiles.get(index).getAttachmentIdExternalString();
  }

  @Override
  public boolean isAttachmentMarkedForRemoval(int index)
  {
    return _filePickerFiles.get(index).getIsAttachmentMarkedForRemoval();
  }
  
  /**
   * Set the target storage folder.
   * @param targetFolder
   */
  public void setTargetFolder(String targetFolder)
  {
    _targetFolder = targetFolder;
  }
  
  /**
   * Get the target storage folder.
   * @return The target storage folder path
   */
  @Override
  public String getTargetFolder()
  {
    return _targetFolder;
  }
  
  /**
   * Optional helper method to return whether or not there are any ATTACHED_LOCAL or NEW_LOCAL file attachments.
   * 
   * @return boolean indicating if there are any ATTACHED_LOCAL or NEW_LOCAL file attachments.
   */
  @Override
  public boolean hasLocalFileAttachments()
  {
    // Checks every entry without stopping early; true if any entry is NEW_LOCAL or ATTACHED_LOCAL.
    boolean hasLocalFileAttachments = false;
    for (FilePickerFileInput filePickerInput : _filePickerFiles)
    {
      FilePickerRequestHelper.AttachmentType attachmentType = filePickerInput.getAttachmentType();
      if (attachmentType == FilePickerRequestHelper.AttachmentType.NEW_LOCAL || attachmentType == FilePickerRequestHelper.AttachmentType.ATTACHED_LOCAL)
      {
        hasLocalFileAttachments = true;
      }
    }
    return hasLocalFileAttachments;
  }
}
