package blackboard.servlet.tags;

import blackboard.data.course.ButtonStyle;
import blackboard.data.course.Course;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.session.BbSession;
import blackboard.platform.session.BbSessionManagerService;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.platform.session.CourseContext;
import blackboard.servlet.util.InterfaceManager;
import blackboard.util.CdnUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom Tag for the course title bar. Uses a default background color, and a background
 * image taken from the course button style if there is one.
 */
public class CourseTitlebarTag extends TagSupport
{
  
  /** The request attribute names used by the included JSPs. */
  public static final String TITLE_ATTRIBUTE =  "title";
  public static final String BACKGROUND_ATTRIBUTE = "background";  
  public static final String BG_COLOR_ATTRIBUTE = "bgcolor";
  public static final String TEXT_COLOR_ATTRIBUTE = "textColor";
    
  /** the color this interface would use for the title bar */
  private static final String BGCOLOR = "#003366";
 
  /** The page that is inserted at the start of the tag. */
  private static final String START_JSP = "/taglib/course-titlebar-start.jsp";

  /** The page that is inserted at the end of the tag. */
  private static final String END_JSP = "/taglib/course-titlebar-end.jsp";

  /** The name of this TagHandler class. */
  private static final String TAG_NAME = "CourseTitlebarTag";

  /** The name of this interface. */
  String _interfaceName = "standard";
  
  // The optional title to display in the title bar.
  private String _title;
  
  // The backgound image to display in the title bar if any.
  private String _background = "";
    
  // the bg color used by this tag
  private final String _bgcolor = BGCOLOR;
  
  //the textcolor of this button style
  private String _textColor = "#ffffff";
  
  /**
   * Sets the optional title to display in the title bar.
   * 
   * @param title The optional title to display in the title bar.
   */
  public void setTitle(String title) { _title = title; }
  
  /**
   * Returns the optional title to display in the title bar.
   * 
   * @return The optional title to display in the title bar.
   */
  public String getTitle() { return _title; }
  
  /**
   * Always the fixed default color; no setter changes it.
   */
  public String getBgColor() { return _bgcolor; }
  
  /**
   * Returns the optional background image to display in the title bar.
   * 
   * @return The optional background to display in the title bar.
   */
  public String getBgImg() { return _background; }
  
  /**
   * Returns the text color of the course button style.
   * 
   * @return The text color.
   */
  
  public String getTextColor()
  {
    return _textColor;
  }

  /**
   * Called when the JSP engine begins processing of this tag.
   * 
   * @throws JspTagException
   *           If there is an error processing the JSP tag.
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
    BbSessionManagerService sessionService = BbSessionManagerServiceFactory.getInstance();
    BbSession bbSession = sessionService.getSession(req);
    // The session service must return a session for this request; a null session or course context
    // would fail here before any fallback.
    CourseContext ctx = bbSession.lookupCourseContext(req);
    //get the course for this page
    Course theCourse = null;
    try
    {
      theCourse = ctx.getCourse();
    }
    catch(KeyNotFoundException ke)
    {
      // A missing course is logged but not thrown, so the enclosing CoursePageTag can still supply
      // one.
      LogServiceFactory.getInstance().logError("KeyNotFoundException in " + TAG_NAME + ": " + ke.toString());
      //fall back to an enclosing CoursePageTag below
    }
    catch(PersistenceException pe)
    {
      LogServiceFactory.getInstance().logError("PersistenceException in " + TAG_NAME + ": " + pe.toString());
      //fall back to an enclosing CoursePageTag below
    }
    
    // try and see if we were passed a course object from CoursePageTag
    if (theCourse == null)
    {
      // An enclosing CoursePageTag is used only when the context yielded no course.
      CoursePageTag cp = (CoursePageTag) findAncestorWithClass(this, CoursePageTag.class);
      
      if (cp == null)
      {        
        // Neither a course context nor an enclosing CoursePageTag is available, so the title bar
        // cannot be built.
        throw new JspTagException("CourseTitlebarTag must have enclosing CoursePageTag or must be in the Course context.");
      }
      else
      {
        // The ancestor's course may itself be null, in which case no button style is read and the
        // defaults are kept.
        theCourse = cp.getCourse();
      }
    }
   
    //retrieve the button style to see if this course has an associated banner image
    ButtonStyle bs = null;
    if (theCourse != null)
      bs = theCourse.getButtonStyle();
    _background = "";
    _textColor = "#ffffff";
    
    if (bs != null)
    {
      // The text color is paired with the banner image, so it is replaced only when a button style
      // exists.
      _textColor = bs.getTextColor(); //grab color to go with this background
      String strName = bs.getName(); //the banner name
      String strType = bs.getType().toExternalString(); //external string value
      // Keeps only the text after the last dot, lowercased; for example "a.b.Tab" becomes "tab",
      // and a value with no dot is used whole.
      strType = strType.substring(strType.lastIndexOf(".") + 1).toLowerCase(); //decompose the type
      
      // The image path is built only when both parts are present; otherwise _background stays
      // empty.
      if(strType != null && strName != null)
        _background = CdnUtil.getCdnURL("/images/ci/cnavbtns/" + strType + "/" + strName + "/bg.gif");
    } 
    
    try
    {
      // These request attributes are read by the included start page, so they must be set before
      // the include.
      pageContext.setAttribute(TITLE_ATTRIBUTE, _title, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(BACKGROUND_ATTRIBUTE, _background, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(BG_COLOR_ATTRIBUTE, _bgcolor, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(TEXT_COLOR_ATTRIBUTE, _textColor, PageContext.REQUEST_SCOPE);
      InterfaceManager.includeNoFlush(pageContext, START_JSP);
      return EVAL_BODY_INCLUDE;
    }
    catch (IOException ioe)
    {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + ioe);
    }
    catch (ServletException se)
    {
      throw new JspTagException("ServletException in " + TAG_NAME + ": " + se);
    }
  }

  /**
   * Called when the JSP engine ends processing of this tag.
   * 
   * @return Always returns "EVAL_PAGE".
   */
  @Override
  public int doEndTag() throws JspTagException
  {
    try
    {
      // The end page closes the markup that the start page opened, so it is included after the
      // body.
      InterfaceManager.includeNoFlush(pageContext, END_JSP);
      return EVAL_PAGE;
    }
    catch (IOException ioe)
    {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + ioe);
    }
    catch (ServletException se)
    {
      throw new JspTagException("ServletException in " + TAG_NAME + ": " + se);
    }
  }
}
