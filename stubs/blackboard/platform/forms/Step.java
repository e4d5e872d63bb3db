package blackboard.platform.forms;

import blackboard.data.Identifiable;
import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's forms Step: a titled group of fields of a stored form.
 */
public class Step implements Identifiable
{
  private Id _id = Id.UNSET_ID;
  private String _title;
  private final List<StepElement> _children = new ArrayList<StepElement>();

  @Override
  public Id getId()
  {
    return _id;
  }

  /** @param id the step's id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @param title the title */
  public void setTitle(String title)
  {
    _title = title;
  }

  /** @return the fields and instructions of the step, in order (add to it to build the step) */
  public List<StepElement> getChildren()
  {
    return _children;
  }
}
