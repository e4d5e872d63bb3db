package blackboard.servlet.tags.ngui.navMenu;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.navmenu.NavMenuItemRenderer;
import blackboard.servlet.renderer.ngui.navmenu.NavMenuItemRendererDelegate;
import blackboard.servlet.tags.ngui.container.BaseListContainerItemTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * This tag represents an item inside a Nav Menu List.
 *
 *
 * @see NavMenuTag
 */
public class NavMenuItemTag
  extends BaseListContainerItemTag
  implements ContextMenuRendererDelegate
{
  private static final long serialVersionUID = 1L;

  // instance variables
  private String _parentId;

  private String _onClick;

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag()
      throws JspException
  {
    // The NavMenuTag ancestor's id wins; the page-scope "NavMenuTag.id" attribute is only a
    // fallback for items rendered outside a nesting NavMenuTag, such as in an included page.
    NavMenuTag parent = (NavMenuTag)findAncestorWithClass(this,NavMenuTag.class);
    if(parent==null)
    {
      _parentId = (String)this.pageContext.getAttribute("NavMenuTag.id", PageContext.PAGE_SCOPE);
    }
    else
    {
      _parentId = parent.getId();
    }
    // Fails before the body is evaluated, so an item without a resolvable parent id never renders
    // or registers.
    if(StringUtil.isEmpty(_parentId))
      throw new IllegalArgumentException("NavMenuItemTag requires the Id of the parent to be specified");
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag()
      throws JspException
  {
    // initialize renderer with any contents parsed so far
    try
    {
      // The superclass end step runs first, so the fields it fills (such as the context menu and
      // option element HTML) are set before they go into the renderer.
      super.doEndTag();
      BodyContent body = getBodyContent();
      String bodyHtml = null;
      if (body != null)
        bodyHtml = getBodyContent().getString();

      NavMenuItemRenderer renderer = new NavMenuItemRenderer(
          _id, _parentId, _title, _onClick, _contextMenuHtml, bodyHtml, _optionElementHtml);

      // get the renderer delegate
      NavMenuItemRendererDelegate delegate = (NavMenuItemRendererDelegate)
          RendererDelegateHelper.findRendererDelegate(
                                                      this,
                                                      NavMenuItemRendererDelegate.class,
                                                      false);
      // With no enclosing delegate the item writes itself straight to the page; otherwise the
      // delegate owns rendering, and the order of calls sets the item order.
      if (delegate == null)
      {
        // if there isn't one, just write out the contents
        // of this element.
        renderer.render(pageContext.getOut());
      }
      else
      {
        // if there is, hand the renderer to it
        delegate.addNavMenuItemRenderer(renderer);
      }
    }
    catch(Exception e)
    {
      throw new JspException(e);
    }

    // Only reached on success; tag instances can be pooled and reused, so state must be cleared
    // before the next use.
    reset();
    return EVAL_PAGE;
  }

  @Override
  protected void reset()
  {
    super.reset();
    // The parent id is worked out again on every start, so it must not carry over to a reused
    // instance.
    _parentId = null;
  }


  /**
   * get the id of this list-item
   */
  public String getId()
  {
    return _id;
  }

  /**
   * set the id of this list-item
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * get the parent tag's id of this list-item
   */
  public String getParentId()
  {
    return this._parentId;
  }

  /**
   * get the title for the context menu
   */
  public String getTitle()
  {
    return _title;
  }

  public String getOnClick()
  {
    return _onClick;
  }

  public void setOnClick(String onClick)
  {
    this._onClick = onClick;
  }

}
