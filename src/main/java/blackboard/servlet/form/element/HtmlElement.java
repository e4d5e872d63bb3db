/*
 * Writes a caller-supplied HTML string into the page through the EmbeddedHTMLElement render path.
 */
package blackboard.servlet.form.element;

public class HtmlElement extends EmbeddedHTMLElement
{
  private String _body;

  public void setBody(String html)
  {
    _body = html;
  }

  /*
   * (non-Javadoc)
   * @see blackboard.servlet.form.element.EmbeddedHTMLElement#getHTML()
   */
  @Override
  protected String getHTML()
  {
    // Returned as set, so it is null if setBody was never called.
    return( _body );
  }
}
