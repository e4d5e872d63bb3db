/*
 * Buffers its body and, at its end tag, hands that text to the nearest enclosing
 * ContentListItemTag as the item's opposite side html.
 */
package blackboard.servlet.tags.ngui.contentlist;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Passes its body to the enclosing content list item as the opposite side html.
 */
public class ContentListItemOppositeHtmlTag extends BodyTagSupport {

    private static final long serialVersionUID = 8946745478283937331L;

    public int doStartTag() {
        return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        try {
            ContentListItemTag parent = (ContentListItemTag)findAncestorWithClass(this, ContentListItemTag.class);

            if (parent == null) {
                throw new IllegalArgumentException("Content List Item opposite html tag must be in a content list item tag");
            }

            String body = null;
            BodyContent bc = getBodyContent();

            // An empty body can leave no BodyContent, and then null is passed on.
            if (bc != null) {
                body = bc.getString();
            }

            // The child's end tag runs before the parent item's, so the value is in place when the
            // item is built.
            parent.setOppositeSideHtml(body);
            return EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

}
