package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's RubricCellEvaluation: the level chosen for one row of a rubric in an
 * evaluation.
 */
public class RubricCellEvaluation
{
  /** The kind of an evaluation id. */
  public static final DataType DATA_TYPE = new DataType(RubricCellEvaluation.class);

  private Id _id = Id.UNSET_ID;
  private Id _rubricCellId = Id.UNSET_ID;
  private Id _rubricRowId = Id.UNSET_ID;

  /** @param id the id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @return the chosen cell's id */
  public Id getRubricCellId()
  {
    return _rubricCellId;
  }

  /** @param rubricCellId the chosen cell's id */
  public void setRubricCellId(Id rubricCellId)
  {
    _rubricCellId = rubricCellId;
  }

  /** @return the row's id */
  public Id getRubricRowId()
  {
    return _rubricRowId;
  }

  /** @param rubricRowId the row's id */
  public void setRubricRowId(Id rubricRowId)
  {
    _rubricRowId = rubricRowId;
  }
}
