package blackboard.servlet.helper;

import blackboard.servlet.data.ngui.EmbedOptions;
import blackboard.servlet.helper.FilePickerRequestHelper.AttachmentType;
import blackboard.servlet.helper.FilePickerRequestHelper.SpecialAction;

import java.io.File;

/**
 * Interface for accessing the attachment data submitted through a file picker
 */
public interface FilePickerHelper
{
  /**
   * Indexed getters below are expected to take values from 0 to this count minus one.
   */
  int getAttachmentCount();

  AttachmentType getAttachmentType(int i);

  String getNewCsFileLocation(int i);

  String getNewCsFileUrl(int i);

  String getNewCsFileMetadata(int i);

  String getNewCsFileMetadataSynchronized(int i);

  String getNewCsFileMetadataFormat(int i);

  /**
   * Gets a java.io.File instance for the local file represented by the index in question
   */
  File getNewLocalFile(int i);

  String getNewLocalFileName(int i);

  String getLinkTitle(int i);

  SpecialAction getSpecialAction(int i);

  /**
   * Returns the built options, not the raw EmbedOptionsInput strings.
   */
  EmbedOptions getEmbedOptions(int i);

  String getAttachmentIdExternalString(int i);

  boolean isAttachmentMarkedForRemoval(int i);

  String getTargetFolder();
  
  /**
   * Whether any attachment has a local upload rather than only a stored-file reference.
   */
  boolean hasLocalFileAttachments();
}
