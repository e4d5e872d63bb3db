package blackboard.servlet.form.enumeration;

import blackboard.platform.intl.JsResource;
import blackboard.servlet.form.ContainerFormElement;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.form.FormElement;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.PageContext;

public class OptionContainerElement extends ContainerFormElement 
{
    
    // -------------------------------------------------
    // Attributes
    // -------------------------------------------------

    /**
     * Whether the options are laid out horizontally.
     */
    boolean _isHorizontal;    
    
    
  
    // -------------------------------------------------
    // Constructor
    // -------------------------------------------------
    
    /**
     * @param name name shared by all options of this container
     */
    public OptionContainerElement( String name) 
   {

        
        // for internal use, placed in the id also
        _name = name;
        

        
    }
    
    // -------------------------------------------------
    // Name of the select
    // -------------------------------------------------
    
    public String getName()
    {
        return _name;      
    }
    
    
    public boolean getIsHorizontal()
    {
        return _isHorizontal;
    }
    
    public void setIsHorizontal( boolean isHorizontal )
    {
        _isHorizontal = isHorizontal;
    }
    
    // -------------------------------------------------
    // Add
    // -------------------------------------------------
    
    @Override
    public void add( FormElement element)
    {
    
                    
        // assume a BaseDataElement, but this is just a container form element

        element.setFormBody( this.getFormBody() );
        
        // trick the element into thinking it has the same name..
        if ( element instanceof OptionElement)
        {
            OptionElement oElement = (OptionElement)element;
            oElement.setName(_name);
        }
        
        
        // inherit the writable state of the parent
        if (this._isWritable)
        {
            element.setIsWritable(true);
        }
                           
        _collection.add(element);
                
        

    }   
    
    @Override
    public void add( Collection<FormElement> collection)
    {    
        Iterator <FormElement> elementIter =  collection.iterator();  
        for (; elementIter.hasNext();)
        {
            this.add( elementIter.next() );
        }
    
    }
    
    // convienence methods
    /**
     * Add an option element to this selection container.  The type of the option element is
     * based on the type of selection choice.
     * 
     * @param type    Type of the new Option Element.
     * 
     * @return  The new OptionElement
     * 
     * @throws IllegalArgumentException if the passed in type is not a supported option type (only RADIO)
     * 
     */
    public OptionElement addOptionElement ( DataElement.Type type)
    {
        OptionElement element = null;
        
        switch ( type )
        {
           
           
            case RADIO:
               

                element = new RadioElement();
                element.setName(_name);    
                this.add(element);
                return element;
            
            default:
                throw new IllegalArgumentException("Unexpected type " + type);
        }
    }
    
    
    // -------------------------------------------------
    // Render methods
    // -------------------------------------------------
    
    @Override
    protected void renderStart(PageContext pPageContext) throws Exception
    {
    
    }

    @Override
    protected void renderEnd(PageContext pPageContext) throws Exception
    {
    
    }
    

    /**
     * Render, but just render all the elemnents; not labels.
     * 
     *  just all the options
     */
    @Override
    public void render(PageContext pageContext ) throws Exception 
    {
         
        String separator = "<br>";
        if ( this._isHorizontal )
        {
            separator = "&nbsp;"; // use spaces to create good room between items
            
        }
        
        pageContext.getOut().print("<div>");
        
        FormElement element;
        for (FormElement formElement : _collection) 
        {   
            element =  formElement;
            element.render( pageContext ); 
            pageContext.getOut().print( separator );
        }
        
        pageContext.getOut().print("</div>");
        
        return;
                
    }
        
    
    
    protected String getValidationJavascript() 
    {
        
        if (!this.getIsRequired() )
        {
            return "";
        }
        
        StringBuilder sb = new StringBuilder();    
        sb.append(" <script type='text/javascript'> ");
    
       
        sb.append( " formCheckList.addElement(new RadioCheckBox({ref_label:'");
        sb.append( JsResource.encode(this.getLabelForErrors()) );
        sb.append("',group:'");
        sb.append( this.getName() );
        sb.append("',name:'");
        sb.append( this.getName() );
        sb.append("'}));");        
     
        
        sb.append(" </script> ");
    
        return sb.toString();
    
    }        
    
}
