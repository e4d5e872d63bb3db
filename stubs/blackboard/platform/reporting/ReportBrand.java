package blackboard.platform.reporting;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's ReportBrand: a look (logo, colours) that reports can be printed
 * with, of the whole system or of one work context; put in the InMemoryStore by its id.
 */
public class ReportBrand
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(ReportBrand.class);

  private final Id _id;
  private final String _name;
  private final Id _workCtxId;
  private final boolean _default;

  /**
   * @param externalId the brand's id, e.g. "_4_1"
   * @param name its name
   * @param workCtxId the work context it belongs to, or null for a system brand
   * @param isDefault whether it is the system's default brand
   */
  public ReportBrand(String externalId, String name, Id workCtxId, boolean isDefault)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _name = name;
    _workCtxId = workCtxId;
    _default = isDefault;
  }

  /** @return the brand's id */
  public Id getId()
  {
    return _id;
  }

  /** @return its name */
  public String getName()
  {
    return _name;
  }

  /** @return the work context it belongs to, or null for a system brand */
  public Id getWorkCtxId()
  {
    return _workCtxId;
  }

  /** @return whether it is the system's default brand */
  public boolean getDefault()
  {
    return _default;
  }
}
