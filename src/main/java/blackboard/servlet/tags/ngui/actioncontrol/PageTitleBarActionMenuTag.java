/*
 * Builds a primary palette action item from the tag's attributes at the end tag, renders it to
 * HTML, and wraps that HTML with the heading in a title-bar action menu renderer. That renderer is
 * handed to the enclosing page title bar's renderer delegate. Attributes are cleared after each
 * end tag, on success or failure.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.data.ngui.PaletteActionItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.PageTitleBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.PageTitleBarActionMenuRenderer;
import blackboard.servlet.renderer.ngui.palette.PaletteActionItemRenderer;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PageTitleBarActionMenuTag extends BodyTagSupport
{
  private static final long serialVersionUID = 4968569848340566663L;
  private List<ContextMenuItem> _collection;
  private String _title;
  private String _heading;
  private String _tooltip;
  private String _iconUrl;

  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      PaletteActionItem paletteActionItem = new PaletteActionItem();
      paletteActionItem.setPrimary(true);
      paletteActionItem.setDropdownItems(_collection);
      paletteActionItem.setIconUrl(_iconUrl);
      paletteActionItem.setToolTipText(_tooltip);
      paletteActionItem.setTitle(_title);
      // The id is a constant, so every menu built by this tag carries the same element id.
      paletteActionItem.setId("addCmItem");
      PaletteActionItemRenderer paiRenderer = new PaletteActionItemRenderer(paletteActionItem);
      
      // The item HTML is rendered before the delegate lookup, so a missing enclosing title bar is
      // only found after this work is done.
      String paletteActionItemHtml = paiRenderer.render();

      PageTitleBarActionMenuRenderer renderer = new PageTitleBarActionMenuRenderer(_heading,paletteActionItemHtml);

      PageTitleBarComponentRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this,
          PageTitleBarComponentRendererDelegate.class, false);
      if (delegate == null)
      {
        // This exception is caught below and rethrown wrapped in a JspException, like any other
        // failure in this method.
        throw new IllegalArgumentException("Page title bar action menu must be in a page title bar tag");
      }
      delegate.setPageTitleBarActionMenuRenderer(renderer);

      reset();
    }
    catch (Exception e)
    {
      // Clearing here too keeps a reused tag instance from carrying attributes from a failed use.
      reset();
      throw new JspException(e);
    }
    return EVAL_PAGE;
  }

  private void reset()
  {
    _collection = null;
    _title = null;
    _iconUrl = null;
    _tooltip = null;
    _heading = null;
  }

  public void setCollection(List<ContextMenuItem> collection)
  {
    _collection = collection;
  }

  public void setTitle(String title)
  {
    _title = title;
  }
  
  public void setHeading(String heading)
  {
    _heading = heading;
  }
  
  public void setTooltip(String tooltip)
  {
    _tooltip = tooltip;
  }

  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  } 

}
