/*
 * Renders a select list whose children are SelectOptionElement entries. Edit mode hands off to the
 * inherited container render and appends a required-field script. renderStart supplies the header
 * followed by the opening select tag, and renderEnd supplies the closing tag followed by the
 * footer. View mode writes no select tag and instead lists, between header and footer, the labels
 * of selected options, plus the enabled ones during preview.
 */
package blackboard.servlet.form.enumeration;

import blackboard.platform.intl.JsResource;
import blackboard.servlet.form.ContainerFormElement;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.form.IViewableElement;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.PageContext;

public class SelectElement extends ContainerFormElement
    implements IViewableElement
{

    // to enable an easy check for when to use multi select box (one with a size) vs
    // regular select box.
    private boolean _bMultiSelect;
    /**
     * _iSize defaults to 0 and is always written to the size attribute, so an unset size renders
     * as size='0'.
     */
    private int _iSize;

    /**
     * 
     * @note no display is possible
     * 
     * @return String
     */
    @Override
    public String getDisplayValue()
    {

        return "na";

    }

    public void setIsMultipleSelect( boolean bMulti )
    {

        _bMultiSelect = bMulti;

    }

    public boolean getIsMultipleSelect()
    {

        return _bMultiSelect;

    }

    public void setSize( int size )
    {

        _iSize = size;

    }

    public int getSize()
    {

        return _iSize;

    }

    public void setName( String name )
    {

        _name = name;

    }

    public String getName()
    {

        return _name;

    }

    // ----------------------------------------------
    // Convienence Helpers
    // ----------------------------------------------

    public SelectOptionElement addOption( String label, String value )
    {

        // Label and value are set before add, and the new option is returned so callers can still
        // mark it selected or disabled.
        SelectOptionElement element = new SelectOptionElement();
        element.setLabel(label);
        element.setValue(value);
        this.add(element);
        return element;

    }

    @Override
    protected void renderStart( PageContext pageContext ) throws Exception
    {

        // order is important, how the box surrounds the items is important

        super.renderHeader(pageContext);

        StringBuilder sb = new StringBuilder();
        sb.append(" <select ");

        // The select's name and id are both _name, written as stored; multiple is added only when
        // the multi-select flag is set.
        if ( _bMultiSelect )
        {
            sb.append(" multiple ");
        }

        sb.append(" name='" + _name + "' ");
        sb.append(" id='" + _name + "' ");

        sb.append(" size='" + _iSize + "' ");
        sb.append(">");

        pageContext.getOut().write(sb.toString());

        return;

    }

    /**
     * Ok to overied, a container element.
     */

    @Override
    public void render( PageContext pageContext ) throws Exception
    {

        // Writable output is the form control with its script; otherwise only the chosen labels
        // are printed.
        if ( this.getIsWritable() )
        {
            this.renderEdit(pageContext);
        }
        else
        {
            this.renderView(pageContext);
        }

    }

    /**
     * Edit page version, add javascript validation
     */
    @Override
    public void renderEdit( PageContext pPageContext )
        throws Exception
    {

        super.render(pPageContext);// call into container.        
        // The script follows the whole container output and is empty unless the element is
        // required.
        pPageContext.getOut().write(this.getValidationJavascript());
        
    }

    

    @Override
    public void renderView( PageContext pageContext )
        throws Exception
    {

        super.renderHeader(pageContext);
        // Read-only output has no select tag; each chosen label is followed by a line break, and
        // an empty selection leaves only the header and footer.
        List<SelectOptionElement> list = this.findSelection();

        for ( SelectOptionElement element : list )
        {

            pageContext.getOut().write(element.getLabel() + "<BR>");

        }

        super.renderFooter(pageContext);

    }
    

    /**
     * @return the selected options, plus the enabled ones when previewing
     */
    private List<SelectOptionElement> findSelection()
    {
        
        boolean isPreview = this.getIsPreview();
        
        ArrayList<SelectOptionElement> list = new ArrayList<SelectOptionElement>();

        SelectOptionElement select;
        for ( FormElement element : _collection )
        {           
            if ( element instanceof SelectOptionElement )
            {
                select = (SelectOptionElement)element;
                // Reads the package-private option flags directly. Example: with X selected, Y
                // enabled and Z disabled, the result is [X] normally and [X, Y] in preview, in
                // collection order.
                if ( select._bIsSelected || ( isPreview && !select._bIsDisabled) )
                {                
                    list.add(select);
                }
            }                        
        }

        return list;

    }

    @Override
    protected void renderEnd( PageContext pageContext ) throws Exception
    {

        // Closes the select before the footer, mirroring renderStart, which writes the header
        // before opening it.
        pageContext.getOut().write("</select>");
        super.renderFooter(pageContext);
        
    }

    protected String getValidationJavascript()
    {
        
        if (!this.getIsRequired() )
        {
            return "";
        }
        

        StringBuilder sb = new StringBuilder();
        sb.append(" <script type='text/javascript'> ");

        // Example: a required list named color yields formCheckList.addElement(new
        // inputSelect({ref_label:'…',name:'color'})) inside a script block, with the error label
        // passed through JsResource.encode.
        sb
            .append(" formCheckList.addElement(new inputSelect({ref_label:'");
        sb.append(JsResource.encode(this.getLabelForErrors()));
        sb.append("',name:'");
        sb.append(this.getName());
        sb.append("'}));");

        sb.append(" </script> ");

        return sb.toString();

    }
    
 
       

}
