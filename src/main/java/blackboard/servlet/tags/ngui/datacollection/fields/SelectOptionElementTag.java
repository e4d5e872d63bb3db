/*
 * Collects one option for an enclosing select tag and renders nothing itself. In doEndTag it
 * builds a SelectOptionItem from its value, label, selected flag and dynamic attributes, and
 * appends it to the nearest SelectElementTag ancestor. It then resets its fields for pooled reuse.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.servlet.data.ngui.SelectOptionItem;
import blackboard.servlet.tags.ngui.datacollection.DynamicElementTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Tag handler for a SelectOption dropdown menu template.
 */
public class SelectOptionElementTag extends DynamicElementTag {

  private String _value;
  private String _optionLabel = "";
  private boolean _isSelected = false;
  
  /**
   * Cannot display these tags.
   */
  public int doStartTag() {
    // The body is skipped because the option has no content of its own; only its attributes
    // matter.
    return SKIP_BODY;
  }

  /**
   * Add the option and go up the tag chain.
   */
  public int doEndTag() throws JspException {
    // The search finds the nearest enclosing select at any depth, not only a direct parent.
    SelectElementTag parent = (SelectElementTag) SimpleTagSupport.findAncestorWithClass(this, SelectElementTag.class);
    if (parent == null) {
      throw new JspException("SelectOption items must be in a select Tag.");
    }
    SelectOptionItem option = new SelectOptionItem(_value, _optionLabel, _isSelected, getDynamicAttribute());
    parent.addSelectOptionItem(option);
    return endTag();
  }
  
  @Override
  protected int endTag() {
    // The value resets to null rather than empty; other fields return to their declared defaults.
    _value = null;
    _optionLabel = "";
    _isSelected = false;
    return super.endTag();
  }

  public String getValue(){
    return _value;
  }
  
  public String getOptionLabel(){
    return _optionLabel;
  }
  
  public boolean isSelected(){
    return _isSelected;
  }
  
  public void setValue(String value) {
    _value = value;
  }

  public void setOptionLabel(String optionLabel) {
    _optionLabel = optionLabel;
  }

  public void setIsSelected(boolean isSelected) {
    _isSelected = isSelected;
  }
  
}
