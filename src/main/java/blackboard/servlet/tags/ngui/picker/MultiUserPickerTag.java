/*
 * A picker tag for choosing several users, which builds the user manager picker URL from a fixed
 * query plus optional parameters.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.servlet.tags.BasePickerTag;
import blackboard.util.StringUtil;

public class MultiUserPickerTag extends BasePickerTag
{
  public enum EnrollType
  {
    /**
     * All applies no enrollment filter and also turns off course info in getPickerUrl.
     */
    Enrolled, UnEnrolled, All;
  }

  /**
   * Needs the exact constant name, for example "UnEnrolled"; anything else makes valueOf throw.
   */
  public void setEnrollType(String enrollTypeString)
  {
    _enrollType = EnrollType.valueOf(enrollTypeString);
  }

  @Override
  protected String getTagName()
  {
    return TAG_NAME;
  }

  public boolean getCheckSysRoleEntitlement()
  {
    return _checkSysRoleEntitlement;
  }

  public void setCheckSysRoleEntitlement(boolean value)
  {
    _checkSysRoleEntitlement = value;
  }

  public void setHideGuest(boolean value)
  {
    _hideGuest = value;
  }
  
  public String getEntitlementFilter(){
    return this._entitlementFilter;
  }
  
  public void setEntitlementFilter(String entitlementFilter)
  {
    this._entitlementFilter = entitlementFilter;
  }
  
  /**
   * Override superclass to include entitlement filter as an optional query parameter to
   * user manager picker context.
   */
  @Override
  protected String getPickerUrl()
  {
    StringBuilder sb = new StringBuilder(PICKER_URL);
    // Parameters are appended only when they differ from their defaults.
    if(!getCheckSysRoleEntitlement()) // Include param if setting false. Omit if setting true (default)
    {
      sb.append("&checkSysRoleEntitlement=false");
    }
    if(_hideGuest) // Include param if setting true. Omit if setting false (default)
    {
      sb.append("&hideGuest=true");
    }
    if(_entitlementFilter != null)
    {
      sb.append("&entitlementFilter=" + _entitlementFilter);
    }
    
    // Besides building the URL this mutates the inherited _addCourseInfo; otherwise the enum name
    // is appended, for example "&enrollTypeString=Enrolled".
    if (StringUtil.isEqualIgnoreCase(_enrollType.name(), "All"))
    {
      _addCourseInfo = false;
    }
    else
    {
      sb.append("&enrollTypeString=" + _enrollType);
    }
    return sb.toString();
  }
 
  private static final String TAG_NAME = "MultiUserPickerTag";
  private static final String PICKER_URL = "/webapps/blackboard/execute/userManager?context=userPicker&selectMultiple=true&onlyShowEnabled=true";
  private boolean _checkSysRoleEntitlement = true;
  private boolean _hideGuest = false;
  private String _entitlementFilter;
  private EnrollType _enrollType = EnrollType.Enrolled;

}
