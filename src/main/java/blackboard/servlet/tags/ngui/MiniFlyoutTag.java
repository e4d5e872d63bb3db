package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.MiniFlyoutRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * A MiniFlyoutTag should be used to renders a mini flyout button to a page. It also 
 * adds the required JS file json.js. MiniFlyoutTag differs from FlyoutTag
 * in that FlyoutTag requires a actionButton wrapping it whereas MiniFlyoutTag does not.
 * 
 * For example,
 * <pre>
 * <bbNG:MiniFlyout
 *          inputTitle="<inputTitle>"
 *          linkLabel="<linkLabel>"
 *          linkValue="<linkValue>"
 *          flyoutOptions="<flyoutOptions>"
 *          className="<className>"    />
 * </pre>
 * 
 * Or an example optionally embedding JS,
 * <pre>
 * <bbNG:MiniFlyout
 *          inputTitle="<content title>"
 *          linkLabel="<content label>"
 *          linkValue="<content value>"
 *          flyoutOptions ="<json formatted string>" 
 *          className="<class name>"
 *          onClick="<function_name(...)>>    
 *  </bbNG:MiniFlyout>
 * </pre>
 */
public class MiniFlyoutTag extends BodyTagSupport
{
    private String _inputTitle;
    private String _linkLabel;
    private String _linkValue;
    private String _flyoutOptions;
    private String _className;
    private String _id;
    private String _onClick;
    private String _position;

    /**
     * Default constructor
     */
    public MiniFlyoutTag()
    {
        super();
    }

    @Override
    public int doStartTag() throws JspException
    {
        // An id is required here, checked before any body evaluation, because the renderer
        // receives it as the DOM id of the flyout.
        if (StringUtil.isEmpty(_id))
        {
            throw new JspException("MiniFlyoutTag , id attribute is required");
        }
        
        // replace ' with #
        _flyoutOptions = _flyoutOptions != null ? StringUtil.replace(_flyoutOptions, "\'", "#") : _flyoutOptions;
        
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException 
    {
        try 
        {            
            JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
            // The JSON script is registered on every use; the flyout options are JSON-formatted
            // text.
            resourceIncludeUtil.addJsFile("/webapps/taglibs/interfaces/standard/taglib/ajax/json.js");
            
            BodyContent body = getBodyContent();
            String bodyHtml = "";
            // The body content is null when the tag has no body, in which case an empty string is
            // passed on.
            if (body != null)
            {
                bodyHtml = getBodyContent().getString();
            }                               
            MiniFlyoutRenderer renderer = 
                new MiniFlyoutRenderer(bodyHtml, _inputTitle, _linkLabel, _linkValue, _flyoutOptions, _className, _id, _onClick, _position);
            renderer.render(pageContext.getOut());
            return endTag();
        } 
        catch (Exception e) 
        {
            // Rendering and I/O failures are wrapped, so unlike the toggle tags an error here
            // stops the page; endTag is then skipped and fields are not cleared.
            throw new JspException(e);
        }
    }

    /**
     * Clears all attributes so a pooled instance starts empty on its next use, then returns
     * EVAL_PAGE.
     */
    private int endTag() 
    {
        _inputTitle = null;
        _id = null;
        _linkLabel = null;
        _linkValue = null;
        _flyoutOptions = null;
        _className = null;
        _onClick = null;
        _position = null;

        return EVAL_PAGE;
    }

    /**
     * Sets the text of the Mini Flyout
     * @param title
     */
    public void setInputTitle(String title) 
    {
        _inputTitle = title;
    }

    /**
     * Sets the text label of the Mini Flyout
     * @param text
     */
    public void setLinkLabel(String text)
    {
        _linkLabel = text;
    }

    /**
     * Sets the value of the link
     * @param value
     */
    public void setLinkValue(String value)
    {
        _linkValue = value;
    }

    /**
     * Sets the flyout options
     * @param flyoutOptions
     */
    public void setFlyoutOptions(String flyoutOptions)
    {
        _flyoutOptions = flyoutOptions;
    }

    /**
     * Sets the class name for the represented DOM element
     * @param className
     */
    public void setClassName(String className)
    {
        _className = className;
    }

    /**
     * Sets javascript to onClick event
     * @param click
     */
    public void setOnClick(String click)
    {
        _onClick = click;
    }

    /**
     * Sets the id of the represented DOM element
     * @param id
     */
    public void setId(String id)
    {
        _id = id;
    }

    /**
     * Sets the position of the minFlyout menu.
     * @param position
     */
    public void setPosition(String position)
    {
        _position = position;
    }

}
