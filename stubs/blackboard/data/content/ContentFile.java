package blackboard.data.content;

import blackboard.data.ExtendedData;
import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's ContentFile: a file attached to a content item, held in the store
 * under its id.
 */
public class ContentFile extends AbstractContentFile
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(ContentFile.class);

  /** What the item does with the file. */
  public enum Action
  {
    /** Links to it. */
    LINK,
    /** Unpacks it and links to its entry point. */
    PACKAGE,
    /** Shows it in the item. */
    EMBED
  }

  private final Id _id;
  private final Id _contentId;
  private final String _name;
  private String _linkName;
  private long _size;
  private Action _action = Action.LINK;
  private StorageType _storageType = StorageType.LOCAL;
  private final ExtendedData _registry = new ExtendedData();

  /**
   * @param externalId the external form of the file's id
   * @param contentId the item the file is attached to
   * @param name the file's name where it is kept
   */
  public ContentFile(String externalId, Id contentId, String name)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _contentId = contentId;
    _name = name;
    _linkName = name;
  }

  /** @return the file's id */
  public Id getId()
  {
    return _id;
  }

  /** @return the item the file is attached to */
  public Id getContentId()
  {
    return _contentId;
  }

  /** @return the file's name where it is kept */
  public String getName()
  {
    return _name;
  }

  /** @return the name shown for the file */
  public String getLinkName()
  {
    return _linkName;
  }

  /** @param linkName the name shown for the file */
  public void setLinkName(String linkName)
  {
    _linkName = linkName;
  }

  /** @return the size in bytes */
  public long getSize()
  {
    return _size;
  }

  /** @param size the size in bytes */
  public void setSize(long size)
  {
    _size = size;
  }

  /** @return what the item does with the file */
  public Action getAction()
  {
    return _action;
  }

  /** @param action what the item does with the file */
  public void setAction(Action action)
  {
    _action = action;
  }

  /** @return where the file is kept */
  public StorageType getStorageType()
  {
    return _storageType;
  }

  /** @param storageType where the file is kept */
  public void setStorageType(StorageType storageType)
  {
    _storageType = storageType;
  }

  /** @return the file's settings, such as a package's "entry_point" */
  public ExtendedData getRegistry()
  {
    return _registry;
  }
}
