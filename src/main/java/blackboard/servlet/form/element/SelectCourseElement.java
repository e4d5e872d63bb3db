/*
 * Renders a course-id picker field, but only when the license check in render passes. If neither
 * license component is present, render writes nothing. In the editable case, render hands the
 * whole field to a SelectCourseIdTag built in renderEdit, with no header or footer. In the
 * read-only case, render wraps the inherited view in renderHeader and renderFooter. The element
 * type stays TEXT because setType ignores its argument.
 */
package blackboard.servlet.form.element;

import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.servlet.form.BaseDataElement;
import blackboard.servlet.form.DataElement;
import blackboard.servlet.tags.SelectCourseIdTag;

import javax.servlet.jsp.PageContext;

public class SelectCourseElement extends BaseDataElement
{

  
  public SelectCourseElement()
  {
    super();
    _type = DataElement.Type.TEXT;
  }

  /**
   * Deliberately empty, so a caller cannot change the TEXT type set by the constructor.
   */
  public void setType(DataElement.Type dummy)
  {
  }
  
  // no client-side validation for this element
  public String getValidationJavascript()
  {
    return "";
  }
  
  public void render(PageContext pageContext) throws Exception
  {
    if (!LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.BASIC_LEARNING) && 
      !LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.ENTERPRISE_COMMUNITY))
    {
      return;
    }
    
    // The editable branch skips renderHeader and renderFooter, so the tag itself supplies any
    // label and wrapper markup.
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

  
	protected SelectCourseIdTag _tag;

  
  public void renderEdit(PageContext pageContext)  throws Exception
  {
	  _tag = new SelectCourseIdTag();
	  _tag.setPageContext(pageContext);
	  _tag.setIsButton(false);
	  _tag.setCourseType("ALL");
	  _tag.setTfName(getName());
	  _tag.setFormName(getFormBody().getName());
	  
	  _tag.setIsReadOnly(false);
	  _tag.setIsDomainInUse(false);
	  _tag.setLabel(getLabel());
	  _tag.setIsRequired(getIsRequired());
	  // The cast requires _value to be a String or null, because it becomes the text field's
	  // initial course id.
	  _tag.setTfValue((String)_value);
	  _tag.doStartTag();
	  _tag.doEndTag();
  }

}
