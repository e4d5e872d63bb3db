/*
 * Renders a user picker as a text field, behind the same two-component license check as the course
 * picker. In the editable case, a UserPickerTag produces the picker HTML seeded with the current
 * value. DataElementRenderer then wraps that HTML with the element's label, name and required
 * flag. The inherited validation script is written after the field. The read-only case uses the
 * inherited header, view and footer.
 */
package blackboard.servlet.form.element;

import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.renderer.ngui.datacollection.DataElementRenderer;
import blackboard.servlet.tags.UserPickerTag;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class SelectUserElement extends TextElement
{

  
  public SelectUserElement()
  {
    super();
    _type = DataElement.Type.TEXT;
  }

  /**
   * Ignores its argument, so the type stays TEXT whatever a caller passes.
   */
  public void setType(DataElement.Type dummy)
  {
  }
  


  public void render(PageContext pageContext) throws Exception
  {
    // Either component is enough. Only when both checks fail does the element produce no output at
    // all.
    if (!LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.BASIC_LEARNING) && 
      !LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.ENTERPRISE_COMMUNITY))
    {
      return;
    }
    
    if(getIsWritable())
    {
     renderEdit(pageContext);
    }
    else
    {
     renderHeader(pageContext);    
     renderView(pageContext);
     renderFooter(pageContext);
    }
  }

  
	protected UserPickerTag _tag;

  
  public void renderEdit(PageContext pageContext)  throws Exception
  {
    _tag = new UserPickerTag();
    _tag.setPageContext(pageContext);
    _tag.setTextFieldName(getName());
    _tag.setFormName(getFormBody().getName());
    	  
   	// getValue() must be non-null here, because its string form is what seeds the picker's
   	// username field.
   	_tag.setUsername(getValue().toString());
    	  
    // The picker HTML is passed in as the content, so the label and required marker come from this
    // renderer rather than from the tag.
    DataElementRenderer renderer = new DataElementRenderer(_label, _name, getIsRequired(), false, _tag.getHtml(), "", false);
    
    StringBuilder html = new StringBuilder();
    html.append(renderer.render());
  
    JspWriter out = pageContext.getOut();
    
    out.write(html.toString());
    
    //write out the required check
    out.write(getValidationJavascript());
	  
  }

}
