package blackboard.servlet.tags.ngui.summary;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.summary.SummaryDetailRenderer;
import blackboard.servlet.renderer.ngui.summary.SummaryDetailSectionRenderer;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a Detail panel within a Summary Page
 */

public class SummaryDetailTag extends BodyTagSupport
{
    private static final long serialVersionUID = 4431432354512346443L;

    /**
     * Retrieves the title for this tag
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
        _title = title;
    }

    private String _title;
    private java.util.List<SummaryDetailSectionRenderer> _SummaryDetailSectionRendererList;

    /**
     * Adds a SummaryDetailSectionRenderer to the list of sections for this Detail Panel
     */
    public void addSummaryDetailSectionRenderer(SummaryDetailSectionRenderer SummaryDetailSectionRenderer)
    {
        if (_SummaryDetailSectionRendererList == null)
        {
            _SummaryDetailSectionRendererList = new java.util.ArrayList<SummaryDetailSectionRenderer>();
        }
        _SummaryDetailSectionRendererList.add(SummaryDetailSectionRenderer);
    }

    /**
     * Create a renderer for the Detail Panel
     * 
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag()
    {
        // The section list is null, not empty, when no section tags were nested.
        SummaryDetailRenderer renderer = new SummaryDetailRenderer(_title, _SummaryDetailSectionRendererList);
        SummaryTocSubItemTag delegate = (SummaryTocSubItemTag) RendererDelegateHelper.findRendererDelegate(this,
                SummaryTocSubItemTag.class, false);
        // A sub-item parent means this panel belongs to a third level TOC entry, so it is flagged
        // for the sub TOC and gets no back-to-top link.
        if (delegate != null)
        { // if the parent tag is a third level TOC item
            delegate.addSummaryDetailRenderer(renderer);
            renderer.setAddToSubToc(true);
        }
        else
        {// if the parent tag is not a third level TOC item
            // Only panels directly under a top level TOC item get the localized back-to-top label.
            BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("clp_360view");
            String _backTotop = bundle.getString("360view.unit.toc.Backtotop");
            SummaryTocItemTag delegateToc = (SummaryTocItemTag) RendererDelegateHelper.findRendererDelegate(this,
                    SummaryTocItemTag.class, false);

            // Assumes a SummaryTocItemTag ancestor exists; otherwise the delegate is null and this
            // throws.
            delegateToc.addSubTocItemRenderer(renderer);
            renderer.setAddToSubToc(false);
            renderer.setBackToTop(_backTotop);
        }
        // Clearing the list matters for pooled handlers, or sections from this panel would be
        // added to the next one.
        reset();
        return BodyTag.EVAL_PAGE;
    }

    private void reset()
    {
        _title = null;
        _SummaryDetailSectionRendererList = null;
    }
}
