package blackboard.servlet.form.element;

import blackboard.servlet.form.FormElement;

import javax.servlet.jsp.PageContext;

/**
 * Base class for HtmlElements that require access to the PageContext.  These elements intend
 * to render themselves into the jsp's html stream without any regards to their name, label, etc.
 */
public abstract class EmbeddedHTMLElement extends FormElement
{

  /* (non-Javadoc)
   * @see blackboard.servlet.form.FormElement#render(javax.servlet.jsp.PageContext)
   */
  @Override
  public void render(PageContext pageContext) throws Exception
  {
    pageContext.getOut().write(getHTML());
  }

  /**
   * Implemented by a sub-class, returns the html to write to the page.
   */
  protected abstract String getHTML();

}
