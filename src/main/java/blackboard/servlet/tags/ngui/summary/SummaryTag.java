package blackboard.servlet.tags.ngui.summary;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.summary.SummaryRenderer;
import blackboard.servlet.renderer.ngui.summary.SummaryTocRenderer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders the container for a Summary page, including Page title and TOC 
 */
public class SummaryTag extends BodyTagSupport
{

    private java.util.List<SummaryTocRenderer> _tocItemRendererList;
    private String _title;
    private String _pagetitle;

    /**
     * Counts top level TOC items handed out; starts at zero so the first item receives 1.
     */
    private int itemNum = 0;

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
     * Gets the pagetitle for this tag. This is the 'Unit Summary' page title in the screendesign, not the name of the Unit
     */
    public String getPagetitle()
    {
        return _pagetitle;
    }

    /**
     * Sets the pagetitle for this tag. This is the 'Unit Summary' page title in the screendesign, not the name of the Unit
     */
    public void setPagetitle(String pagetitle)
    {
        _pagetitle = pagetitle;
    }

    /**
     * Increments and returns the number of the Top Level TOC items of Summary page
     */
    public int getItemNum()
    {
        // Each call consumes a number, e.g. three TOC items calling it receive 1, 2 and 3, so
        // calling it just to read the count skips a number.
        return ++itemNum;
    }

    /**
     * Adds a Top Level TOC item
     */
    public void addTocItemRenderer(SummaryTocRenderer tocItemRenderer)
    {
        if (_tocItemRendererList == null)
        {
            _tocItemRendererList = new java.util.ArrayList<SummaryTocRenderer>();
        }
        _tocItemRendererList.add(tocItemRenderer);
    }

    /**
     * Creates a renderer for this tag
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException
    {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("clp_360view");
        JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

        // Both toggle labels are registered as JS messages so client script can switch between
        // them; the collapse label is also used for the initial server-side prompt.
        resourceIncludeUtil.addJsBundleMessage(bundle, "360view.toc.expand.all");
        String collapseAllKey = "360view.toc.collapse.all";
        resourceIncludeUtil.addJsBundleMessage(bundle, collapseAllKey);

        String _collapseallPrompt = bundle.getString(collapseAllKey);
        String _datePrompt = bundle.getString("360view.course.report.date");
        String _toctitle = bundle.getString("360view.unit.toc.tocTitle");

        // The TOC list is null when no TOC items were nested.
        SummaryRenderer renderer = new SummaryRenderer(_pagetitle, _title, _datePrompt, _collapseallPrompt, _toctitle,
                _tocItemRendererList);
        try
        {
            renderer.render(pageContext.getOut());
            // Reset is skipped when rendering fails, leaving the state in place until the next
            // successful end.
            reset();
            return BodyTag.EVAL_PAGE;
        }
        catch (Exception e)
        {
            throw new JspException(e);
        }
    }

    /**
     * Resets values for this tag
     */
    public void reset()
    {
        _title = null;
        _pagetitle = null;
        // Numbering restarts at 1 for the next page using this handler.
        itemNum = 0;
        _tocItemRendererList = null;
    }
}
