package blackboard.servlet.tags.ajax.facade;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.context.ContextManagerFactory;

/**
 * Base of the facades that page scripts call remotely (each published as
 * "dwr_open/interface/NAME.js").
 */
public abstract class BaseDWRFacade
{
  /**
   * A remote call names its course itself: makes the call's context that of the course, or of no
   * course for a null or unset id.
   *
   * @param courseId the course of the call
   * @throws PersistenceException when the course is not found
   */
  protected void initCourseContext(Id courseId) throws PersistenceException
  {
    ContextManagerFactory.getInstance().setContext(courseId, null);
  }

  /**
   * Puts the call's context in a group of its course (none for null).
   *
   * @param groupId the group of the call
   * @throws PersistenceException when the group is not found
   */
  protected void initGroupContext(Id groupId) throws PersistenceException
  {
    ContextManagerFactory.getInstance().setContext(ContextManagerFactory.getInstance().getContext().getCourseId(),
                                                   groupId);
  }
}
