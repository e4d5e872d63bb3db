package blackboard.servlet.util;

import blackboard.platform.servlet.processing.BbServletResponseWrapper;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Utility class for managing interfaces, i.e. look&amp;feel, and for generating paths to
 * resources in interfaces.
 */
public class InterfaceManager
{
  /**
   * Base path where the taglibs web application contains interfaces
   */
  private static final String TAGLIB_URI = "/webapps/taglibs";

  private static final String PLUGIN_URI = "/plugins";

  /** Root directory path for interfaces */
  private static final String IF_ROOT = "/interfaces";

  /** Default interface name */
  private static final String DEFAULT_IF = "standard";

  /**
   * Includes the given JSP page using the current context as the selector for which interface to use.
   */
  public static void includeNoFlush(PageContext pageContext, String relUri) throws ServletException, IOException
  {
    String interfaceRelUri = IF_ROOT + "/" + getInterfaceName(pageContext) + relUri;
    ServletContext app = pageContext.getServletContext();
    ServletContext ctx = app.getContext(TAGLIB_URI);
    ServletRequest req = pageContext.getRequest();
    ServletResponse res = pageContext.getResponse();
    // The include writes into a buffering wrapper rather than the live response, so the page
    // output is never flushed. The captured text is then written to the JSP writer, in order,
    // after the included page has run.
    BbServletResponseWrapper wrapper = new BbServletResponseWrapper((HttpServletResponse) res);
    RequestDispatcher rd = ctx.getRequestDispatcher(interfaceRelUri);
    rd.include(req, wrapper);   
    pageContext.getOut().write(wrapper.getContents());
  }

  /**
   * Same as the overload above, but the page is resolved as relPath + "/" + page inside the given
   * webapp context, with no interface name involved.
   */
  public static void includeNoFlush(PageContext pageContext, String page, String webapp, String relPath)
    throws ServletException, IOException
  {
    String interfaceRelUri = relPath + "/" + page;
    ServletContext app = pageContext.getServletContext();
    ServletContext ctx = app.getContext(webapp);
    ServletRequest req = pageContext.getRequest();
    ServletResponse res = pageContext.getResponse();
    BbServletResponseWrapper wrapper = new BbServletResponseWrapper((HttpServletResponse) res);
    RequestDispatcher rd = ctx.getRequestDispatcher(interfaceRelUri);
    rd.include(req, wrapper);    
    pageContext.getOut().write(wrapper.getContents());

  }
  
  /**
   * Includes the given JSP page using the current context as the selector for which interface to use.
   * 
   * @param pageContext the JSP's page context
   * @param relUri the relative URI of the JSP to include
   */
  public static void include(PageContext pageContext, String relUri) throws ServletException, IOException
  {
    String interfaceRelUri = IF_ROOT + "/" + getInterfaceName(pageContext) + relUri;
    ServletContext app = pageContext.getServletContext();
    ServletContext ctx = app.getContext(TAGLIB_URI);
    RequestDispatcher rd = ctx.getRequestDispatcher(interfaceRelUri);
    ServletRequest req = pageContext.getRequest();
    ServletResponse res = pageContext.getResponse();
    // The JSP writer is flushed before the include so page output already buffered goes out first,
    // and flushed again after so later output stays in order.
    pageContext.getOut().flush();
    rd.include(req, res);
    pageContext.getOut().flush();
  }

  public static void include(PageContext pageContext, String page, String webapp, String relPath)
    throws ServletException, IOException
  {
    String interfaceRelUri = relPath + "/" + page;
    ServletContext app = pageContext.getServletContext();
    ServletContext ctx = app.getContext(webapp);
    RequestDispatcher rd = ctx.getRequestDispatcher(interfaceRelUri);
    ServletRequest req = pageContext.getRequest();
    ServletResponse res = pageContext.getResponse();

    pageContext.getOut().flush();
    rd.include(req, res);
    pageContext.getOut().flush();
  }

  /**
   * Returns the path to a style sheet.
   */
  public static String getCssPath(PageContext pageContext, String relUri)
  {
    String uri = new StringBuilder().append(TAGLIB_URI).append(IF_ROOT).append("/").append(getInterfaceName(pageContext))
                                    .append("/stylesheets").append(relUri).toString();
    return uri;
  }

  /**
   * Prefixes relUri with "/plugins", so relUri is expected to begin with "/".
   */
  public static String getPluginPath(String relUri)
  {
    String uri = new StringBuilder().append(PLUGIN_URI).append(relUri).toString();
    return uri;
  }

  public static String getInterfaceName(PageContext pageContext)
  {
    String interfaceName = DEFAULT_IF;
    // With no page context or no ifName parameter, the default interface "standard" is used.
    if (pageContext != null && pageContext.getRequest().getParameter("ifName") != null)
    {
      String requested = pageContext.getRequest().getParameter("ifName");
      // Only a name with no slash, backslash, percent sign or ".." is used, so the request
      // parameter cannot move the include path out of the interfaces root. For example "../x"
      // falls back to "standard".
      if (isSingleSegment(requested))
      {
        interfaceName = requested;
      }
    }
    return interfaceName;
  }

  private static boolean isSingleSegment(String name)
  {
    return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('%') < 0 && !name.contains("..");
  }

}
