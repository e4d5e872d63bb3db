/*
 * Collects ViewToggleItem objects from nested item tags and renders them as one view toggle when
 * the enclosing tag closes. doStartTag makes a fresh item list, each child ViewToggleItemTag
 * appends to it through addViewToggleItem during its own doEndTag, and doEndTag validates the
 * list, picks a title and either hands a renderer to an ancestor delegate or writes the markup
 * directly to the page. The list exists only between doStartTag and reset, so items can only be
 * added while the tag body is being evaluated.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.data.ngui.ViewToggleItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ViewToggleRenderer;
import blackboard.servlet.renderer.ngui.ViewToggleRendererDelegate;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A view Toggle parent tag. THis must enclose 1..n items.
 *
 * {@link ViewToggleItemTag}
 */
public class ViewToggleTag extends BodyTagSupport
{
  private String _title;
  /**
   * Null outside the tag's start/end span; created in doStartTag and cleared in reset.
   */
  private List<ViewToggleItem> _items;

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
   */
  @Override
  public int doStartTag()
  {
    _items = new ArrayList<ViewToggleItem>();
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // An empty toggle is rejected; the IllegalArgumentException is caught below and rethrown
      // wrapped in a JspException.
      if(_items.size() ==  0)
        throw new IllegalArgumentException("View toggle must have one or more items.");

      // The toggle is treated as global only when it sits somewhere inside a BreadcrumbBarTag.
      boolean isGlobal = findAncestorWithClass(this, BreadcrumbBarTag.class) != null;
      // A null or empty title falls back to the localized accessibility heading from the ng_tags
      // bundle.
      String title = StringUtil.isEmpty(_title) ?
        LocalizationUtil.getBundleString("ng_tags", "viewtoggle.accessibility.heading") :
          _title;

      ViewToggleRenderer renderer = new ViewToggleRenderer(_items, title, isGlobal);
      ViewToggleRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(
        this,
        ViewToggleRendererDelegate.class,
        false);
      // An enclosing delegate takes the renderer and decides when to render it; with no delegate
      // the markup is written to the current page output immediately.
      if(delegate != null)
        delegate.setViewToggleRenderer(renderer);
      else
        renderer.render(pageContext.getOut());

      reset();
      return EVAL_PAGE;
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }
  }

  /**
   * Sets the title
   * @param title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  private void reset()
  {
    _items = null;
    _title = null;
  }

  /**
   * Adds a view toggle item to this tag
   * @param item
   */
  public void addViewToggleItem(ViewToggleItem item)
  {
    _items.add(item);
  }
}
