package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.datacollection.fields.SimpleInputRenderer;
import blackboard.servlet.tags.ngui.FlyoutFormTag;
import blackboard.servlet.tags.ngui.datacollection.DynamicElementTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Superclass tag handler for rendering NGUI simple input fields such as the html form input types:
 * <ul>
 * <li>text
 * <li>password
 * </ul>
 */
public abstract class SimpleInputTag extends DynamicElementTag {

  /**
   * Enum for the validation options on textbox form fields.
   */
  public enum Type { // Names are matched against the upper-cased type attribute
    /**
     * setType upper-cases its argument before valueOf, so "unsigned_integer" maps here and an
     * unknown name throws IllegalArgumentException.
     */
    STRING,
    INTEGER,
    UNSIGNED_INTEGER,
    FLOAT,
    UNSIGNED_FLOAT
  }

  protected String _name;
  protected String _id;
  private String _value = ""; // Default value is empty
  private boolean _valueEscaped = false; // default to false
  private boolean _isDisabled = false;  // Default isDisabled value is false
  private String _validation = ""; // Default validation value is empty

  /**
   * Determine whether this element is rendered within an enclosing {@link FlyoutFormTag}.
   * <br/>
   * @return flag indicating whether this text element is in a flyout form.
   */
  protected boolean isInFlyoutForm() {
    if (SimpleTagSupport.findAncestorWithClass(this, FlyoutFormTag.class) == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Validates the name attribute and defaults the id to the name.
   */
  public int doStartTag() throws JspException {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (!resourceIncludeUtil.renderWidget()) {
      return SKIP_BODY;
    }
    
    // Only the name is required, because the id falls back to it just below.
    if (StringUtil.isEmpty(_name)) {
      // Only need to validate name because id gets set to the name if undefined
      throw new JspException("Name attribute cannot be empty for the Text Element tag. See TLD for usage info."); 
    }
    if (StringUtil.isEmpty(_id)) {
      setId(_name); // This will setup the label and tooltip error tag for non-radio/checkbox elements
    }
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Puts the full input element together and prints it out to browser.
   */
  public int doEndTag() throws JspException {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if (!resourceIncludeUtil.renderWidget()) {
      return endTag();
    }
    String dynamicAttribute = getDynamicAttribute();
    
    // In a flyout form the validation is rendered as a dynamic attribute instead
    String validation = getValidation();
    // Inside a flyout form the validation JSON is sent as a validation='...' attribute and the
    // renderer receives an empty validation, so it is not output twice.
    if (StringUtil.notEmpty(validation) && isInFlyoutForm()) {
      dynamicAttribute += (" validation='" + validation + "'");
      validation = "";
    }
    
    try {
      // Subclasses supply the input type and extra attributes, for example "text" with size and
      // maxlength.
      String elementType = getElementType();
      Map<String, String> extendedAttrs = getExtendedAttributes();
      Renderer renderer = new SimpleInputRenderer(elementType,
          _displayOnly,
          _value,
          _valueEscaped,
          _name,
          _id,
          _isDisabled,
          _isRequired,
          dynamicAttribute,
          TagUtil.renderedHelpTextString(_id, _helpText),
          _isVertical,
          validation,
          extendedAttrs);
      renderer.render(pageContext.getOut());
    } catch (IOException e) {
      throw new JspException("TextElementTag cannot be rendered", e);
    }

    return endTag();
  }

  /**
   * Accumulate validation attribute as JSON string and return as string.
   * The intent is different subclass can have different attributes
   * appended to the JSON string as validation expression before being
   * rendered to the browser.
   * <br/>
   * @return validation attribute
   */
  protected String getValidation() {
    // Returns the raw attribute; subclasses may merge more rules into this JSON string.
    return _validation;
  }

  /**
   * Get element type.
   * @return the HTML form input element type
   */
  protected abstract String getElementType();

  /**
   * @return extended attributes for corresponding form input element.
   */
  protected abstract Map<String, String> getExtendedAttributes();

  @Override
  protected int endTag() {
		// cleanup tag pooled bean
    _value = "";
    _valueEscaped = false;
    _name = null;
    _id = null;
    _isDisabled = false;
    _validation = "";
    return super.endTag();
  }

  public void setValue(String v) {
    _value = v;
  }

  public void setValueEscaped(boolean b) {
    _valueEscaped = b;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setId(String id) {
    _id = id;
  }

  public void setIsDisabled(boolean isDisabled) {
    _isDisabled = isDisabled;
  }
  
  public void setValidation(String validation) {
    _validation = validation;
  }

}
