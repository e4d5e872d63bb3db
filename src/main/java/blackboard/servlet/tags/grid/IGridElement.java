/*
 * Shared contract for the grid and its rows, columns and cells. It covers identifiers, read-only
 * and safe-edit flags, three HTML outputs, attributes and a Type tag naming which of the four
 * kinds an element is.
 */
package blackboard.servlet.tags.grid;

import javax.servlet.jsp.JspTagException;

public interface IGridElement
{
  public abstract void setIdentifier(String identifier);

  public abstract String getIdentifier();

  public abstract String getElementId();

  public abstract boolean getIsReadOnly();

  public abstract void setIsReadOnly(boolean val);

  public abstract void setIsSafeEditMode(boolean val);

  public abstract boolean getIsSafeEditMode();

  public String getEditHtml() throws JspTagException;

  public String getHtml() throws JspTagException;

  public String getViewHtml() throws JspTagException;

  public String getAttributeHtml(String identifier);

  public void setAttribute(String name, String value);

  public Type getType();

  /**
   * GridView.getType returns GRID and Row.getType returns ROW.
   */
  public enum Type
  { GRID, ROW, COLUMN, CELL };
}
