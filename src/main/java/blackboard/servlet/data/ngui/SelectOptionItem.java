package blackboard.servlet.data.ngui;

import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

/**
 * An encapsulation of basic option tag HTMl properties in an object. Use is
 * intented for when select option HTML tags need to be carried inside another object.
 * For example, a list of courses.
 */
public class SelectOptionItem {

  private String _value;
  private String _optionLabel;
  private boolean _isSelected = false;
  /**
   * Returned as stored, with no escaping, unlike the value.
   */
  private String _dynaAttr;

  public SelectOptionItem() {
    super();
    // The no-argument constructor starts with an empty label, while the value and dynamic
    // attributes stay null.
    _optionLabel = "";
  }

  public SelectOptionItem(String value, String optionLabel,  boolean isSelected,
      String dynaAttr) {
    super();
    this._value = value;
    this._optionLabel = optionLabel;
    this._isSelected = isSelected;
    this._dynaAttr = dynaAttr;
  }

  /**
   * Returns the escaped value of an option tag
   * @return the value
   */
  public String getValue() {
    // Empty or null values come back unescaped; others are escaped each time they are read.
    if(StringUtil.isEmpty(_value)){
      return _value;
    }
    return TextFormat.escape(_value);
  }

  /**
   * Sets the value of an option tag
   * @param value the value to set
   */
  public void setValue(String value) {
    this._value = value;
  }

  /**
   * Returns the dynamic attributes string of an option tag
   * @return the dynaAttr
   */
  public String getDynaAttr() {
    return _dynaAttr;
  }

  /**
   * Sets the dynamic attribute string of an option tag
   * @param dynaAttr the dynaAttr to set
   */
  public void setDynaAttr(String dynaAttr) {
    this._dynaAttr = dynaAttr;
  }

  /**
   * Returns the display label of an option tag
   * @return the optionLabel
   */
  public String getOptionLabel() {
    return _optionLabel;
  }

  /**
   * Sets the display label of an option tag
   * @param optionLabel the optionLabel to set
   */
  public void setOptionLabel(String optionLabel) {
    this._optionLabel = optionLabel;
  }

  /**
   * Returns true if the option tag is selected in the generated html select tag.
   * @return the isSelected
   */
  public boolean isSelected() {
    return _isSelected;
  }

  /**
   * Sets if the option tag should be selected in the generated html select tag.
   * @param isSelected the isSelected to set
   */
  public void setIsSelected(boolean isSelected) {
    this._isSelected = isSelected;
  }
}
