/*
 * Adds one action, made of a label, a script function name and a value, to the enclosing
 * MultiSelectTag. doStartTag only checks that such an ancestor exists and then includes the body.
 * doEndTag looks the ancestor up again and appends a new MultiSelectActionBean built from the
 * three fields. Because the bean is built at the end tag, it uses the attribute values set for
 * this use of the tag.
 */
package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.MultiSelectActionBean;

import java.util.Collection;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Adds an action to the enclosing MultiSelectTag.
 */
public class MultiSelectActionTag extends BodyTagSupport
{
  /**
   * Label
   * @taglib.attribute required="true" rtexprvalue="true"
   */
  private String _label;

  /**
   * JavaScript function name.
   * @taglib.attribute required="true" rtexprvalue="true"
   */
  private String _javaScriptFunc;

  /**
   * Value
   * @taglib.attribute required="false" rtexprvalue="true"
   */
  private String _value = "";

  /**
   * Label
   * @param label
   */
  public void setLabel(String label)
  {
    _label = label;
  }

  /**
   * Label
   * @return String
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * JavaScript function name.
   * @param javaScriptFunc
   */
  public void setJavaScriptFunc(String javaScriptFunc)
  {
    _javaScriptFunc = javaScriptFunc;
  }

  /**
   * JavaScript function name.
   * @return String
   */
  public String getJavaScriptFunc()
  {
    return _javaScriptFunc;
  }

  /**
   * Value
   * @param value
   */
  public void setValue(String value)
  {
    _value = value;
  }

  /**
   * Value
   * @return String
   */
  public String getValue()
  {
    return _value;
  }

  /**
   *
   * @return action java bean
   */
  public MultiSelectActionBean getMultiSelectAction()
  {
    // Returns a new bean built from the current fields on every call; doEndTag builds its own bean
    // rather than calling this method.
    return new MultiSelectActionBean(_label,_javaScriptFunc,_value);
  }

  public int doStartTag() throws JspTagException
  {
    // findAncestorWithClass walks the whole parent chain, so the MultiSelectTag may be any number
    // of levels above this tag, not only its direct parent.
    MultiSelectTag multiSelect = (MultiSelectTag)BodyTagSupport.findAncestorWithClass(this,
        MultiSelectTag.class);

    // With no ancestor, the error is logged and then the page fails with a JspTagException, so no
    // action is quietly dropped.
    if (multiSelect == null)
    {
      LogServiceFactory.getInstance().logError(
          "MultiSelectActionTag must have enclosing MultiSelectTag.");
      throw new JspTagException(
          "MultiSelectActionTag must have enclosing MultiSelectTag.");
    }
    return EVAL_BODY_INCLUDE;
  }



  public int doEndTag() throws JspTagException
  {
    MultiSelectTag multiSelect = (MultiSelectTag)BodyTagSupport.findAncestorWithClass(this,
        MultiSelectTag.class);

    if (multiSelect == null)
    {
     LogServiceFactory.getInstance().logError(
          "MultiSelectActionTag must have enclosing MultiSelectTag.");
      throw new JspTagException(
          "MultiSelectActionTag must have enclosing MultiSelectTag.");
    }
    Collection<MultiSelectActionBean> col = multiSelect.getActionBeanList();
    // The bean goes into whatever collection the parent returns. Each closing action tag adds one
    // more bean, and nothing checks for duplicate labels or functions.
    col.add((new MultiSelectActionBean(_label, _javaScriptFunc,_value)));

    return EVAL_PAGE;
  }
}
