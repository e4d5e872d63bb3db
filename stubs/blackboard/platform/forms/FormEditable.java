package blackboard.platform.forms;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's forms FormEditable: an object edited through a stored form.
 */
public interface FormEditable
{
  /** @return the id of the form the object is edited with */
  Id getAssociatedFormId();
}
