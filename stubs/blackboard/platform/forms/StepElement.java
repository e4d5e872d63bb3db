package blackboard.platform.forms;

import blackboard.data.Identifiable;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's forms StepElement: one part of a step of a stored form (a field or
 * instructions), with its id and label.
 */
public abstract class StepElement implements Identifiable
{
  private Id _id = Id.UNSET_ID;
  private String _label;

  @Override
  public Id getId()
  {
    return _id;
  }

  /** @param id the part's id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @return the label */
  public String getLabel()
  {
    return _label;
  }

  /** @param label the label */
  public void setLabel(String label)
  {
    _label = label;
  }
}
