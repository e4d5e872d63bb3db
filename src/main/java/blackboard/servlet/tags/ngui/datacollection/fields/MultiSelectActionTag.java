/*
 * Declares one action for an enclosing multi-select widget. The label, JavaScript function and
 * value are gathered as attributes. At the end tag, a new MultiSelectActionBean built from them is
 * appended to the list that the enclosing MultiSelectTag created in its doStartTag, and that tag
 * later passes the list to its renderer. Both the start and end phases log an error and throw
 * JspTagException when no enclosing MultiSelectTag exists.
 */
package blackboard.servlet.tags.ngui.datacollection.fields;

import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.MultiSelectActionBean;

import java.util.Collection;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MultiSelectActionTag extends BodyTagSupport
{

  private String _label;
  private String _javaScriptFunc;
  /**
   * The value defaults to an empty string, while the label and function default to null.
   */
  private String _value = "";

  public void setLabel(String label)
  {
    _label = label;
  }

  public String getLabel()
  {
    return _label;
  }

  public void setJavaScriptFunc(String javaScriptFunc)
  {
    _javaScriptFunc = javaScriptFunc;
  }

  public String getJavaScriptFunc()
  {
    return _javaScriptFunc;
  }

  public void setValue(String value)
  {
    _value = value;
  }

  public String getValue()
  {
    return _value;
  }

  /**
   * Each call builds a fresh bean. doEndTag constructs its own bean from the same fields rather
   * than calling this method.
   */
  public MultiSelectActionBean getMultiSelectAction()
  {
    return new MultiSelectActionBean(_label, _javaScriptFunc, _value);
  }

  @Override
  public int doStartTag() throws JspTagException
  {
    MultiSelectTag multiSelect = (MultiSelectTag) BodyTagSupport.findAncestorWithClass(this,
        MultiSelectTag.class);

    if (multiSelect == null)
    {
      LogServiceFactory.getInstance().logError(
          "MultiSelectActionTag must have enclosing MultiSelectTag.");
      throw new JspTagException("MultiSelectActionTag must have enclosing MultiSelectTag.");
    }

    // The body is written straight to the page, not buffered.
    return BodyTagSupport.EVAL_BODY_INCLUDE;
  }

  @Override
  public int doEndTag() throws JspTagException
  {

    MultiSelectTag multiSelect = (MultiSelectTag) BodyTagSupport.findAncestorWithClass(this,
        MultiSelectTag.class);

    if (multiSelect == null)
    {
      LogServiceFactory.getInstance().logError(
          "MultiSelectActionTag must have enclosing MultiSelectTag.");
      throw new JspTagException("MultiSelectActionTag must have enclosing MultiSelectTag.");
    }
    else
    {
      // This list exists only between the parent's doStartTag and its endTag. The parent returns
      // SKIP_BODY when widgets are not rendered, so this tag does not run in that case.
      Collection<MultiSelectActionBean> col = multiSelect.getActionBeanList();
      col.add(new MultiSelectActionBean(_label, _javaScriptFunc, _value));

    }

    return BodyTagSupport.EVAL_PAGE;
  }
}
