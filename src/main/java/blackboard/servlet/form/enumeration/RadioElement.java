package blackboard.servlet.form.enumeration;

import blackboard.servlet.form.DataElement;

import javax.servlet.jsp.PageContext;

public class RadioElement extends OptionElement 
{
    public RadioElement()
    {
        _type = DataElement.Type.RADIO;
        
        // OptionElement is a wrapped tag, and does not support any Rich Text Editing
        // ie - Middle Row or any html.    
        _renderHelp = false;
    }

    @Override
    public void setType(DataElement.Type type)
    {
        // does nothing        
    }    

    @Override
    public void render( PageContext pPageContext ) throws Exception
    {        
        
        // the input followed by a label linked to it
        
        StringBuilder html = new StringBuilder();
        html.append( super.getHTML() );
                
        html.append( "<label for=\"" ).append( encodeHtml( getId() ) ).append( "\">" );
        html.append( _label );
        html.append( "</label>" );
        
        pPageContext.getOut().print( html.toString() );
    }
    
    
    /**
     * For radio buttons, the ID uniqueness is not obtained with the name, but also the
     * value also. This is so the label can be linked to the control.
     */
    @Override
    protected String getId()
     {
         return this._name + "_" + this._value;        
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
