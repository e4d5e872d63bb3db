/*
 * Prints the URL of a named navigation item. When context parameters are given, the current
 * context's request is wrapped so that those parameters show up in its lookups, and the context is
 * refreshed with the wrapper before the URL is built. The original request is restored afterwards,
 * and any failure is rethrown as a JspException.
 */
package blackboard.servlet.tags.navigation;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class UrlTag extends SimpleTagSupport
{
  private String _navItem = null;

  private String _ctxParameters = null;

  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }

  public void setContextParameters(String ctxParameters)
  {
    _ctxParameters = ctxParameters;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void doTag() throws JspException
  {    
    HttpServletRequest origRequest = null;
    try
    {
      NavigationItemControl niControl = NavigationItemControl.createInstance(_navItem);
      // With no context parameters the context is left untouched, and the URL comes from the
      // current request as it stands.
      if(StringUtil.notEmpty(_ctxParameters))
      {
        // NavigationItemControl depends on the ContextManager so let's create a wrapper around the original
        // Request and refresh the context.
        origRequest = ContextManagerFactory.getInstance().getContext().getRequest();
        ContextManagerFactory.getInstance().refreshContext(new ContextRequestWrapper(origRequest, _ctxParameters));
      }

      // Get and output the path
      try
      {
        this.getJspContext().getOut().print(niControl.getUrl());
      }
      finally
      {
        // Restore the context with the original Request
        if(origRequest != null)
        {
          // The restore is in a finally block, so an exception from getUrl does not leave the wrapped
          // request in the context.
          ContextManagerFactory.getInstance().refreshContext(origRequest);
        }
      }

    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
  }

  /**
   * Wraps a request so the extra parameters fill gaps in getParameter and are appended to the path
   * info and URI strings.
   */
  private class ContextRequestWrapper extends HttpServletRequestWrapper
  {
    private final String _ctxParams;

    private Map<String, List<String>> _paramMap = null;

    public ContextRequestWrapper(HttpServletRequest req, String ctxParams)
    {
      super(req);
      _ctxParams = ctxParams;
      _paramMap = UrlUtil.getParameterMapping(_ctxParams);
    }

    @Override
    public String getParameter(String name)
    {
      // A non-empty value from the request wins; the extra parameters are consulted only when the
      // request value is null or empty.
      String param = super.getParameter(name);
      if(StringUtil.notEmpty(param))
      {
        return param;
      }
      if(!_paramMap.containsKey(name))
      {
         return param;
      }
      List<String> value = _paramMap.get(name);
      return value.get(value.size() - 1);
    }

    @Override
    public String getPathInfo()
    {
      // The context parameters go on first, then the request's own parameters from
      // generateQueryParameters.
      StringBuilder sb = new StringBuilder(UrlUtil.appendQueryParamStringToUrl(super.getPathInfo(),
          _ctxParams));
      UrlUtil.appendQueryParamStringToUrl(sb, generateQueryParameters());

      return sb.toString();
    }

    private String generateQueryParameters()
    {
      // Reads through super so the extra parameters are not mixed in; each pair is prefixed with
      // an ampersand, values are not URL-encoded, and only the first value of a repeated name is
      // used.
      Enumeration<String> enumObj = super.getParameterNames();
      StringBuilder queryParams = new StringBuilder();

      String name;
      while(enumObj.hasMoreElements())
      {
        queryParams.append("&");
        name = enumObj.nextElement();
        queryParams.append(name);
        queryParams.append("=");
        queryParams.append(super.getParameter(name));
      }

      return queryParams.toString();
    }

    @Override
    public String getRequestURI()
    {
      StringBuilder sb = new StringBuilder(UrlUtil.appendQueryParamStringToUrl(super.getRequestURI(),
          _ctxParams));
      UrlUtil.appendQueryParamStringToUrl(sb, generateQueryParameters());

      return sb.toString();
    }

    /**
     * Built from the overridden getRequestURI, so the result is that URI with parameters and has
     * no scheme or host.
     */
    public StringBuffer getRequestURL()
    {
      String uri = getRequestURI();
      if(uri == null)
      {
        return null;
      }
      return new StringBuffer(uri);
    }
  }

}
