package blackboard.servlet.tags;

import blackboard.servlet.data.ActionMenuItemBean;
import blackboard.servlet.data.ActionOption;

import java.util.Collection;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag for action menu items (drop-down menu items).
 *
 */
public class ActionMenuItemTag
    extends BodyTagSupport
{
  private String _href;
  private String _title;
  private String _target;

  ////////////////////////////////////////////////////////////////////////////
  // Getters and Setters

  /** Set the item href. */
  public void setHref(String href)
  {
    _href = href;
  }

  /** Get the item href. */
  public String getHref()
  {
    return _href;
  }

  /** Set the item title. */
  public void setTitle(String title)
  {
    _title = title;
  }

  /** Get the item title. */
  public String getTitle()
  {
    return _title;
  }

  /** Set the item target. */
  public void setTarget(String target)
  {
    _target = target;
  }

  /** Get the item target. */
  public String getTarget()
  {
    return _target;
  }

  /** Get the encapsulated option. */
  public ActionMenuItemBean getActionItem()
  {
    // Only title, href and target reach the bean; the item has no image, folder or active state.
    return new ActionMenuItemBean(getTitle(), getHref(), getTarget());
  }

  ////////////////////////////////////////////////////////////////////////////
  // BodyTag implementation

  @Override
  public int doStartTag()
    throws JspTagException
  {
    // The enclosing tag must be an ActionMenuTag, not an ActionBarTag; the item is added to that
    // menu's own item list.
    ActionMenuTag menu = (ActionMenuTag)
      BodyTagSupport.findAncestorWithClass(this,ActionMenuTag.class);
    if ( menu == null )
    {
      throw new JspTagException("ActionMenuItemTag must have enclosing ActionMenuTag.");
    }

    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
      throws JspTagException
  {
    ActionMenuTag menu = (ActionMenuTag)
      BodyTagSupport.findAncestorWithClass(this,ActionMenuTag.class);
    if ( menu == null )
    {
      throw new JspTagException("ActionMenuItemTag must have enclosing ActionMenuTag.");
    }

    // The menu's list must be non-null here; ActionMenuTag creates a fresh list in doStartTag, so
    // items added in its body land there.
    Collection<ActionOption> col = menu.getMenuItems();
    col.add(getActionItem());

    return EVAL_PAGE;
  }
}
