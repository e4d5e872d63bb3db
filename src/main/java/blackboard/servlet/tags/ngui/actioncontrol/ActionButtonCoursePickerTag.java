/*
 * Specializes ActionButtonTag into a button that opens a course picker whose choice fills a named
 * form field. init builds the button's javascript URL from the form, field and user attributes
 * before the base checks run, and fills the field's current value from the request when none was
 * given. initRenderer maps the course type to a source type and builds an
 * ActionButtonCoursePickerRenderer, which the base doEndTag passes to the action control bar
 * delegate before reset clears the attributes.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.MessageArgList;
import blackboard.platform.intl.MessageArgument;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionButtonCoursePickerRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionButtonRenderer;
import blackboard.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;

/**
 * Sample Usage:
 *
 *       <ngui:actionControlItem id="cp" title="change course">
 *        <ngui:actionButtonCoursePicker courseType="org" formName="frm" tfName="courseId"
 *                    userId="${sessionScope.user.id}" submitUrl="${pageContext.request.contextPath }/webapps/scraps-BBLEARN/scrap/changeCourse"/>
 *         </ngui:actionControlItem>
 *
 *  This tag is extended from ActionButtonTag; the button url is a javascript call to findCourse for the text field.
 */

public class ActionButtonCoursePickerTag extends ActionButtonTag
{
  private String _formName = "";
  private String _tfName = "";
  private String _userId = "";
  private String _tfValue = "";
  /**
   * Defaults to "course", which initRenderer maps to the COURSES source type.
   */
  private String _courseType = "course";
  private boolean _selectMultiple = false;
  private String _submitUrl;
  private boolean _isDomainInUse = false;

  public String getFormName()
  {
    return _formName;
  }

  public String getTfValue()
  {
    return _tfValue;
  }

  public void setFormName(String formName)
  {
    this._formName = formName;
  }

  public void setTfValue(String tfValue)
  {
    this._tfValue = tfValue;
  }

  public String getTfName()
  {
    return _tfName;
  }

  public void setTfName(String tfName)
  {
    this._tfName = tfName;
  }

  public String getUserId()
  {
    return _userId;
  }

  public void setUserId(String userId)
  {
    this._userId = userId;
  }

  public String getCourseType()
  {
    return _courseType;
  }

  public void setCourseType(String courseType)
  {
    this._courseType = courseType;
  }

  public boolean isSelectMultiple()
  {
    return _selectMultiple;
  }

  public void setSelectMultiple(boolean selectMultiple)
  {
    this._selectMultiple = selectMultiple;
  }

  public String getSubmitUrl()
  {
    return _submitUrl;
  }

  public void setSubmitUrl(String submitUrl)
  {
    this._submitUrl = submitUrl;
  }

  public boolean isDomainInUse()
  {
    return _isDomainInUse;
  }

  public void setIsDomainInUse(boolean isDomainInUse)
  {
    this._isDomainInUse = isDomainInUse;
  }

  protected void init() throws JspTagException
  {
    // The function name is findCourse with the raw field name appended, and the arguments are
    // wrapped in &quot; entities rather than bare quotes; for formName "frm" and userId "u1" the
    // call reads findCourse<tfName>(&quot;u1&quot;,&quot;frm&quot;,&quot;<encoded tfName>&quot;).
    String url = "javascript:findCourse" + _tfName + "(&quot;"
      + _userId + "&quot;,&quot;"
      + _formName + "&quot;,&quot;"
      + JsResource.encode(_tfName) + "&quot;);";
    // Assigned before super.init() so the base check for a non-empty url always passes, even when
    // the page gives no url attribute.
    _url = url;
    super.init();
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    // With no explicit value, the field is pre-filled from the request parameter of the same name,
    // or an empty string when that parameter is absent.
    if(StringUtil.isEmpty(_tfValue)) {_tfValue = request.getParameter(_tfName) == null ? "" : request.getParameter(_tfName); }
  }

  public int doStartTag() throws JspTagException 
  {
    init();
    // Unlike the base tag, the body is written straight to the page instead of being buffered.
    return EVAL_BODY_INCLUDE;
  } 
  
  @Override
  protected ActionButtonRenderer initRenderer()
  {      
    MessageArgList msgList = new MessageArgList();
    msgList.put("text", new MessageArgument(_title, MessageArgument.Type.STRING));
    String sourceType = "ALL";
    // "org" maps to CLUBS, "course" to COURSES, and any other value, including null, leaves ALL.
    if("org".equals(_courseType)) {sourceType = "CLUBS";}
    else if("course".equals(_courseType)) {sourceType = "COURSES";} 
    
    String fieldType = "hidden";
    // The icon URL is passed as given, without the CDN conversion the base initRenderer applies.
    ActionButtonCoursePickerRenderer actionButtonRenderer = new ActionButtonCoursePickerRenderer(_title, _id,_iconUrl,_url,_target, _liCssClass,_tfName,_selectMultiple,sourceType,_courseType,_tfValue,fieldType,_submitUrl,_formName,
                                                                                _primary,_isDomainInUse);
    return actionButtonRenderer;
  }

  public int doEndTag() throws JspTagException 
  {
    // The base doEndTag sets _liCssClass from _primary before calling the overridden initRenderer,
    // so the picker renderer receives the main or secondary class.
    return super.doEndTag();
  }

  @Override
  protected void reset()
  {
    // Restores the same defaults the fields start with, then lets the base clear the shared
    // attributes.
    _formName = "";
    _tfName = "";
    _userId = "";
    _tfValue = "";
    _courseType = "course";
    _selectMultiple = false;
    _isDomainInUse = false;
    super.reset();
  }
}
