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
  private final Id _plugInId;

  /**
   * @param externalId the external form of the id, e.g. "_7_1"
   * @param name the name users see
   * @param createUrl the page that creates content of the kind
   * @param plugInId the extension it belongs to, or UNSET_ID for a built-in kind
   */
  public ContentHandler(String externalId, String name, String createUrl, Id plugInId)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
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
}
