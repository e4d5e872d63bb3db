package blackboard.servlet.tags.ngui.summary;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.summary.SummaryDetailSectionRenderer;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a section header within a Summary Detail Panel.
 */

public class SummaryDetailSectionTag extends BodyTagSupport
{
    private static final long serialVersionUID = 2894038533798389773L;

    /**
     * Gets the title of this tag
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

    /**
     * Create a renderer for the section header
     * 
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag()
    {
        // An empty string is used when no body was buffered; getBodyContent() is only non-null when doStartTag
        // returned EVAL_BODY_BUFFERED, the BodyTagSupport default, and the tag has a body.
        SummaryDetailSectionRenderer renderer = new SummaryDetailSectionRenderer(_title, getBodyContent() == null ? ""
                : getBodyContent().getString());
        // The enclosing detail tag is assumed; with no SummaryDetailTag ancestor the delegate is
        // null and the next line throws.
        SummaryDetailTag delegate = (SummaryDetailTag) RendererDelegateHelper.findRendererDelegate(this,
                SummaryDetailTag.class, false);
        delegate.addSummaryDetailSectionRenderer(renderer);

        // Tag handlers may be pooled and reused, so the title is cleared to keep it from leaking
        // into the next use.
        reset();
        return BodyTag.EVAL_PAGE;
    }

    private void reset()
    {
        _title = null;
    }
}
