/*
 * Collects one item of a hierarchy list and turns it into a HierarchyListItemRenderer for the
 * enclosing list. doStartTag copies the reorder flag, list id and details class from the nearest
 * HierarchyListTag and starts empty detail and sub-list collections. ItemDetailTag children add
 * details through addItemDetail, and nested lists that end inside the body hand over their
 * renderers through addHierarchyListRenderer. doEndTag renders those sub-lists to HTML, builds the
 * item renderer from the buffered body, passes it to the nearest
 * HierarchyListItemRendererDelegate, and then reset clears the per-item state.
 */
package blackboard.servlet.tags.ngui.hierarchylist;

import blackboard.servlet.data.ngui.ItemDetail;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListItemRenderer;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListItemRendererDelegate;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListRenderer;
import blackboard.servlet.renderer.ngui.hierarchylist.HierarchyListRendererDelegate;
import blackboard.servlet.tags.ngui.container.BaseListContainerItemTag;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * This class renders a list item element for the HierarchyListTag.
 *
 */
public class HierarchyListItemTag extends BaseListContainerItemTag implements ContextMenuRendererDelegate, HierarchyListRendererDelegate
{
  private static final long serialVersionUID = 1001425782270178358L;

  private String _titleColor;

  private List<ItemDetail> _itemDetails;
  private List<HierarchyListRenderer> _sublistRenderers;
  private boolean _reorderable = false;
  private String _parentId;
  private String _itemDetailsClass;

  @Override
  public int doStartTag() throws JspException
  {
    super.doStartTag();
	
    HierarchyListTag parent = (HierarchyListTag)findAncestorWithClass(this, HierarchyListTag.class);
    if(parent == null)
    {
      throw new IllegalArgumentException("HierarchyListItemTag must be directly below an HierarchyListTag");
    }

    // getId on the list tag returns its list id, so _parentId names the enclosing list.
    _reorderable = parent.getReorderable();
    // reset sets these lists to null, so they have to be created here before any child tag adds to
    // them.
    _itemDetails = new ArrayList<ItemDetail>();
    _sublistRenderers = new ArrayList<HierarchyListRenderer>();
    _parentId = parent.getId();
    _itemDetailsClass = parent.getItemDetailsClass();

    return EVAL_BODY_BUFFERED;
  }

@Override
public int doEndTag() throws JspException {
	try {
		super.doEndTag();
		
		String bodyHtml = null;
		BodyContent body = getBodyContent();
		if (body != null) {
			bodyHtml = getBodyContent().getString();
		}
		
		List<String> sublistHtmls = null;	
        // With no sub-lists, sublistHtmls stays null rather than an empty list; otherwise the
        // sub-lists are rendered in the order their nested tags ended.
        if(!_sublistRenderers.isEmpty())
        {
          sublistHtmls = new ArrayList<String>();
          for(HierarchyListRenderer sublistRenderer : _sublistRenderers)
          {
            sublistHtmls.add(sublistRenderer.render());
          }
        }
		
		HierarchyListTag parent = (HierarchyListTag) findAncestorWithClass(
				this, HierarchyListTag.class);
		HierarchyListItemRenderer renderer = new HierarchyListItemRenderer(
				this, parent.isTopLevelList(), bodyHtml, _contextMenuHtml,
				sublistHtmls, _optionElementHtml);
		
		// The enclosing HierarchyListTag implements this delegate and appends the renderer to its
		// own item list.
		HierarchyListItemRendererDelegate delegate = RendererDelegateHelper
				.findRendererDelegate(this,
						HierarchyListItemRendererDelegate.class, false);
		delegate.addHierarchyListItemRenderer(renderer);
	} catch (Exception e) {
		throw new JspException(e);
	}
	// Reached only when rendering succeeded; it nulls the per-item lists so that a reused instance
	// starts clean at the next doStartTag.
	reset();

    return EVAL_PAGE;
}

  public void addItemDetail(ItemDetail detail)
  {
    _itemDetails.add(detail);
  }

  @Override
  protected void reset()
  {
    super.reset();

    // The details class is not cleared here; doStartTag overwrites it from the parent each time.
    _itemDetails = null;
    _sublistRenderers = null;
    _reorderable = false;
    _parentId = null;
    _titleColor = null;
  }
  
    @Override
    public String getId() {
        return _id;
    }

    @Override
    public void setId(String id) {
        _id = id;
    }

  public String getTitleColor()
  {
    return _titleColor;
  }

  public void setTitleColor(String titleColor)
  {
    _titleColor = titleColor;
  }

  public List<ItemDetail> getItemDetails()
  {
    return _itemDetails;
  }

  public boolean isReorderable()
  {
    return _reorderable;
  }

  public String getParentId()
  {
    return _parentId;
  }
  
  public String getItemDetailsClass() { return _itemDetailsClass; }
  
  public String getTitle() {
      return _title;
  }

  @Override
  public void addHierarchyListRenderer(HierarchyListRenderer listRenderer)
  {
    // Called by a nested HierarchyListTag that is not top level when it ends; this works only
    // between doStartTag and reset.
    _sublistRenderers.add(listRenderer);
  }
}
