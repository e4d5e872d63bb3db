package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.util.InterfaceManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a colored box by delegating its markup to a shared JSP rather than writing HTML itself.
 */
public class BoxTag extends BodyTagSupport
{
    private static final String TAG_NAME = "BoxTag";
    private static final String JSP = "/taglib/box.jsp";
    public static final String BOX_ATTRIBUTE = "blackboard.servlet.tags.BoxTag";
    private static final String DEFAULT_BORDER_COLOR = "#CBCBCB";
    private static final String DEFAULT_BACKGROUND_COLOR = "#F0F0F0";

    private String _borderColor = DEFAULT_BORDER_COLOR;
    private String _backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private String _body;


    /**
     * Returns the border color of the box.
     */
    public String getBorderColor()
    {
        return _borderColor;
    }

    /**
     * Sets the border color of the box.
     */
    public void setBorderColor(String borderColor)
    {
        _borderColor = borderColor;
    }


    /**
     * Returns the background color for the inside-of-the-box color.
     */
    public String getBackgroundColor()
    {
        return _backgroundColor;
    }

    /**
     * Sets the background color for the inside-of-the-box color.
     */
    public void setBackgroundColor(String backgroundColor)
    {
        _backgroundColor = backgroundColor;
    }


    /**
     * Returns the enclosed body.
     */
    public String getBody()
    {
        return _body;
    }


    /**
     * Takes the body passed into this tag and passes it to a jsp where the
     * rendering happens, then writes the output of that jsp on the page to
     * which this tag belongs.
     */
    public int doEndTag() throws JspTagException
    {
        BodyContent bc = getBodyContent();
        // getBodyContent() is null when the body was not buffered, for example an empty tag, and
        // the box is then drawn without a body.
        _body = bc == null ? null : bc.getString();

        try
        {
            // The tag publishes itself in request scope so box.jsp can read the colors and body
            // through the getters; the included page only sees it while this attribute is set.
            pageContext.setAttribute(BOX_ATTRIBUTE, this, PageContext.REQUEST_SCOPE);
            InterfaceManager.includeNoFlush(pageContext, JSP);
            // Removed after the include so a later box on the same request cannot pick up this
            // instance; on an exception this line is skipped and the attribute stays set.
            pageContext.removeAttribute(BOX_ATTRIBUTE, PageContext.REQUEST_SCOPE);
        }
        catch (IOException e)
        {
            LogServiceFactory.getInstance().logError("IOException in BoxTag: " + e);

            throw new JspTagException("IOException in BoxTag: " + e);
        }
        catch (ServletException e)
        {
            LogServiceFactory.getInstance().logError("ServletException in BoxTag: " + e);

            throw new JspTagException("ServletException in BoxTag: " + e);
        }
        catch (Exception e)
        {
            LogServiceFactory.getInstance().logError("Exception: " + e.toString());
            throw new JspTagException("Exception in BoxTag: " + e);
        }
        finally
        {
            // Containers may pool and reuse tag instances, so colors go back to defaults here;
            // otherwise a box that sets no color would inherit the previous box's.
            reset();
        }

        return EVAL_PAGE;
    }


    private void reset()
    {
        _borderColor = DEFAULT_BORDER_COLOR;
        _backgroundColor = DEFAULT_BACKGROUND_COLOR;
        _body = null;
    }
}
