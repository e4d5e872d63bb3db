package blackboard.servlet.tags;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.util.InterfaceManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom Tag for course pages that may not be in the context of a course (i.e. course description).
 * The course is taken from the context, the course attribute, or loaded by the course ID attribute.
 */
public class CoursePageTag extends TagSupport
{
  private static final long serialVersionUID = -5742591781738003427L;

  /** The bean names of the course ID and course objects as seen in the scripting environment. */
  public static final String COURSE_ID_ATTRIBUTE =  "courseId";
  public static final String COURSE_ATTRIBUTE = "course";

  /** The page that is inserted at the start of the tag. */
  private static final String START_JSP = "/taglib/course-page-start.jsp";

  /** The name of this TagHandler class. */
  private static final String TAG_NAME = "CoursePageTag";

  /** The handler for the Course object associated with this tag. */
  private transient Course _course;
  
  /** The handler for the ID of the Course object associated with this tag. */
  private transient Id _courseId;
  
  /**
   * Sets the course to view
   * 
   * @param course The course to set.
   */
  public void setCourse(Course course) { _course = course; }
  
  /**
   * Returns the course.
   * 
   * @return The course.
   */
  public Course getCourse() { return _course; }
  
  /**
   * Sets the course ID to view
   * 
   * @param courseId The course ID to view.
   */
  public void setCourseId(Id courseId) { _courseId = courseId; }
  
  /**
   * Returns the course ID.
   * 
   * @return The course ID.
   */
  public Id getCourseId() { return _courseId; }
  
  /**
   * Called when the JSP engine begins processing of this tag.
   * 
   * @throws JspTagException
   *           If there is an error processing the JSP tag.
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    //look for the course object in the context first if we didnt explicitly set it
    if(_course == null)
    {
      // Context is consulted only when no course was set explicitly through the course attribute.
      Context ctx = ContextManagerFactory.getInstance().getContext();
      // Without a course context the course stays null and the ID lookup below is the remaining
      // source.
      if(ctx.hasCourseContext())
        _course = ctx.getCourse();
      else
        LogServiceFactory.getInstance().logInfo("No course in context to get");
    }

    try
    {
      //if no course yet try lookup by course ID
      if(_course == null && _courseId != null)
      {
        CourseDbLoader cl = CourseDbLoader.Default.getInstance();
        // Only reached when neither the attribute nor the context supplied a course, so an
        // explicitly set course always wins over the ID.
        _course = cl.loadById(_courseId);
      }
      
      //push the course and course ID onto the request scope for the included JSP
      pageContext.setAttribute(COURSE_ATTRIBUTE, _course, PageContext.REQUEST_SCOPE);
      // Both attributes are set in request scope even when null, so the included page must handle
      // a missing course or ID.
      pageContext.setAttribute(COURSE_ID_ATTRIBUTE, _courseId, PageContext.REQUEST_SCOPE);
      // The start page is included before the body so it can read the course attributes just
      // published.
      InterfaceManager.includeNoFlush(pageContext, START_JSP);
      // The body is evaluated as is, and doEndTag adds no closing page.
      return EVAL_BODY_INCLUDE;
    }
    catch (IOException ioe)
    {
      LogServiceFactory.getInstance().logError("IOException in " + TAG_NAME + ": " + ioe.toString());
      throw new JspTagException("IOException in " + TAG_NAME + ": " + ioe.toString());
    }
    catch (ServletException se)
    {
      LogServiceFactory.getInstance().logError("ServletException in " + TAG_NAME + ": " + se.toString());
      throw new JspTagException("ServletException in " + TAG_NAME + ": " + se.toString());
    }
    catch(PersistenceException pe)
    {
      LogServiceFactory.getInstance().logError("PersistenceException in " + TAG_NAME + ": " + pe.toString());
      throw new JspTagException("PersistenceException in " + TAG_NAME + ": " + pe.toString());
    }
    catch(Exception e)
    {
      // This catch-all turns any other failure, such as a runtime error from the context, into a
      // JspTagException after logging it.
      LogServiceFactory.getInstance().logError("Exception in " + TAG_NAME + ": " + e.toString());
      throw new JspTagException("Exception in " + TAG_NAME + ": " + e.toString());
    }
  }

  /**
   * Called when the JSP engine ends processing of this tag.
   * 
   * @return Always returns "EVAL_PAGE".
   */
  @Override
  public int doEndTag()
  {
    // Jasper reuses the handler, so the next use must not see this use's course.
    _course = null;
    _courseId = null;
    return EVAL_PAGE;
  }
}
