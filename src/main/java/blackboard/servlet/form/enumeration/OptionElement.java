/*
 * Shared base for one option input, such as a radio button or checkbox, holding selection,
 * disabled and onclick state. It produces markup in two ways. renderEdit configures an
 * OptionElementTag and drives its start and end tag, while getHTML builds a raw input string whose
 * id comes from the overridable getId. Validation is left to the containing element, so
 * getValidationJavascript returns an empty string. The fields are package-private, which lets
 * classes in this package such as SelectElement read them directly.
 */
package blackboard.servlet.form.enumeration;

import blackboard.servlet.form.BaseDataElement;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.tags.ngui.datacollection.fields.OptionElementTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;

/**
 * Option Element, ie a radio button or checkbox input.
 */
public abstract class OptionElement extends BaseDataElement
{
        
    // ------------------------------
    // Attributes
    // ------------------------------
  
    boolean _bIsSelected;
    
    /**
     * Both flags default to false, so a new option is unselected and enabled.
     */
    boolean _bIsDisabled;    

    /** The javascript string - the onclick.
    */
    String _onClickScript;

    
    // ------------------------------
    // Properties
    // ------------------------------
      
    public String getOnClick() 
    {
        return _onClickScript;
    }
    /**
     * Set the onclick javascript includes the trailing semi colon. Notice
     * how the value is NOT quoted!
     * 
     * <pre>
     * setOnClick("window.focus();");
     * </pre>
     * 
     */
    public void setOnClick( String val) 
    {
        // The script is stored as given, and getHTML writes it inside double quotes followed by a
        // space, so window.focus(); becomes onclick="window.focus(); ".
        _onClickScript = val;
    }     

    public void setIsSelected( boolean bIsSelected )
    {
            
        _bIsSelected = bIsSelected;
           
    }


    public boolean getIsSelected()
    {
            
        return _bIsSelected;
           
    }

    
    /**
     * Get the disabled state.
     */
    public boolean getIsDisabled(  )
    {
            
        return _bIsDisabled;
           
    }
        
    public void setIsDisabled(boolean value)
    {
        _bIsDisabled = value;
    }


    
    @Override
    public void setLabel( String label)
    {
        _label = label;
    }
    
    @Override
    public String getLabel() 
    {
        return _label;
    }  
    
    
    @Override                
    protected String getValidationJavascript() 
    {
        // note at this scope all validation is done by container.
        return "";
    }
    

    // ------------------------------
    // Render
    // ------------------------------

    /**
     * Edit Version, render out the tag.
     */
    @Override
    public void renderEdit( PageContext pPageContext) throws Exception
    {
                
        OptionElementTag optionElementTag= new OptionElementTag();        
        optionElementTag.setName(this.getName());        
        optionElementTag.setValue(this.getDisplayValue());        
        optionElementTag.setTitle(this.getLabel());
        optionElementTag.setHelpText(_helpText);
        optionElementTag.setIsSelected(_bIsSelected);
        optionElementTag.setIsDisabled(_bIsDisabled);
        
        // Only RADIO and CHECKBOX set an input type; any other _type leaves the tag's input type
        // unset.
        switch (this._type)        
        {            
            case RADIO:
                optionElementTag.setInputType(OptionElementTag.InputType.Radio);
                break;                            
            case CHECKBOX:
                optionElementTag.setInputType(OptionElementTag.InputType.Checkbox); 
                break;
            default:
                break;
        }
        
        optionElementTag.setPageContext(pPageContext);        
        // Page context and parent must be set before doStartTag, as the JSP tag lifecycle
        // requires; the parent is the data element tag NguiTagsHolder currently holds.
        optionElementTag.setParent(NguiTagsHolder.getThreadInstance().getCurrentDataElementTag());        
        optionElementTag.doStartTag();

        setBodyContent(optionElementTag, pPageContext);
        popBodyContent(pPageContext);                    
        
        optionElementTag.doEndTag();       
        
    }
    
    
    @Override
    protected String getHTML()
    {        
        StringBuilder sb = new StringBuilder();
        sb.append( "<input ");       
        sb.append( " name='" + _name + "' ");
        // The id goes through encodeHtml, and because getId can be overridden it may differ from
        // the name.
        sb.append( " id='" + encodeHtml(this.getId()) + "' ");        
        
        sb.append( " type='");
        // Each branch leaves the type attribute open, and the shared closing quote below ends it.
        // For RADIO with value a&b the output reads type='radio'  value='a&amp;b' ; CHECKBOX gives
        // type='checkbox' with no value attribute, and any other type gives an empty type.
        switch (_type)        
        {
            case CHECKBOX:
                sb.append( "checkbox");
                break;
            
            case RADIO:
                sb.append( "radio' ");
                sb.append( " value='" + encodeHtml(_value) );
                break;
            
            default:
                break;
        }
        sb.append( "' ");
        
        
        
        if ( _bIsSelected )
        {
            sb.append( " checked " );
        }
        if ( _bIsDisabled)
        {
            sb.append( " disabled " );
        }
        // A null or empty script adds no onclick attribute.
        if ( StringUtil.notEmpty(_onClickScript) )
        {
            sb.append(" onclick=\"");
            sb.append(_onClickScript);                    
            sb.append(" \" ");
        }
        sb.append(">");
        return sb.toString();            
    }
    
    
    /**
     * Defaults to the bare name; subclasses override it when several options share one name and
     * need distinct ids.
     */
    protected String getId()
    {
        return this._name;
    }

    private static String encodeHtml(Object value)
    {
        // Characters are escaped one at a time, so existing entities are escaped again, and a null
        // value becomes the text null.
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
