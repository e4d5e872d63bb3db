/*
 * Groups radio options under one name and wraps them in the inherited container header and footer.
 * Writable groups render each option through the container, then append the validation script.
 * Read-only groups list only the labels of selected options, or of every enabled option in
 * preview. getDisplayValue returns a fixed placeholder because the group has no single formatted
 * value.
 */
package blackboard.servlet.form.enumeration;

import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IViewableElement;

import javax.servlet.jsp.PageContext;

public class RadioGroupElement extends OptionContainerElement implements IViewableElement
{
        
    /* cannot display a formatted radiogroup element */
    @Override
    public String getDisplayValue() 
    {
        return "na";
    }
    
    
    
    
    @Override
    protected void renderEnd( PageContext pPageContext) throws Exception
    {
                
        super.renderFooter(pPageContext);
        
    }
    


    @Override
    protected void renderStart( PageContext pPageContext) throws Exception
    {
                
        
        
        super.renderHeader(pPageContext);
        
    }
    


    /**
     * OK to override, this is a container form element
     */
    @Override
    public void render( PageContext pageContext ) throws Exception
    {
        
        if ( this.getIsWritable())
        {            
            this.renderEdit(pageContext);
            
            // The script comes after the options; the inherited version returns an empty string
            // unless the group is required.
            pageContext.getOut().write(this.getValidationJavascript());
          
        }
        else
        {            
            this.renderView( pageContext);            
        }
        
    }    

    
    // ----------------------------------------------
    // Convienence Helpers
    // ----------------------------------------------
    
    public RadioElement addOption(String label, String value)
    {                 
        // The inherited add renames the option to the group name and passes on the form body, plus
        // the writable flag when the group is writable, so the caller supplies only label and
        // value.
        RadioElement element = new RadioElement();
        element.setLabel(label);
        element.setValue(value);        
        this.add(element);
        return element;    
    }  
    
    // ----------------------------------------------
    // Constructor
    // ----------------------------------------------
    public RadioGroupElement(String name)
    {

        super( name);
    }
    
    
    @Override
    public void renderEdit(PageContext pPageContext) throws Exception
    {
        this.renderStart(pPageContext);        

        // call into container.
        super.render( pPageContext);  
        
        this.renderEnd(pPageContext);

    }

    @Override
    public void renderView(PageContext pPageContext) throws Exception
    {

        boolean isPreview = this.getIsPreview();
        
        this.renderStart(pPageContext);
        
        RadioElement select;
        for ( FormElement element : _collection )
        {
            if ( element instanceof RadioElement )
            {
                select = (RadioElement)element;
                // Example: with A selected, B enabled and C disabled and unselected, normal view
                // prints only A, and preview prints A then B. Children that are not RadioElement
                // are skipped.
                if ( select.getIsSelected() || ( isPreview && !select.getIsDisabled()) )
                {                
                    pPageContext.getOut().write( select.getLabel()+"<BR>");                
                }
            }      
        }

        this.renderEnd(pPageContext);

    }




}
