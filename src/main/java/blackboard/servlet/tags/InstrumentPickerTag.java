package blackboard.servlet.tags;

import blackboard.util.StringUtil;

/**
 * Builds the picker URL from optional attributes; any empty attribute is left out of the query
 * string.
 */
public class InstrumentPickerTag extends BasePickerTag {

  /**
   * Property key for the query param that specifies what synthesis instumentation type to display
   */
  public static final String TYPE_KEY_PARAM = "typeKey";

  private static final String TAG_NAME = "InstrumentPickerTag";
  private static final String PICKER_URL = "/webapps/caliper/execute/instrumentPicker?dispatch=openPicker";

  private String _typeKey = null;
  private String _copyContextId = null;
  private String _deployContextId = null;
  private String _closeWindowDelay = null;
  /**
   * Defaults to "true", so the parameter is sent unless the page sets it to an empty value.
   */
  private String _showInstantEvaluated = "true";

  public InstrumentPickerTag() { }

  /**
   * Returns the name of the tag
   * @return The name of the tag for use in printing error messages
   */
  protected String getTagName() {
    return TAG_NAME;
  }
// END getTagName

  /**
   * Returns the URL for the picker
   * @return The picker URL
   */
  protected String getPickerUrl(){
    // Every parameter, including the last, ends with "&", so the URL always ends with "&". For
    // example, with only typeKey "x" set and showInstantEvaluated cleared, the result is
    // PICKER_URL + "&typeKey=x&".
    StringBuilder urlBuf = new StringBuilder();

    urlBuf.append(PICKER_URL + "&");
    if (StringUtil.notEmpty(getTypeKey())) {
      // Values are appended as given, without URL encoding.
      urlBuf.append(TYPE_KEY_PARAM).append("=").append(getTypeKey()).append("&");
    }
    if(StringUtil.notEmpty(getCopyContextId())){
      urlBuf.append("copyContextId=").append(getCopyContextId()).append("&");
    }
    if(StringUtil.notEmpty(getDeployContextId())){
      urlBuf.append("deployContextId=").append(getDeployContextId()).append("&");
    }
    if(StringUtil.notEmpty(getCloseWindowDelay())) {
      urlBuf.append("closeWindowDelay=").append(getCloseWindowDelay()).append("&");
    }
    if(StringUtil.notEmpty(getShowInstantEvaluated())) {
      urlBuf.append("showInstantEvaluated=").append(getShowInstantEvaluated()).append("&");
    }

    return urlBuf.toString();

  }

  /**
   * Gets the closeWindowDelay property
   * @return Returns the closeWindowDelay
   */
  public String getCloseWindowDelay() {
    return _closeWindowDelay;
  }
// END getCloseWindowDelay

  /**
   * Sets the closeWindowDelay property
   * @param closeWindowDelay The closeWindowDelay to set
   */
  public void setCloseWindowDelay(String closeWindowDelay) {
    _closeWindowDelay = closeWindowDelay;
  }
// END setCloseWindowDelay
 
  /**
   * Gets the type of synthesis instruments to display
   * @return The type key.
   */
  public String getTypeKey() {
    return _typeKey;
  }
// END getTypeKey

  /**
   * Sets the type of synthesis instruments to display.
   */
  public void setTypeKey(String typeKey) {    
    _typeKey = typeKey;
  }
// END setTypeKey

  public void setCopyContextId(String copyContextId) {
    _copyContextId = copyContextId;
  }
// END setCopyContextId

  public String getCopyContextId() {
    return _copyContextId;
  }
// END getCopyContextId
 
  public void setDeployContextId(String deployContextId) {
    _deployContextId = deployContextId;
  }
// END setDeployContextId

  public String getDeployContextId() {
    return _deployContextId;
  }
// END getDeployContextId

  public String getShowInstantEvaluated() {
    return _showInstantEvaluated;
  }

  public void setShowInstantEvaluated(String instantEvaluated) {
    _showInstantEvaluated = instantEvaluated;
  }
}
// END InstrumentPickerTag
