/*
 * Base for list item tags. At start it requires an enclosing list renderer delegate and copies the
 * option element html stored under this item's id in the nearest BaseListContainerTag. At end it
 * renders any context menu set through setContextMenuRenderer into _contextMenuHtml. Subclasses
 * call both through super, build their item from the protected fields, then call reset so a reused
 * tag instance starts clean.
 */
package blackboard.servlet.tags.ngui.container;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererDelegate;
import blackboard.servlet.renderer.ngui.container.BaseListContainerRendererDelegate;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * BaseListContainerItemTag, base tag for items of a list container; picks up the
 * option element html from the parent list and renders the item's context menu
 */
public class BaseListContainerItemTag extends BodyTagSupport implements ContextMenuRendererDelegate {
    private static final long serialVersionUID = -3277862625829561208L;

    // attributes
    protected String _id;
    protected String _title;
    protected String _optionElementHtml;
    protected String _contextMenuHtml;
    protected transient ContextMenuRenderer _contextMenuRenderer;

    public int doStartTag() throws JspException {
        // the item must be nested within a list container
        BaseListContainerRendererDelegate listDelegate = RendererDelegateHelper.findRendererDelegate(this,
                BaseListContainerRendererDelegate.class, false);
        if (listDelegate == null) {
            throw new JspException(
                    "List Item ( ContentListItem, CanvasItem) " +
                    "tags must be within parent tag (BaseListContainerTag) that implement BaseListContainerRendererDelegate .");
        }
                
        BaseListContainerTag parent = (BaseListContainerTag) findAncestorWithClass(this, BaseListContainerTag.class);
        // The lookup uses _id, so the id attribute must be set before the start tag runs; an id
        // the container has no entry for gives null html.
        _optionElementHtml = parent.getListOptionElementRenderer(_id);
        // Buffers the body so subclasses can read it with getBodyContent in doEndTag.
        return EVAL_BODY_BUFFERED;
    }
    
    public int doEndTag() throws JspException {
        if (_contextMenuRenderer != null) { // Render the BbContextMenu within
            try {
                // Rendering here lets subclasses that call super.doEndTag first read
                // _contextMenuHtml; without a renderer it stays as reset left it.
                _contextMenuHtml = _contextMenuRenderer.render();
            } catch (IOException ioe) {
                throw new JspException(ioe);
            }
        }
        
        return EVAL_PAGE;
    }

    public void setContextMenuRenderer(ContextMenuRenderer renderer) {
        _contextMenuRenderer = renderer;
    }

    public void setTitle(String title) { _title = title; }
    
    public void setId(String id) { _id = id; }
    
    protected void reset() {
        _id = null;
        _title = null;
        _contextMenuRenderer = null;
        _contextMenuHtml = null;
        _optionElementHtml = null;
    }
}
