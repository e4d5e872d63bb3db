package blackboard.platform.reporting;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's ReportBundle: a set of reports run together, for reports of one type
 * in one work context (e.g. a course).
 */
public class ReportBundle
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(ReportBundle.class);

  private final Id _id;
  private final String _type;
  private final Id _workCtxId;

  /**
   * @param externalId the bundle's id (e.g. "_3_1"), or null for a bundle not saved yet
   * @param type the type of the reports it holds
   * @param workCtxId the work context the reports run in
   */
  public ReportBundle(String externalId, String type, Id workCtxId)
  {
    _id = externalId == null ? Id.UNSET_ID : Id.valueOf(DATA_TYPE, externalId);
    _type = type;
    _workCtxId = workCtxId;
  }

  /** @return the bundle's id (unset before it is saved) */
  public Id getId()
  {
    return _id;
  }

  /** @return the type of the reports it holds */
  public String getType()
  {
    return _type;
  }

  /** @return the work context the reports run in */
  public Id getWorkCtxId()
  {
    return _workCtxId;
  }
}
