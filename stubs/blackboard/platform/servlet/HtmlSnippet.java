package blackboard.platform.servlet;

/**
 * Stand-in for the platform's HtmlSnippet: a piece of HTML a page adds to its document.
 */
public class HtmlSnippet
{
  private final String _html;
  private final boolean _inHead;

  /**
   * @param html the markup
   * @param inHead whether it goes in the document head rather than at the end of the body
   */
  public HtmlSnippet(String html, boolean inHead)
  {
    _html = html;
    _inHead = inHead;
  }

  /** @return the markup */
  public String getHtml()
  {
    return _html;
  }

  /** @return whether it goes in the document head */
  public boolean isInHead()
  {
    return _inHead;
  }

  @Override
  public String toString()
  {
    return _html;
  }
}
