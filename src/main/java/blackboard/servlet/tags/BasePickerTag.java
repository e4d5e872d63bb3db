package blackboard.servlet.tags;

import blackboard.data.course.Course;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.security.EscapeUtility;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the picker tags: a text field named by the element id, with a button that opens the
 * picker page (the subclass's picker URL) in a window. The picker page writes what was picked back
 * into the field; it gets the element id and, unless the subclass turns it off, the id of the
 * current course.
 */
public abstract class BasePickerTag extends TagSupport
{
  private static final long serialVersionUID = 1L;

  /** Features of the picker window. */
  private static final String WINDOW_FEATURES = "toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=1,resizable=1,width=700,height=400";

  /** Id and name of the field the picked values are written into. */
  protected String _elementId;

  /** Label of the field. */
  protected String _label;

  /** Whether the picker page gets the id of the current course. */
  protected boolean _addCourseInfo = true;

  /**
   * @return the name of the tag, for error messages
   */
  protected abstract String getTagName();

  /**
   * @return the address of the picker page with the subclass's options
   */
  protected abstract String getPickerUrl();

  /**
   * Sets the id and name of the field the picked values are written into.
   *
   * @param elementId the id
   */
  public void setElementId(String elementId)
  {
    _elementId = elementId;
  }

  /**
   * Sets the label of the field.
   *
   * @param label the label
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * The picker has no body.
   *
   * @return SKIP_BODY
   */
  @Override
  public int doStartTag() throws JspTagException
  {
    return SKIP_BODY;
  }

  /**
   * Writes the field and the button that opens the picker.
   *
   * @return EVAL_PAGE
   */
  @Override
  public int doEndTag() throws JspTagException
  {
    try
    {
      String url = getPickerUrl();
      url = UrlUtil.addParameterToUrl(url, "elementId", _elementId, true);
      Course course = ContextManagerFactory.getInstance().getContext().getCourse();
      if (_addCourseInfo && course != null)
      {
        url = UrlUtil.addParameterToUrl(url, "course_id", course.getId().toExternalString(), true);
      }
      String id = EscapeUtility.escapeForHTML(StringUtil.valueOf(_elementId, ""));
      String browse = BundleManagerFactory.getInstance().getBundle("tags").getString("button.label.browse");
      String onClick = "window.open('" + JsResource.encode(url) + "','" + JsResource.encode(_elementId + "_picker")
                       + "','" + WINDOW_FEATURES + "');return false;";
      JspWriter out = pageContext.getOut();
      if (StringUtil.notEmpty(_label))
      {
        out.write("<label for=\"" + id + "\">" + EscapeUtility.escapeForHTML(_label) + "</label> ");
      }
      out.write("<input type=\"text\" id=\"" + id + "\" name=\"" + id + "\" size=\"40\"/> ");
      out.write("<input type=\"button\" class=\"browse\" id=\"" + id + "_browse_button\" value=\""
                + EscapeUtility.escapeForHTML(browse) + "\" onclick=\"" + EscapeUtility.escapeForHTML(onClick) + "\"/>");
      return EVAL_PAGE;
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in " + getTagName() + ": " + e, e);
    }
    finally
    {
      _addCourseInfo = true;
    }
  }
}
