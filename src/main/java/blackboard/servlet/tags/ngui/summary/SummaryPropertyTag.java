package blackboard.servlet.tags.ngui.summary;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a property (name-value pair) within a Summary Detail Panel
 */
public class SummaryPropertyTag extends BodyTagSupport
{
    private static final long serialVersionUID = 5957339165390417374L;
    private String _property;
    /**
     * A hyphen is shown when no value is supplied.
     */
    private String _value = "-";
    /**
     * Kept as a string, so only the exact lowercase text "true" enables body values.
     */
    private String _bodyValue = "false";

    /**
     * Sets the property for this tag
     */
    public void setProperty(String property)
    {
        this._property = property;
    }

    /**
     * Gets the property for this tag
     */
    public String getProperty()
    {
        return _property;
    }

    /**
     * Sets the value for this tag
     */
    public void setValue(String value)
    {
        _value = value;
    }

    /**
     * Gets the value for this tag
     */
    public String getValue()
    {
        return _value;
    }

    /**
     * Sets whether the value for this tag is taken from its tag body
     */
    public void setBodyValue(String bodyValue)
    {
        _bodyValue = bodyValue;
    }

    /**
     * Write out the property
     * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException
    {
        try
        {
            StringBuilder value = new StringBuilder(_value);
            // When enabled, the body replaces the value attribute entirely, even if that attribute
            // was set.
            if (_bodyValue.equals("true"))
            {
                value = new StringBuilder(getBodyContent().getString());
            }

            // Property and value are written as raw HTML without escaping, so callers supply
            // markup-ready text.
            StringBuilder html = new StringBuilder("<li> <div class=\"label\">").append(_property)
                    .append("</div><div class=\"field\">").append(value).append("</div></li>");
            pageContext.getOut().write(html.toString());
        }

        catch (Exception e)
        {
            throw new JspException(e);
        }
        // Reset runs only after a successful write; on an exception the attributes keep their
        // values.
        reset();
        return BodyTag.EVAL_PAGE;
    }

    private void reset()
    {
        _property = null;
        _value = "-";
        _bodyValue = "false";
    }
}
