/*
 * Wraps a request so that reads of a fixed set of attribute names return null. Every other
 * attribute passes through to the wrapped request.
 */
package blackboard.servlet.renderer;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Hides the restricted attributes of the wrapped request.
 */
public class CrossContextAttributeRequestWrapper extends HttpServletRequestWrapper
{
  private static String[] RESTRICTED_NAMES =
      { "org.springframework.web.context.request.async.WebAsyncManager.WEB_ASYNC_MANAGER" };

  public CrossContextAttributeRequestWrapper(HttpServletRequest req)
  {
    super(req);
  }

  @Override
  public Object getAttribute(String name)
  {
    // Only getAttribute is filtered, so a listed name reads as null even when the underlying
    // request holds a value for it.
    if (_nameSet.contains(name))
    {
      return null;
    }
    return super.getAttribute(name);
  }

  private static final Set<String> _nameSet = new HashSet<String>();

  static
  {
    for (String name : RESTRICTED_NAMES)
    {
      _nameSet.add(name);
    }
  }
}
