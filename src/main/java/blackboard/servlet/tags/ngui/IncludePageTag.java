package blackboard.servlet.tags.ngui;

import blackboard.servlet.util.TagUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag just enclose JSPs that contain one or more NG:Page tag
 *  
 */
public class IncludePageTag extends TagSupport {
    private String _page;

    public int doEndTag() throws JspException {
        try {
            // The effective parent is registered for the duration of the include and cleared in
            // finally even if the include fails.
            TagUtil.setEffectiveParentTag(this);
            // Passing true flushes the current output before the included page is written.
            pageContext.include(_page, true);
        } catch (Exception e) {
            // NOTE: always throw a JspException
            throw new JspException(e);
        } finally {
            TagUtil.clearEffectiveParentTag();
        }

        return EVAL_PAGE;
    }

    public void release() {
        _page = null;
        super.release();
    }

    /**
     *  Get the current page
     *
     *@return    The page
     */
    public String getPage() {
        return _page;
    }


    /**
     *  Sets the page.
     *
     *@param  page  The new page
     */
    public void setPage(String page) {
        _page = page;
    }
}
