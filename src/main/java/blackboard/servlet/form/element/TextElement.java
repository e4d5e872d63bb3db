/*
 * Renders a single-line text input for a form. In edit mode it fills a TextElementTag from the
 * element's name, value, label, help text, length limits and required flag, then drives that tag's
 * JSP lifecycle. In view mode it writes the element's own markup followed by the HTML-escaped
 * value as text. getValidationJavascript emits a client-side check whose minlength follows the
 * same required rule as the tag, so the rule is applied both on the rendered field and in script.
 */
package blackboard.servlet.form.element;

import blackboard.platform.intl.JsResource;
import blackboard.servlet.form.BaseDataElement;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.tags.ngui.datacollection.fields.TextElementTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;

public class TextElement extends BaseDataElement
{
    
    public TextElement()
    {
    
        // _type is fixed to TEXT here and setType ignores later changes, so it stays TEXT except
        // during renderView's temporary switch.
        _type = DataElement.Type.TEXT;
        
        // TextElement does not support any Rich Text Editing
        // ie - Middle Row or any html.
        _renderHelp = false;
    
    }
    
    @Override
    public void setType(DataElement.Type type)
    {
        
        // not supported    
    
    }
    
    @Override
    public String getDisplayValue()
    {
    
        // The value falls back to the empty string when absent, the same fallback renderEdit and
        // renderView use.
        return StringUtil.valueOf(_value, "");
    }
    
    @Override
    public void renderEdit(PageContext pPageContext) throws Exception
    {
        
            
        TextElementTag textElementTag = new TextElementTag();        
        textElementTag.setName(this.getName());        
        textElementTag.setValue(StringUtil.valueOf(_value, ""));
        textElementTag.setValueEscaped(true);
        textElementTag.setIsPassword(_type == DataElement.Type.PASSWORD);
        // Limits of zero or less are not passed to the tag at all, whereas getValidationJavascript
        // writes maxlength even when it is 0.
        if (this.getMaxLength() > 0)
        {
            textElementTag.setMaxLength(this.getMaxLength());
        }
        if (_iSize > 0)
        {
            textElementTag.setSize(_iSize);
        }
        textElementTag.setTitle(this.getLabel());        
        textElementTag.setHelpText(_helpText);                
        
        // based on whether it is required determine the minlength
        int minLength = 0;
        // Required maps to a minimum length of 1 and optional to 0; getValidationJavascript
        // applies the same rule in its script.
        if ( this.getIsRequired())
        {
            minLength = 1;
        }
        textElementTag.setMinLength(minLength);
        
        
        // prepare for jsp rendering..
        textElementTag.setPageContext(pPageContext);        
        // Page context and parent are set before doStartTag, as the JSP tag lifecycle requires;
        // the parent is whichever data element tag NguiTagsHolder's thread instance currently
        // holds.
        textElementTag.setParent(NguiTagsHolder.getThreadInstance().getCurrentDataElementTag());        
        textElementTag.doStartTag();

        setBodyContent(textElementTag, pPageContext);
        popBodyContent(pPageContext);                    
        
        textElementTag.doEndTag();
        
        
    
    }
    
    @Override
    public void renderView( PageContext pPageContext) throws Exception
    {
       // write the value as a hidden field, then as plain text
       _type = DataElement.Type.HIDDEN;       
       // The element's markup is produced while _type reads HIDDEN, and TEXT is restored before
       // the visible text is written; if getHTML or the write throws, _type is left as HIDDEN.
       pPageContext.getOut().write(this.getHTML());
       _type = DataElement.Type.TEXT;       
       pPageContext.getOut().write(encodeHtml(StringUtil.valueOf(_value,"")));
    }

    private static String encodeHtml(Object value)
    {
        // Each character is mapped on its own, so already-encoded text is encoded again: a<b
        // becomes a&lt;b and &lt; becomes &amp;lt;. A null argument yields the four letters null.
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
    
    @Override
    protected String getValidationJavascript() 
    {
       
        // Example: a required element named title with maxLength 0 produces
        // formCheckList.addElement(new
        // inputText({maxlength:0,trim:1,ref_label:'…',name:'title',minlength:1})) inside a script
        // block, with ref_label holding the error label after JsResource.encode.
        StringBuilder sb = new StringBuilder();    
        sb.append(" <script type='text/javascript'> ");    
        sb.append(" formCheckList.addElement(new inputText({");
        
        sb.append("maxlength:");
        sb.append(String.valueOf(this.getMaxLength()));
        sb.append(",");
        
        sb.append("trim:1,");
        
        sb.append( "ref_label:'");
        sb.append( JsResource.encode(this.getLabelForErrors()) );
        sb.append("',");
        
        sb.append( "name:'");
        sb.append( this.getName() );
        sb.append("',");
        
        sb.append( "minlength:");
        if ( this.getIsRequired())
        {
            sb.append( "1" );
        }
        else
        {
            sb.append("0");
        }
        
        

        sb.append("}));");        
        
        sb.append(" </script> ");
    
        return sb.toString();
    
    }
}
