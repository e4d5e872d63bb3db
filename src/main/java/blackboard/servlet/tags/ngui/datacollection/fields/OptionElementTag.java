package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.datacollection.fields.OptionElementRenderer;
import blackboard.servlet.tags.ngui.datacollection.DynamicElementTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * Tag handler for radio and checkbox display elements of a fragment
 */
public class OptionElementTag extends DynamicElementTag {

  /**
   * Enum for the type of form input field that will be rendered.
   */
  public enum InputType {
    Checkbox("checkbox"),
    Radio("radio");

    private final String _formInputTypeValue;

    private InputType(String formInputTypeValue) {
      _formInputTypeValue = formInputTypeValue;
    }

    public String getFormInputTypeValue() {
      return _formInputTypeValue;
    }
  }

  /**
   * Null until a subclass or the inputType attribute sets it; doStartTag rejects a null type, and
   * endTag resets it to null so a pooled instance never keeps an earlier type.
   */
  private InputType _inputType = null;
  private String _value = ""; // Default value is empty
  private String _name;
  private String _id;
  private String _title = ""; // Default title is empty
  private String _optionLabel = ""; // Default optionLabel is empty
  private boolean _isSelected = false; // Default isSelected value is false
  private boolean _isDisabled = false; // Default isDisabled value is false

  /**
   * Checks the parent tag and validates the required attributes before the body is evaluated.
   */
  public int doStartTag() throws JspException {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // When widgets are not rendered, the body and validation are skipped; doEndTag makes the same
    // check and only runs the cleanup.
    if (!resourceIncludeUtil.renderWidget()) {
      return SKIP_BODY;
    }
    checkParentTag(this);
    if (_inputType == null) {
      throw new JspException("The input type must be provided to the Option Element tag.");
    }
    // Both name and value must be non-empty because the option is submitted as a name/value pair;
    // the default empty value fails here unless the attribute is set.
    if (StringUtil.isEmpty(_name) || StringUtil.isEmpty(_value)) {
      throw new JspException("Name and value attributes cannot be empty for the "
                             + _inputType.getFormInputTypeValue() + " Element tag.");
    }
    // A display-only option renders no input, so the label is the only visible text and must be
    // given.
    if (_displayOnly && StringUtil.isEmpty(_optionLabel)) {
      throw new JspException("The optionLabel attribute must be provided if displayOnly is true for the "
                             + _inputType.getFormInputTypeValue() + " Element tag.");
    }
    // The id defaults to the name, so a label can point at the option without its own id
    // attribute.
    if (StringUtil.isEmpty(_id)) {
      setId(_name); // This will setup the label tag for option elements
    }
    // The body is buffered so doEndTag can read it and put it in front of the help text.
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Puts the full input element together and prints it out to browser.
   */
  public int doEndTag() throws JspException {
    try {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      if (!resourceIncludeUtil.renderWidget()) {
        return endTag();
      }
      BodyContent bodyFragment = getBodyContent();
      // Stays empty when the tag had no body, because getBodyContent is null then.
      String _bodyHtml = "";
      if (bodyFragment != null) {
        _bodyHtml = bodyFragment.getString();
      }
      // Body markup comes first, then the rendered help text for this id, for example "<b>x</b>"
      // followed by the help span.
      String helpText = _bodyHtml + TagUtil.renderedHelpTextString(_id, _helpText);

      OptionElementRenderer checkboxRadioRenderer = new OptionElementRenderer(_inputType,
                                                                                    _displayOnly,
                                                                                    _value,
                                                                                    _name,
                                                                                    _id,
                                                                                    _title,
                                                                                    _optionLabel,
                                                                                    _isSelected,
                                                                                    _isDisabled,
                                                                                    getDynamicAttribute(),
                                                                                    helpText,
                                                                                    _isVertical);
      checkboxRadioRenderer.render(pageContext.getOut());
    } catch (IOException io) {
      // _inputType is non-null here because doStartTag threw for null and the render path is only
      // reached when widgets render.
      throw new JspException(_inputType.getFormInputTypeValue() + " Element tag cannot be rendered", io);
    }
    return endTag();
  }


  /**
   * Resets the attributes for tag pooling, including _isDisabled, so a pooled instance does not
   * keep its last value.
   */
  @Override
  public int endTag() {
    // cleanup tag pooled bean
    _inputType = null;
    _value = "";
    _name = null;
    _id = null;
    _title = "";
    _optionLabel = "";
    _isSelected = false;
    _isDisabled = false;
    return super.endTag();
  }

  public void setInputType(InputType inputType) {
    _inputType = inputType;
  }

  public void setValue(String value) {
    _value = value;
  }

  public void setName(String name) {
    _name = name;
  }

  public void setId(String id) {
    _id = id;
  }

  public void setTitle(String title) {
    _title = title;
  }

  public void setOptionLabel(String optionLabel) {
    _optionLabel = optionLabel;
  }

  public void setIsSelected(boolean isSelected) {
    _isSelected = isSelected;
  }

  public void setIsDisabled(boolean isDisabled) {
    _isDisabled = isDisabled;
  }

}
