package blackboard.servlet.tags;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.renderer.ngui.content.SelectCourseIdRenderer;
import blackboard.util.TextFormat;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * A text field for a course id with a browse control that opens the course search, which writes
 * the chosen course id into the field of the named form.
 */
public class SelectCourseIdTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  private boolean _isButton;
  private String _courseType;
  private String _tfName;
  private String _formName;
  private boolean _isReadOnly;
  private boolean _isDomainInUse;
  private String _label;
  private boolean _isRequired;
  private String _tfValue;

  /**
   * Writes the field and its browse control.
   */
  @Override
  public int doStartTag()
  {
    String browseLabel = TextFormat.format(BundleManagerFactory.getInstance().getBundle("tags")
        .getString("button.label.browse"), 0);
    String onClick = "window.open('/webapps/blackboard/execute/courseSearch?courseType=" + _courseType
                     + "&useDomains=" + _isDomainInUse + "&formName=" + JsResource.encode(_formName)
                     + "&fieldName=" + JsResource.encode(_tfName)
                     + "', 'coursePicker', 'width=800,height=600,resizable=yes,scrollbars=yes'); return false;";
    String browseHtml = _isReadOnly ? "" : _isButton
        ? "<input type=\"button\" class=\"button-4\" value=\"" + browseLabel + "\" onclick=\"" + onClick + "\">"
        : "<a href=\"#\" class=\"browse\" onclick=\"" + onClick + "\">" + browseLabel + "</a>";
    new SelectCourseIdRenderer(_tfName, _label, _isDomainInUse, false, null, _courseType, false, _isRequired,
                               _isReadOnly, _tfValue, "text", browseHtml).render(pageContext.getOut());
    return SKIP_BODY;
  }

  /** @param isButton whether the browse control is a button (else a link) */
  public void setIsButton(boolean isButton)
  {
    _isButton = isButton;
  }

  /** @param courseType the type of courses the search lists (e.g. "ALL") */
  public void setCourseType(String courseType)
  {
    _courseType = courseType;
  }

  /** @param tfName name of the text field */
  public void setTfName(String tfName)
  {
    _tfName = tfName;
  }

  /** @param formName name of the form holding the field */
  public void setFormName(String formName)
  {
    _formName = formName;
  }

  /** @param isReadOnly whether the field is read only (no browse control) */
  public void setIsReadOnly(boolean isReadOnly)
  {
    _isReadOnly = isReadOnly;
  }

  /** @param isDomainInUse whether the search lists courses by domain */
  public void setIsDomainInUse(boolean isDomainInUse)
  {
    _isDomainInUse = isDomainInUse;
  }

  /** @param label label of the field */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @param isRequired whether the field must be filled in */
  public void setIsRequired(boolean isRequired)
  {
    _isRequired = isRequired;
  }

  /** @param tfValue the course id the field starts with */
  public void setTfValue(String tfValue)
  {
    _tfValue = tfValue;
  }
}
