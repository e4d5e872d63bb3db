/*
 * Builds one item of a canvas list and passes its renderer up to the enclosing canvas. doStartTag
 * requires an enclosing CanvasTag, takes the reorderable flag from it unless one was set
 * explicitly, and picks a template by whether that canvas is top level. During the body, nested
 * CanvasDetailTag and nested CanvasTag children fill the detail and sublist lists. doEndTag
 * renders the sublists, builds a CanvasItemRenderer from the buffered body and state, hands it to
 * the nearest CanvasItemRendererDelegate, then clears all state.
 */
package blackboard.servlet.tags.ngui.canvas;

import blackboard.base.NameValue;
import blackboard.servlet.data.ngui.ItemDetail;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.canvas.CanvasItemRenderer;
import blackboard.servlet.renderer.ngui.canvas.CanvasItemRendererDelegate;
import blackboard.servlet.renderer.ngui.canvas.CanvasRenderer;
import blackboard.servlet.renderer.ngui.canvas.CanvasRendererDelegate;
import blackboard.servlet.tags.ngui.container.BaseListContainerItemTag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

public class CanvasItemTag extends BaseListContainerItemTag implements CanvasRendererDelegate
{
  @Override
  public int doStartTag() throws JspException
  {
    super.doStartTag();
    
    CanvasTag parentTag = (CanvasTag)findAncestorWithClass(this, CanvasTag.class);
    if (parentTag == null)
    {
      throw new IllegalArgumentException("CanvasItemTag must be directly below an CanvasTag");
    }

    // Attribute setters run before doStartTag, so an item that called setReorderableOverride keeps
    // its own value and every other item inherits the canvas setting.
    if (!_reorderableOverride)
      _reorderable = parentTag.getReorderable();

    // addItemDetail and addCanvasRenderer depend on these lists; reset sets them to null, so both
    // only work between this start and the matching end.
    _itemDetails = new ArrayList<ItemDetail>();
    _sublistRenderers = new ArrayList<CanvasRenderer>();

    _parentId = parentTag.getId();
    
    // isTopLevel reads a flag that the parent set in its own doStartTag, which has already run
    // because the parent encloses this tag.
    if(parentTag.isTopLevel())
    {
      _templateName = "/canvas/canvasItem.vm";
    }
    else
    {
      _templateName = "/canvas/canvasItemSubCanvas.vm";
    }
    
    return EVAL_BODY_BUFFERED;
  }

  
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      BodyContent body = getBodyContent();
      String bodyHtml = null;
      // With no buffered body, bodyHtml stays null and is passed to the renderer as null.
      if (body != null)
      {
        bodyHtml = getBodyContent().getString();
      }

      super.doEndTag();

      List<String> sublistHtmls = null;
      // With no nested canvas, sublistHtmls is passed as null rather than as an empty list.
      if (!_sublistRenderers.isEmpty())
      {
        sublistHtmls = new ArrayList<String>();
        for (CanvasRenderer sublistListRenderer : _sublistRenderers)
        {
          // Each nested canvas is rendered to a string here, in the order its end tag registered
          // it.
          sublistHtmls.add(sublistListRenderer.render());
        }
      }

      CanvasItemRenderer renderer = new CanvasItemRenderer(_id, _parentId, _title,
          bodyHtml, _itemDetails, _optionElementHtml, _contextMenuHtml, sublistHtmls, _reorderable, _templateName,
          _cssClasses);
      renderer.setCheckBoxId(_checkBoxId);
      // CanvasTag implements CanvasItemRendererDelegate, so the enclosing canvas normally receives
      // the renderer and renders it in its own doEndTag.
      CanvasItemRendererDelegate delegate = (CanvasItemRendererDelegate) 
          RendererDelegateHelper.findRendererDelegate(this, CanvasItemRendererDelegate.class, false);
      delegate.addCanvasItemRenderer(renderer);
    }
    catch (Exception e)
    {
      // Any failure, including a missing delegate, reaches the page as a JspException wrapping the
      // cause.
      throw new JspException(e);
    }

    reset();

    return EVAL_PAGE;
  }


  public void addItemDetail(ItemDetail itemDetail)
  {
    _itemDetails.add(itemDetail);
  }


  @Override
  protected void reset()
  {
    super.reset();
    _itemDetails = null;
    _sublistRenderers = null;
    // Clearing the override flag as well lets the next use of this handler inherit the canvas
    // setting again.
    _reorderable = false;
    _reorderableOverride = false;
    _parentId = null;
    _templateName = null;
    _cssClasses = null;
    _checkBoxId = null;
  }


  public void addCanvasRenderer(CanvasRenderer listRenderer)
  {
    _sublistRenderers.add(listRenderer);
  }


  public String getCssClasses()
  {
    return _cssClasses;
  }


  public void setCssClasses(String cssClasses)
  {
    this._cssClasses = cssClasses;
  }


  /**
   * Sets the name and value of the check box that selects this item (from a nested checkBoxId tag).
   */
  public void setCheckBoxId(NameValue checkBoxId)
  {
    _checkBoxId = checkBoxId;
  }


  /**
   * The argument is the reorderable value itself; calling this setter at all marks the value as
   * explicit, whatever it is.
   */
  public void setReorderableOverride(boolean reorderableOverride)
  {
    _reorderableOverride = true;
    _reorderable = reorderableOverride;
  }


  private String _cssClasses;
  private NameValue _checkBoxId;
  private List<ItemDetail> _itemDetails;
  private List<CanvasRenderer> _sublistRenderers;
  private boolean _reorderable = false;
  /**
   * transient keeps the override flag out of serialization, while the reorderable value is
   * serialized.
   */
  private transient boolean _reorderableOverride = false;
  private String _parentId;
  private String _templateName;

  private static final long serialVersionUID = 4939645677150375890L;

}
