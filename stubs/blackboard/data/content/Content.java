package blackboard.data.content;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's Content: an item of course content.
 */
public class Content
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Content.class);

  private final Id _id;
  private final String _title;
  private final Id _parentId;
  private final boolean _isFolder;

  /**
   * @param externalId the external form of the id
   * @param title the title
   * @param parentId the folder it is in, or null
   * @param isFolder whether it holds other items
   */
  public Content(String externalId, String title, Id parentId, boolean isFolder)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _title = title;
    _parentId = parentId;
    _isFolder = isFolder;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return the id of the folder it is in, or null */
  public Id getParentId()
  {
    return _parentId;
  }

  /** @return whether it holds other items */
  public boolean getIsFolder()
  {
    return _isFolder;
  }
}
