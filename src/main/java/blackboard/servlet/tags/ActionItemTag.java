package blackboard.servlet.tags;

import blackboard.servlet.data.ActionItemBean;
import blackboard.servlet.data.ActionOption;
import blackboard.util.CdnUtil;

import java.util.Collection;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag for actions (drop-down menu items).
 *
 */
public class ActionItemTag
    extends BodyTagSupport
{
  private String _href;
  private String _title;
  private String _imgUrl;
  private String _target;
  private String _folder;

  boolean _active;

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

  /** Set the item image. */
  public void setImgUrl(String href)
  {
    // The CDN mapping is applied when the attribute is set, so getImgUrl returns the mapped URL
    // rather than the value written in the page.
    _imgUrl = CdnUtil.getCdnURL(href);
  }

  /** Get the item image. */
  public String getImgUrl()
  {
    return _imgUrl;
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

  /** Set the item folder. */
  public void setFolder(String folder)
  {
    _folder = folder;
  }

  /** Get the item folder. */
  public String getFolder()
  {
    return _folder;
  }

  /** Return true if _active is set to true else return false */
  public boolean isActive()
  {
    return _active;
  }

  /**
   * Set the value of _active
   * @param active boolean
   */
  public void setActive(boolean active)
  {
    _active = active;
  }

  /** Get the encapsulated option. */
  public ActionItemBean getActionItem()
  {
    // A new bean is built on each call from the current attribute values, so the bar keeps a
    // snapshot that later resets do not change.
    return new ActionItemBean(getTitle(),getHref(),getImgUrl(),getTarget(),getFolder(),isActive());
  }

  ////////////////////////////////////////////////////////////////////////////
  // BodyTag implementation

  @Override
  public int doStartTag()
    throws JspTagException
  {
    // The ancestor check runs before the body is evaluated, so a misplaced tag fails at once
    // instead of after buffering its content.
    ActionBarTag bar = (ActionBarTag)
      BodyTagSupport.findAncestorWithClass(this,ActionBarTag.class);
    if ( bar == null )
    {
      throw new JspTagException("ActionItemTag must have enclosing ActionBarTag.");
    }

    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()
    throws JspTagException
  {
    try
    {
      ActionBarTag bar = (ActionBarTag)
        BodyTagSupport.findAncestorWithClass(this,ActionBarTag.class);
      if ( bar == null )
      {
        throw new JspTagException("ActionItemTag must have enclosing ActionBarTag.");
      }

      // The item is appended to the enclosing bar's collection, so items appear in the order their
      // tags close within the bar.
      Collection<ActionOption> col = bar.getCollection();
      col.add(getActionItem());

      // Tag handlers may be pooled and reused, so attributes are cleared to keep values from
      // leaking into the next use. _active is not cleared here and carries over unless the page
      // sets it again.
      reset();
      return EVAL_PAGE;
    }
    catch ( Exception e )
    {
      // Every failure, including the missing-ancestor case, is rethrown wrapped in a new
      // JspTagException.
      throw new JspTagException(e);
    }
  }

  private void reset()
  {
      _title = null;
      _href = null;
      _target = null;
      _imgUrl = null;
      _folder = null;
  }
}
