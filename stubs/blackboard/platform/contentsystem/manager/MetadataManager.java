package blackboard.platform.contentsystem.manager;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's MetadataManager: the metadata of content system files. The content
 * system is off in the stand-in, so files have no metadata.
 */
public class MetadataManager
{
  /** Where a file is used. */
  public enum ContentArea
  {
    /** As a file of course content. */
    COURSECONTENT
  }

  /** @return the text with its metadata placeholders filled; unchanged, as there is no metadata */
  public String getMetadataAttributesContent(String text)
  {
    return text;
  }

  /** @return the HTML showing a file's metadata; empty, as there is none */
  public String displayMetadata(Id fileId, String name, ContentArea area)
  {
    return "";
  }
}
