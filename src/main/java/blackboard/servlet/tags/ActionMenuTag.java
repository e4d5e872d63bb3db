package blackboard.servlet.tags;

import blackboard.servlet.data.ActionMenuBean;
import blackboard.servlet.data.ActionOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
* Tag for resource menu.
*/
public class ActionMenuTag 
  extends ActionItemTag
{
  /** Menu items for this menu */
  List<ActionOption> _menuItems = new ArrayList<ActionOption>();

  ////////////////////////////////////////////////////////////////////////////
  // Getters and Setters

  @Override
  public ActionMenuBean getActionItem()
  {
    // The bean receives the live menu item list itself, so the list is not replaced until reset
    // runs after the bean is added.
    return new ActionMenuBean(getTitle(), getImgUrl(), getMenuItems());
  }

  ////////////////////////////////////////////////////////////////////////////
  // BodyTag Implementation

  /**
   * Start Tag
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    ActionBarTag bar = (ActionBarTag)
      BodyTagSupport.findAncestorWithClass(this,ActionBarTag.class);
    if ( bar == null )
    {
      throw new JspTagException("ActionItemTag must have enclosing ActionBarTag.");
    }

    // The nested items go into a copy of the given menu items (or a fresh list when none are given;
    // reset clears them), so items from an earlier use of a pooled handler are not carried into
    // this menu.
    _menuItems = _menuItems == null ? new ArrayList<ActionOption>() : new ArrayList<ActionOption>(_menuItems);
    return EVAL_BODY_BUFFERED;
  }
  
  @Override
  public int doEndTag()
    throws JspTagException
  {
      ActionBarTag bar = (ActionBarTag)
        BodyTagSupport.findAncestorWithClass(this,ActionBarTag.class);
      if ( bar == null )
      {
        throw new JspTagException("ActionItemTag must have enclosing ActionBarTag.");
      }

      Collection<ActionOption> col = bar.getCollection();
      col.add(getActionItem());

      // This calls the private reset of this class, which clears only the menu items; the
      // inherited title and image fields stay set.
      reset();
      return EVAL_PAGE;
  }

  /** Return the menuItems */
  public List<ActionOption> getMenuItems()
  {
      return _menuItems;
  }
  
  /** Set the menuItems */
  public void setMenuItems(List<ActionOption> menuItems)
  {
      _menuItems = menuItems;
  }
  
  private void reset()
  {
      _menuItems = null;
  }
}
