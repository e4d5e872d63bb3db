/*
 * Writes an HTML base element whose href is the full URL of the current course's web root
 * directory, so relative links on the page resolve against that course's files. Nothing is written
 * when the context has no course.
 */
package blackboard.servlet.tags;

import blackboard.data.course.Course;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.util.UrlUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class PpgBaseTag extends TagSupport
{
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      ContextManager cm = ContextManagerFactory.getInstance();
      Course course = cm.getContext().getCourse();
      if(course != null)
      {
        HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        CourseFileManager cMgr = 
          (CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE);
        // The course's web root directory, found through the course file manager, is made into a
        // full URL using the current request.
        String url = UrlUtil.calculateFullUrl(
            req, cMgr.getWebRootDirectory(course.getCourseId()));
        pageContext.getOut().write("<base href=\"" + url + "\">");
      }
      return EVAL_PAGE;
    }
    catch(Exception e)
    {
      // Any failure, including a missing file manager or a write error, becomes a JspTagException.
      throw new JspTagException(e);
    }
  }
}
