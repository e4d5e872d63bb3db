/*
 * Renders one option tag of a select list; render always writes getHTML directly, so the same
 * markup appears whether or not the form is writable.
 */
package blackboard.servlet.form.enumeration;

import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;

public class SelectOptionElement extends OptionElement 
{
    
    
    
    @Override
    protected String getHTML()
    {

        StringBuilder sb = new StringBuilder();
        sb.append("<option ");
        // The value is HTML-encoded, and a selected option adds the selected attribute.
        sb.append(" value='" + encodeHtml(_value) + "' ");

        if ( _bIsSelected )
        {
            sb.append(" selected ");
        }

        sb.append("> ");

        // if null or empty, then use the value.
        if ( StringUtil.isEmpty(_label) )
        {
            sb.append(encodeHtml(_value)); // use the raw value
        }
        else
        {
            sb.append(_label); // use the label
        }

        sb.append("</option>");

        return sb.toString();

    }
    

    @Override
    public void render( PageContext pageContext ) throws Exception
    {
        
        pageContext.getOut().write( this.getHTML() );
        
        return;        
    }

    private static String encodeHtml(Object value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    

}
