package blackboard.servlet.tags.ngui.summary;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.summary.SummaryDetailRenderer;
import blackboard.servlet.renderer.ngui.summary.SummarySubTocRenderer;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a Second Level TOC link within a Summary Page 
 */
public class SummaryTocSubItemTag extends BodyTagSupport
{
    private static final long serialVersionUID = -5414932926721261290L;

    /**
     * Gets the title for this tag
     */
    public String getTitle()
    {
        return this._title;
    }

    /**
     * Sets the title for this tag
     */
    public void setTitle(String title)
    {
        this._title = title;
    }

    /**
     * Sets the Sub Item number for this tag
     */
    public void setSubItemNum(int SubItemNum)
    {
        _subitemNum = SubItemNum;
    }

    /**
     * Gets the Sub Item number for this tag
     */
    public int getSubItemNum()
    {
        return _subitemNum;
    }


    private String _title;
    private int _subitemNum;
    private java.util.List<SummaryDetailRenderer> _SummaryDetailRendererList;

    /**
     * Adds a SummaryDetailRenderer instance to this Tag's list of SummaryDetailRenderers
     */
    public void addSummaryDetailRenderer(SummaryDetailRenderer SummaryDetailRenderer)
    {
        if (_SummaryDetailRendererList == null)
        {
            _SummaryDetailRendererList = new java.util.ArrayList<SummaryDetailRenderer>();
        }
        _SummaryDetailRendererList.add(SummaryDetailRenderer);
    }

    /**
     * Creates a renderer for this tag
     * 
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag()
    {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("clp_360view");
        String _backTotop = bundle.getString("360view.unit.toc.Backtotop");

        SummarySubTocRenderer renderer = new SummarySubTocRenderer(_title, _SummaryDetailRendererList, _backTotop);
        SummaryTocItemTag delegate = (SummaryTocItemTag) RendererDelegateHelper.findRendererDelegate(this,
                SummaryTocItemTag.class, false);
        // With a top level parent this becomes a second level entry numbered by that parent.
        if (delegate != null)
        {
            delegate.addSubTocItemRenderer(renderer);
        }
        else
        {
            // Otherwise it is promoted to a top level entry; a SummaryTag ancestor is then
            // required or this throws.
            SummaryTag delegateSum = (SummaryTag) RendererDelegateHelper.findRendererDelegate(this, SummaryTag.class,
                    false);
            delegateSum.addTocItemRenderer(renderer);
            // Takes a fresh top level number, consuming one from the summary counter.
            renderer.setItemNum(delegateSum.getItemNum());
        }
        reset();
        return BodyTag.EVAL_PAGE;
    }

    /**
     * Resets the values for this tag
     */
    private void reset()
    {
        _title = null;
        _subitemNum = 0;
        _SummaryDetailRendererList = null;

    }

}
