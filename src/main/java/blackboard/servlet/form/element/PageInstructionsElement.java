/*
 * Writes formatted instruction text between the start and end markup of an InstructionbarTag,
 * converting the FormattedText through WysiwygText for the current request.
 */
package blackboard.servlet.form.element;

import blackboard.base.FormattedText;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.form.FormElement;
import blackboard.servlet.tags.InstructionbarTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class PageInstructionsElement extends FormElement
{
  FormattedText _value;
  InstructionbarTag _tag;

  public void setValue(FormattedText msg)
  {
    _value = msg;
  }

  public FormattedText getValue()
  {
    return( _value );
  }

  /* (non-Javadoc)
   * @see blackboard.servlet.form.FormElement#render(javax.servlet.jsp.PageContext)
   */
  @Override
  public void render(PageContext pageContext) throws Exception
  {
    // A new tag is created on each render and stored in _tag, replacing any earlier one.
    _tag = new InstructionbarTag();
    _tag.setPageContext(pageContext);
    HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
    // The FormattedText is wrapped together with the current request to get its display text.
    WysiwygText wt = new WysiwygText(_value, null, req, false);
    JspWriter out = pageContext.getOut();

    // Order matters: start markup, then the converted text, then end markup.
    out.print(_tag.getStartHtml());
    out.print(wt.getDisplayText());
    out.print(_tag.getEndHtml());
  }
}
