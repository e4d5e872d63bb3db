/*
 * Declares the opening and closing markup that a grid container puts around its contents.
 */
package blackboard.servlet.tags.grid;

import javax.servlet.jsp.JspTagException;

public interface IGridContainer
{
  public String getStartHtml() throws JspTagException;
  
  public String getEndHtml() throws JspTagException;
}
