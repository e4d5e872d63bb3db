package blackboard.servlet.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag that can hand its result to the page as a variable: "var" names it and "scope" (page,
 * request, session or application; page by default) says where it goes.
 */
public abstract class AbstractVarTag
  extends TagSupport
{
  private static final long serialVersionUID = 1L;

  private String _var;
  private String _scope;

  /**
   * @return the name of the variable the result goes into, or null
   */
  public String getVar()
  {
    return _var;
  }

  /**
   * @param var the name of the variable the result goes into
   */
  public void setVar(String var)
  {
    _var = var;
  }

  /**
   * @param scope where the variable goes: page, request, session or application
   */
  public void setScope(String scope)
  {
    _scope = scope;
  }

  /**
   * Puts a value into the tag's scope.
   *
   * @param name the variable's name
   * @param value its value
   */
  protected void setAttribute(String name, Object value)
  {
    pageContext.setAttribute(name, value, Util.getScope(_scope));
  }

  /**
   * Forgets the variable's name and scope, so a reused handler starts clean.
   *
   * @return EVAL_PAGE
   */
  @Override
  public int doEndTag()
    throws JspException
  {
    _var = null;
    _scope = null;
    return EVAL_PAGE;
  }
}
