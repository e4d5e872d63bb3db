package blackboard.text.html;

/**
 * Stand-in for the platform's EmbeddedObject: the HTML that shows a media file in a page.
 */
public class EmbeddedObject
{
  private final StringBuilder _html;

  /** @param html the HTML */
  public EmbeddedObject(String html)
  {
    _html = new StringBuilder(html);
  }

  /** @return the HTML */
  public StringBuilder getHtml()
  {
    return _html;
  }
}
