package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's RubricAssociation: a rubric used for an entity (an assignment, a
 * gradable item...), stored in the store under its id.
 */
public class RubricAssociation
{
  /** The kind of an association id. */
  public static final DataType DATA_TYPE = new DataType(RubricAssociation.class);

  private Id _id = Id.UNSET_ID;
  private Id _rubricId = Id.UNSET_ID;
  private Id _entityObjectId = Id.UNSET_ID;
  private Integer _percentOfGrade;
  private boolean _displayBeforeGrading;
  private boolean _displayAfterGrading;
  private boolean _displayGradedRubric;
  private boolean _withEvaluations;

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @param id the id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @return the rubric's id */
  public Id getRubricId()
  {
    return _rubricId;
  }

  /** @param rubricId the rubric's id */
  public void setRubricId(Id rubricId)
  {
    _rubricId = rubricId;
  }

  /** @return the id of the entity the rubric is used for */
  public Id getEntityObjectId()
  {
    return _entityObjectId;
  }

  /** @param entityObjectId the id of the entity the rubric is used for */
  public void setEntityObjectId(Id entityObjectId)
  {
    _entityObjectId = entityObjectId;
  }

  /** @return how much of the grade the rubric gives (100 for the grading rubric), or null */
  public Integer getPercentOfGrade()
  {
    return _percentOfGrade;
  }

  /** @param percentOfGrade how much of the grade the rubric gives, or null */
  public void setPercentOfGrade(Integer percentOfGrade)
  {
    _percentOfGrade = percentOfGrade;
  }

  /** @return whether students see the rubric before they are graded */
  public boolean getDisplayBeforeGrading()
  {
    return _displayBeforeGrading;
  }

  /** @param display whether students see the rubric before they are graded */
  public void setDisplayBeforeGrading(boolean display)
  {
    _displayBeforeGrading = display;
  }

  /** @return whether students see the rubric after they are graded */
  public boolean getDisplayAfterGrading()
  {
    return _displayAfterGrading;
  }

  /** @param display whether students see the rubric after they are graded */
  public void setDisplayAfterGrading(boolean display)
  {
    _displayAfterGrading = display;
  }

  /** @return whether students see their evaluation on the rubric */
  public boolean getDisplayGradedRubric()
  {
    return _displayGradedRubric;
  }

  /** @param display whether students see their evaluation on the rubric */
  public void setDisplayGradedRubric(boolean display)
  {
    _displayGradedRubric = display;
  }

  /** @return whether evaluations were made with it */
  public boolean isWithEvaluations()
  {
    return _withEvaluations;
  }

  /** @param withEvaluations whether evaluations were made with it */
  public void setWithEvaluations(boolean withEvaluations)
  {
    _withEvaluations = withEvaluations;
  }

  private int _version;

  /** @return the version of the rubric the association was made with */
  public int getVersion()
  {
    return _version;
  }

  /** @param version the version of the rubric the association was made with */
  public void setVersion(int version)
  {
    _version = version;
  }
}
