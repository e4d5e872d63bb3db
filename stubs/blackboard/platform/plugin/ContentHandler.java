package blackboard.platform.plugin;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's ContentHandler: a kind of content an extension lets users create,
 * with its name, the page that creates it and the extension it belongs to.
 */
public class ContentHandler
{
  /** The kind of object a content handler is. */
  public static final DataType DATA_TYPE = new DataType(ContentHandler.class);

  private final Id _id;
  private final String _name;
  private final String _createUrl;
  private Id _plugInId;

  /**
   * @param externalId the external form of the id, e.g. "_7_1"
   * @param name the name users see
   * @param createUrl the page that creates content of the kind
   * @param plugInId the extension it belongs to, or UNSET_ID for a built-in kind
   */
  public ContentHandler(String externalId, String name, String createUrl, Id plugInId)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _handle = null;
    _name = name;
    _createUrl = createUrl;
    _plugInId = plugInId;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the name users see */
  public String getName()
  {
    return _name;
  }

  /** @return the page that creates content of the kind */
  public String getCreateUrl()
  {
    return _createUrl;
  }

  /** @return the extension it belongs to, or UNSET_ID */
  public Id getPlugInId()
  {
    return _plugInId;
  }
  private final String _handle;
  private Id _basicLTIPlacementId;
  private boolean _isAvailable = true;

  /**
   * @param handle the handle, such as "resource/x-bb-document"
   * @param name the name shown to users
   */
  public ContentHandler(String handle, String name)
  {
    _id = Id.UNSET_ID;
    _handle = handle;
    _name = name;
    _createUrl = null;
  }

  /** @return the handle */
  public String getHandle()
  {
    return _handle;
  }

  /** @param plugInId the extension that brings the kind */
  public void setPlugInId(Id plugInId)
  {
    _plugInId = plugInId;
  }

  /** @return the learning tool placement behind the kind, or null */
  public Id getBasicLTIPlacementId()
  {
    return _basicLTIPlacementId;
  }

  /** @return whether the kind can be used */
  public boolean isAvailable()
  {
    return _isAvailable;
  }

  /** @param isAvailable whether the kind can be used */
  public void setIsAvailable(boolean isAvailable)
  {
    _isAvailable = isAvailable;
  }
}
