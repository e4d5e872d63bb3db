package blackboard.servlet.tags.ngui.summary;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.summary.SummarySubTocRenderer;
import blackboard.servlet.renderer.ngui.summary.SummaryTocRenderer;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a Top Level TOC link within a Summary Page
 */
public class SummaryTocItemTag extends BodyTagSupport
{
    private static final long serialVersionUID = 3443742559115507379L;

    /**
     * Gets the title for this tag
     */
    public String getTitle()
    {
        return _title;
    }

    /**
     * Sets the title for this tag
     */
    public void setTitle(String title)
    {
        this._title = title;
    }

    /**
     * Sets the Item number for this tag
     */
    public void setItemNum(int ItemNum)
    {
        _itemNum = ItemNum;
    }

    /**
     * Gets the Item number for this tag
     */
    public int getItemNum()
    {
        return _itemNum;
    }

    private String _title;
    private java.util.List<SummarySubTocRenderer> _tocSubItemRendererList;
    private int _itemNum;
    private int subItemNum = 0;

    /**
     * Adds a SummarySubTocRenderer instance to this tags Renderer List
     */
    public void addSubTocItemRenderer(SummarySubTocRenderer tocSubItemRenderer)
    {
        if (_tocSubItemRendererList == null)
        {
            _tocSubItemRendererList = new java.util.ArrayList<SummarySubTocRenderer>();
        }
        _tocSubItemRendererList.add(tocSubItemRenderer);
        // Each sub-entry gets this item's number and its own 1-based position, e.g. the second
        // child of item 3 becomes 3 and 2.
        tocSubItemRenderer.setItemNum(_itemNum);
        tocSubItemRenderer.setSubItemNum(++subItemNum);
    }

    /**
     * Takes the next Item number from the enclosing Summary tag
     * 
     * @return javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
     */
    @Override
    public int doStartTag()
    {
        // Requires an enclosing SummaryTag; without one this throws a NullPointerException.
        SummaryTag summary = (SummaryTag) findAncestorWithClass(this, SummaryTag.class);
        // The number is taken at start, before the body runs, so nested children see it when they
        // register.
        _itemNum = summary.getItemNum();
        return BodyTag.EVAL_BODY_INCLUDE;
    }

    /**
     * Creates a renderer for this tag
     * 
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag()
    {
        // Children have all registered by end tag time, so the sub list is complete here.
        SummaryTocRenderer renderer = new SummaryTocRenderer(_title, _itemNum, _tocSubItemRendererList);
        SummaryTag delegate = (SummaryTag) RendererDelegateHelper.findRendererDelegate(this, SummaryTag.class, false);
        delegate.addTocItemRenderer(renderer);

        reset();
        return BodyTag.EVAL_PAGE;
    }

    /**
     * Resets the values for this tag
     */
    private void reset()
    {
        // Resetting the sub counter restarts child numbering at 1 for the next item.
        subItemNum = 0;
        _title = null;
        _itemNum = 0;
        _tocSubItemRendererList = null;
    }

}
