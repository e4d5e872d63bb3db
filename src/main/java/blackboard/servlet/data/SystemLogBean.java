package blackboard.servlet.data;

import blackboard.util.StringUtils;

import java.io.Serializable;

/**
 * Data bean to use for system info display rows. Besides the label/value pair it also
 * captures whether or not the field is sensitive, so the information can be displayed accordingly.
 * We also have some special fields for logs data.
 */
public class SystemLogBean implements Serializable
{
  /**
   * Log-specific
   */
  protected String _logName;
  protected String _logSize;
  protected String _lastModifiedDate;
  
  /**
   * Constructor.
   */
  public SystemLogBean()
  {
  }

  /**
   * Constructor.
   */
  public SystemLogBean(String label, String value, boolean isSensitive)
  {
    _label = label;
    _value = value;
    _isSensitive = isSensitive;
  }

  public void setLabel(String label) { _label = label; }
  public String getLabel() { return _label; }
  protected String _label;

  public void setValue(String value) { _value = value; }
  public String getValue()
  {
    // Returns the stored value after StringUtils.quoteJs rather than the raw string, so
    // setValue(getValue()) would pass already-quoted text back in and quote it again.
    String s = StringUtils.quoteJs(_value);
    
    return s;
  }
  protected String _value;

  public void setIsSensitive(boolean isSensitive) { _isSensitive = isSensitive; }
  public boolean isSensitive() { return _isSensitive; }
  /**
   * Pairs with setIsSensitive to form the bean property "isSensitive". isSensitive() alone exposes
   * a property named "sensitive"; both read the same field.
   */
  public boolean getIsSensitive() { return _isSensitive; }
  protected boolean _isSensitive;
  
  /**
   * Logs-specific.
   */
  public void setLogName(String logName) {
    _logName = logName;
  }

  public void setLogSize(String logSize) {
    _logSize = logSize;
  }

  public String getLogName() {
    return _logName;
  }

  public String getLogSize() {
    return _logSize;
  }
  
  public void setLastModifiedDate(String date) {
    _lastModifiedDate = date;
  }
  
  public String getLastModifiedDate() {
    return _lastModifiedDate;
  }
  
}
