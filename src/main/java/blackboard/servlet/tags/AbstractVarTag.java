package blackboard.servlet.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the tags that publish a value as a scoped attribute: <code>var</code> names the
 * attribute and <code>scope</code> ("page" by default, "request", "session" or "application")
 * where it goes.
 */
public abstract class AbstractVarTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  private String _var;
  private String _scope;

  /**
   * @return name of the attribute the value goes to, or null
   */
  public String getVar()
  {
    return _var;
  }

  /**
   * @param var name of the attribute the value goes to
   */
  public void setVar(String var)
  {
    _var = var;
  }

  /**
   * @param scope "page" (default), "request", "session" or "application"
   */
  public void setScope(String scope)
  {
    _scope = scope;
  }

  /**
   * Publishes the value under <code>var</code> in the tag's scope.
   */
  protected void setAttribute(Object value)
  {
    setAttribute(_var, value);
  }

  /**
   * Publishes the value under the given name in the tag's scope.
   */
  protected void setAttribute(String name, Object value)
  {
    pageContext.setAttribute(name, value, Util.getScope(_scope));
  }

  @Override
  public int doEndTag() throws JspException
  {
    return EVAL_PAGE;
  }
}
