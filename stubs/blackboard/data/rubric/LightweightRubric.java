package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's LightweightRubric: a rubric's id and title, for lists.
 */
public class LightweightRubric
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(LightweightRubric.class);

  private final Id _id;
  private final String _title;

  /**
   * @param externalId the external form of the id
   * @param title the title
   */
  public LightweightRubric(String externalId, String title)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _title = title;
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
}
