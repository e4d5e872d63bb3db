package blackboard.platform.context.impl;

import blackboard.platform.context.ContextManagerFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform host's request set-up: gives each request its platform context (see
 * {@link blackboard.platform.context.ContextManager#setContext}) and forgets it afterwards.
 */
public class ContextFilter implements Filter
{
  @Override
  public void init(FilterConfig config)
  {
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws IOException, ServletException
  {
    ContextManagerFactory.getInstance().setContext((HttpServletRequest)request);
    try
    {
      chain.doFilter(request, response);
    }
    finally
    {
      ContextManagerFactory.getInstance().releaseContext();
    }
  }

  @Override
  public void destroy()
  {
  }
}
