package blackboard.platform.context;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.context.impl.ContextImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's ContextManager: holds the context of the request the current thread
 * serves. The host ({@link blackboard.platform.context.impl.ContextFilter}) sets it from each
 * request: the user the container authenticated, the course named by the "course_id" parameter and
 * the content named by "content_id" (both looked up in the {@link InMemoryStore}), and the request's
 * locale.
 */
public class ContextManager
{
  private final ThreadLocal<ContextImpl> _context = new ThreadLocal<ContextImpl>();

  /** @return the context of the current request; with none set, an empty one (no user, no course) */
  public Context getContext()
  {
    ContextImpl ctx = _context.get();
    if (ctx == null)
    {
      ctx = new ContextImpl(null, null, null, null, null, Locale.getDefault());
      _context.set(ctx);
    }
    return ctx;
  }

  /**
   * Sets the context of the current thread from a request.
   *
   * @return the new context
   */
  public Context setContext(HttpServletRequest request)
  {
    InMemoryStore store = InMemoryStore.getInstance();
    User user = null;
    String userName = request.getRemoteUser();
    if (userName != null)
    {
      user = store.get(User.class, userName);
      if (user == null)
      {
        user = new User(userName);
      }
    }
    Course course = store.get(Course.class, parseId(Course.DATA_TYPE, request.getParameter("course_id")));
    CourseMembership membership = null;
    if (course != null && user != null)
    {
      membership = store.get(CourseMembership.class, course.getId().toExternalString() + "/" + user.getUserName());
    }
    Id contentId = parseId(blackboard.data.content.Content.DATA_TYPE, request.getParameter("content_id"));
    ContextImpl ctx = new ContextImpl(request, user, course, membership, contentId, request.getLocale());
    _context.set(ctx);
    return ctx;
  }

  /** Forgets the context of the current thread at the end of a request. */
  public void releaseContext()
  {
    _context.remove();
  }

  private static Id parseId(blackboard.persist.DataType type, String externalId)
  {
    try
    {
      return externalId == null ? null : Id.generateId(type, externalId);
    }
    catch (PersistenceException e)
    {
      return null;
    }
  }

  /**
   * Makes the context of the current thread again from a request (e.g. one with other parameters).
   *
   * @return the new context
   */
  public Context refreshContext(HttpServletRequest request)
  {
    return setContext(request);
  }

  /**
   * Sets the context of the current thread for a course and a group of it that the request does
   * not name (as remote calls do), keeping its request, user and locale.
   *
   * @param courseId the course, or null or unset for none
   * @param groupId the group, or null for none
   * @return the new context
   * @throws PersistenceException when a course or group named is not stored
   */
  public Context setContext(Id courseId, Id groupId) throws PersistenceException
  {
    ContextImpl old = (ContextImpl)getContext();
    InMemoryStore store = InMemoryStore.getInstance();
    Course course = Id.isValid(courseId) ? blackboard.persist.course.CourseDbLoader.Default.getInstance().loadById(courseId) : null;
    User user = old.getUser();
    CourseMembership membership = course == null || user == null ? null
        : store.get(CourseMembership.class, course.getId().toExternalString() + "/" + user.getUserName());
    ContextImpl ctx = new ContextImpl(old.getRequest(), user, course, membership, old.getContentId(), old.getLocale());
    if (groupId != null)
    {
      ctx.setGroup(blackboard.persist.course.GroupDbLoader.Default.getInstance().loadById(groupId));
    }
    _context.set(ctx);
    return ctx;
  }
}
