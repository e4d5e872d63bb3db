package blackboard.servlet.tags.ngui.contentlist;

import blackboard.servlet.data.ngui.ContentListItem;
import blackboard.servlet.tags.ngui.container.BaseListContainerItemTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * ContentListItemTag
 * 
 * Example of use:
 * 
 * <pre>
 * &lt;bbContent:contentListItem title=&quot;Quiz&quot; id=&quot;3634_1&quot; url=&quot;someUrl8&quot; iconUrl=&quot;sampleIconUrl&quot; oppositeSideHtml=&quot;This is test html that goes on the opposite side of the icon&quot; /&gt;
 * </pre>
 * 
 */
public class ContentListItemTag extends BaseListContainerItemTag {
    private static final long serialVersionUID = -8051748882305986036L;

    // attributes
    private String _url;
    private String _iconUrl;
    private String _oppositeSideHtml;
    private String _htmlAfterTitle;
    private String _titleColor;
    private String _titleSpanClass;
    private String _detailsExtraStyle = null;
    private boolean _isSampleContent = false;
    private boolean _isNewWindow = false;    

    public int doStartTag() throws JspException {
        // The base start tag runs first so a missing parent list fails before the title check.
        super.doStartTag();
        
        // An empty title is an IllegalArgumentException, not a JspException, so it is not wrapped
        // here.
        if (StringUtil.isEmpty(_title)) {
            throw new IllegalArgumentException("Not all required attributes are filled");
        }
        
        return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        try {
            String body = "";
            BodyContent bc = getBodyContent();
            if (bc != null) {
                body = bc.getString();
            }

            // Let the base item render the context menu
            super.doEndTag();

            ContentListItem item = new ContentListItem();
            item.setTitle(_title);
            // Only a set title color is copied, so the item keeps its own default otherwise.
            if (_titleColor != null) {
                item.setTitleColor(_titleColor);
            }
            item.setUrl(_url);
            item.setId(_id);
            item.setBodyContents(body);
            item.setIconUrl(_iconUrl);
            item.setContextMenuHtml(_contextMenuHtml);
            item.setOppositeSideHtml(_oppositeSideHtml);
            item.setHtmlAfterTitle(_htmlAfterTitle);
            item.setOptionElementHtml(_optionElementHtml);
            item.setTitleSpanClass(_titleSpanClass);
            item.setDetailsExtraStyle(_detailsExtraStyle);
            item.setIsSampleContent(_isSampleContent);
            item.setIsNewWindow(_isNewWindow);
            
            // The parent must be a ContentListTag specifically; a different list container passes
            // the base start tag check but fails here.
            ContentListTag parent = (ContentListTag)findAncestorWithClass(this, ContentListTag.class);
            if (parent == null) {
                throw new IllegalArgumentException("Content List Item tag must be in a content list tag");
            }
    
            parent.addContentListItem(item);
    
            // Clears this item's fields after it is added so the pooled tag does not leak
            // attributes into the next item.
            reset();
            return EVAL_PAGE;
        } catch (Exception e) {
            // Catches every exception, including the IllegalArgumentException above, and wraps it
            // as a JspException.
            throw new JspException(e);
        }        
    }

    /**
     * Resets the identifier attributes for the next content list item evaluation
     * cycle
     */
    @Override
    protected void reset() {
        super.reset();

        _titleColor = null;
        _url = null;
        _iconUrl = null;
        _oppositeSideHtml = null;
        _htmlAfterTitle = null;
        // Already cleared by the base reset; repeating it keeps this reset complete without
        // relying on the base class.
        _contextMenuHtml = null;
        _titleSpanClass = null;
        _detailsExtraStyle = null;
        _isSampleContent = false;
        _isNewWindow = false;
    }

    /**
     * Explicitly set the icon URI
     * 
     * @param iconUrl
     */
    public void setIconUrl(String iconUrl) {
        _iconUrl = iconUrl;
    }

    /**
     * Allows for the title color to be explicitly set.
     * 
     * @param titleColor
     */
    public void setTitleColor(String titleColor) {
        _titleColor = titleColor;
    }

    /**
     * Explicitly set the href URI
     * 
     * @param myUrl
     */
    public void setUrl(String myUrl) {
        _url = myUrl;
    }

    /**
     * Returns the html string for the opposite side of the icon
     * 
     * @return the opposite side html
     */
    public String getOppositeSideHtml() {
        return _oppositeSideHtml;
    }

    /**
     * Sets the opposite side html string
     * 
     * Sets the opposite side html, which is anything you may add to the right
     * side of the icon.
     * 
     * 
     * @param sideHtml
     */
    public void setOppositeSideHtml(String sideHtml) {
        _oppositeSideHtml = sideHtml;
    }

    /**
     * Sets the html that goes between the title and the options row (Optional)
     * 
     * Sets the htmlAfterTitle, which is anything you may add below the title of
     * the list item (between the title and opt rows)
     * 
     * @param htmlAfterTitle
     */
    public void setHtmlAfterTitle(String htmlAfterTitle) {
        _htmlAfterTitle = htmlAfterTitle;
    }

    /**
     * Returns the HTML text appended after the title
     * 
     * @return the html after the title
     */
    public String getHtmlAfterTitle() {
        return _htmlAfterTitle;
    }

    /**
     * Sets context menu HTML
     * 
     * @param contextMenuHtml
     */
    public void setContextMenuHtml(String contextMenuHtml) {
        _contextMenuHtml = contextMenuHtml;
    }

    /**
     * @return the titleSpanClass
     */
    public String getTitleSpanClass() {
        return _titleSpanClass;
    }

    /**
     * @param titleSpanClass
     *            the titleSpanClass to set
     */
    public void setTitleSpanClass(String titleSpanClass) {
        _titleSpanClass = titleSpanClass;
    }

    /**
     * Sets the extra details style string
     * 
     * @param detailsExtraStyle
     */
    public void setDetailsExtraStyle(String detailsExtraStyle) {
        _detailsExtraStyle = detailsExtraStyle;
    }

    /**
     * 
     * @param isSampleContent
     */
    public void setSampleContent(boolean isSampleContent) {
        _isSampleContent = isSampleContent;
    }

    /**
     * 
     * @return boolean indicating if the link opens in a new window or not
     */
    public boolean getNewWindow() {
        return _isNewWindow;
    }

    /**
     * 
     * @param isNewWindow
     *            boolean indicating if this link opens in a new window or not.
     */
    public void setNewWindow(boolean isNewWindow) {
        _isNewWindow = isNewWindow;
    }

}
