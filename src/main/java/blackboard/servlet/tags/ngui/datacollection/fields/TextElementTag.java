package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import net.sf.json.JSONObject;

/**
 * Tag handler for NGUI simple input fields such as the html form input types:
 * <ul>
 * <li>text
 * <li>password
 * </ul>
 * Superset of {@link SimpleInputTag}.
 * It adds support for password and other validations.
 *
 */
public class TextElementTag extends SimpleInputTag {

  private static final int NO_MAX_LENGTH = -1;
  private static final int NO_MIN_LENGTH = 0;
  private static final int DEFAULT_SIZE = 20;
  private static final int SPINNER_DEFAULT_MIN = 1;
  private static final int SPINNER_DEFAULT_MAX = 10000;
  
  private boolean _isPassword = false;    // Whether the input is a password or not, default will be text
  private int _maxLength = NO_MAX_LENGTH; // Default maxLength attribute is none
  private int _minLength = NO_MIN_LENGTH; // Default minLength is none
  private int _size = DEFAULT_SIZE;       // Default size
  private Type _type = Type.STRING;
  private String _title = ""; // Default title is empty
  private boolean _showAsSpinner = false;
  private int _spinnerMax = SPINNER_DEFAULT_MAX;
  private int _spinnerMin = SPINNER_DEFAULT_MIN;
  
  /**
   * Used to tell if the text input element has been wrapped as a spinner inside a context.
   */
  private static final String CONTEXT_SPINNER_PREFIX = "CONTEXT_SPINNER_";


  public int doStartTag() throws JspException {
    
    // A required field must have at least one character, so minlength becomes 1 unless a positive
    // minimum was set.
    if (_minLength <= 0 && _isRequired) {
      setMinLength(1);
    }
    if (_showAsSpinner) {
      // The id has to be set here because the spinner snippet is built before super.doStartTag
      // applies its name default.
      if (StringUtil.isEmpty(_id)) {
        setId(_name); // The spinner script needs the element id
      }
      // This runs even when widgets are not rendered, since the render check is only made in the
      // superclass.
      wrapTextBoxWithJQueryUISpinnerJs();
    }
    return super.doStartTag();
  }

  /**
   * Insert JQuery UI spinner snippet to convert textbox using JQuery UI spinner.
   */
  private void wrapTextBoxWithJQueryUISpinnerJs() {
    // Insert jquery snippet only once for the same element inside the context
    Context context = ContextManagerFactory.getInstance().getContext();
    // The flag is kept per id in the request context, so the spinner scripts and init call are
    // added once per element id.
    Object isSpinnerFlag = context.getAttribute(CONTEXT_SPINNER_PREFIX + _id);
    if (isSpinnerFlag == null) {
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      
      resourceIncludeUtil.addCssFile("/javascript/jquery/jquery-ui.css");
      resourceIncludeUtil.addCssFile("/javascript/jquery/jquery-ui-custom-theme.css");
      resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.js");
      resourceIncludeUtil.addJsFile("/javascript/jquery/jquery-noconflict.js");
      resourceIncludeUtil.addJsFile("/javascript/jquery/jquery-ui.js");
      resourceIncludeUtil.addJsFile("/javascript/ngui/bbSpinner.js");
      
      JSONObject spinnerOptions = new JSONObject();
      // Passed as JSON, for example {"min":1,"max":10000} with the defaults.
      spinnerOptions.put("min", _spinnerMin);
      spinnerOptions.put("max", _spinnerMax);
      
      String initSpinnerStr = "new bbSpinner.BbSpinner('%s', %s );";
      resourceIncludeUtil.addOnLoadJsSnippet(String.format(initSpinnerStr, _id, spinnerOptions.toString()));
      
      context.setAttribute(CONTEXT_SPINNER_PREFIX + _id, Boolean.TRUE);
    }
  }
  
  /**
   * Clean the element.
   */
  protected int endTag() {
    _isPassword = false;
    _maxLength = NO_MAX_LENGTH;
    _minLength = NO_MIN_LENGTH;
    _size = DEFAULT_SIZE;
    _type = Type.STRING;
    _title = "";
    _showAsSpinner = false;
    _spinnerMax = SPINNER_DEFAULT_MAX;
    _spinnerMin = SPINNER_DEFAULT_MIN;
    return super.endTag();
  }

  /**
   * If password flag is set, return as password element type else the default text. 
   */
  protected String getElementType() {
    return (_isPassword ? "password" : "text" );
  }

  /**
   * Get the extra attributes for text or password element.
   */
  protected Map<String, String> getExtendedAttributes() {
    Map<String, String> extendedAttrs = new HashMap<String, String>();
    extendedAttrs.put("size", String.valueOf(_size));
    // The title attribute is left out when a parent label already names this input, so the name is
    // not repeated.
    if (StringUtil.notEmpty(_title)  // do not want to duplicate the title when a label tag is already associated with an input field
        && null == getAssociatedLabelFromParent()) {
      extendedAttrs.put("title",_title);
    }
    
    if (_maxLength != NO_MAX_LENGTH) {
      extendedAttrs.put("maxlength", String.valueOf(_maxLength));
    }
    return extendedAttrs;
  }

  /**
   * Accumulate validation attribute as JSON string and return as string.
   * That is appended with additional attributes processed at this class
   * before being rendered to the browser.
   * <li/>maxlength
   * <li/>minlength
   * <li/>trim: trim value 
   * <li/>nonnegative:
   * <li/>valid_number:
   * <li/>integer_number:
   * <li/>valid_float: 
   * @return validation string
   */
  protected String getValidation() {
    String validation = super.getValidation();
    
    // The JSON is built only when some rule applies; a plain string field with no attributes
    // returns the original value unchanged.
    if (_maxLength != NO_MAX_LENGTH
        || _minLength != NO_MIN_LENGTH
        || ! _type.equals(Type.STRING)
        || StringUtil.notEmpty(validation)
        || _showAsSpinner) {
      // Rules from the validation attribute are kept, and those set here are added or replace
      // them.
      JSONObject  jo = StringUtil.notEmpty(validation) ? JSONObject.fromObject(validation) : new JSONObject();

      jo.put("name", _name);
      jo.put("id", _id);
      if (_maxLength != NO_MAX_LENGTH) {
        jo.put("maxlength", _maxLength);
      } else if (jo.has("maxlength")) {
        _maxLength = Integer.parseInt(jo.get("maxlength").toString());
      }
      if (_minLength != NO_MIN_LENGTH) {
        jo.put("minlength", _minLength);
      }
      
      // Ask the client-side validation to trim the value.
      jo.put("trim", "1");
      
      // add the reference label
      String refLabelValue = null;
      if(null != getAssociatedLabelFromParent()){
        refLabelValue = getAssociatedLabelFromParent();
      }else {
        refLabelValue = _title; //may or may not escaped
      }        
      // The same label is encoded one way for a flyout form and another way for a fragment, to
      // suit where the JSON is written.
      if (isInFlyoutForm()) {  // flyout form: HTML-encode and escape the label
        jo.put("ref_label", TextFormat.escape(JsResource.encodeHTML(refLabelValue)));
      } else {                 // fragment: JS-encode the label
        jo.put("ref_label", JsResource.encode(refLabelValue));
      }
      
      if (_type.equals(Type.UNSIGNED_INTEGER)) {
        jo.put("nonnegative", true);
      }
      if (_type.equals(Type.INTEGER) || _type.equals(Type.UNSIGNED_INTEGER)) {
        jo.put("valid_number", true);
        jo.put("integer_number", true);
      }
      if (_type.equals(Type.UNSIGNED_FLOAT)) {
        jo.put("valid_float", true);
      }
      if (_type.equals(Type.FLOAT)) {
        jo.put("allow_negative_float", true); 
      }
      
      if (_showAsSpinner) {
        jo.put("min_value", _spinnerMin);
        jo.put("max_value", _spinnerMax);
      }
      validation = jo.toString();
    }
    return validation;
  }

  /**
   * @return associated label value from the parent tag
   */
  private String getAssociatedLabelFromParent() {
    DataElementTag parentTag = (DataElementTag)findAncestorWithClass(this, DataElementTag.class);
    // This needs _id to be non-null; the superclass start tag ensures that by giving it the name.
    if(null !=parentTag && _id.equals(parentTag.getLabelFor())){
      return parentTag.getLabel();
    }
    return null;
  }

  /**
   * set whether the input is a password.
   * @param isPassword
   */
  public void setIsPassword(boolean isPassword) {
    _isPassword = isPassword;
  }

  /**
   * set the maximum length allowed of textbox
   * @param maxLength
   */
  public void setMaxLength(int maxLength) {
    _maxLength = maxLength;
  }

  /**
   * set the minimum length allowed of textbox
   * @param minLength
   */
  public void setMinLength(int minLength) {
    _minLength = minLength;
  }

  /**
   * set textbox size
   * @param size
   */
  public void setSize(int size) {
    _size = size;
  }

  /**
   * set allowed type of textbox
   * @param type
   */
  public void setType(String type) {
    // Throws NullPointerException for a null type and IllegalArgumentException for a name that
    // matches no constant.
    _type = Type.valueOf(type.toUpperCase());
  }

  /**
   * @param title
   */
  public void setTitle( String title )
  {
    _title = title;
  }
  
  /**
   * set whether to apply JQuery UI spinner to textbox.
   * @param showAsSpinner 
   */
  public void setShowAsSpinner(boolean showAsSpinner) {
    _showAsSpinner = showAsSpinner;
  }
  
  /**
   * set allowed maximum value of textbox
   * @param spinnerMax
   */
  public void setSpinnerMax(int spinnerMax) {
    _spinnerMax = spinnerMax;
  }
  
  /**
   * set allowed minimum value of textbox
   * @param spinnerMin
   */
  public void setSpinnerMin(int spinnerMin) {
    _spinnerMin = spinnerMin;
  }
}
