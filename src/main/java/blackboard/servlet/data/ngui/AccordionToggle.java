package blackboard.servlet.data.ngui;

/**
 * One section of an accordion: the id its script works on, the header HTML shown as the toggle,
 * the content HTML it opens and an optional extra CSS class.
 */
public class AccordionToggle
{
  private final String _id;
  private final String _toggleHtml;
  private final String _contentHtml;
  private final String _customClass;

  /**
   * @param id the element id of the section
   * @param toggleHtml the header HTML
   * @param contentHtml the content HTML
   * @param customClass an extra CSS class, or null
   */
  public AccordionToggle(String id, String toggleHtml, String contentHtml, String customClass)
  {
    _id = id;
    _toggleHtml = toggleHtml;
    _contentHtml = contentHtml;
    _customClass = customClass;
  }

  /** @return the element id */
  public String getId()
  {
    return _id;
  }

  /** @return the header HTML */
  public String getToggleHtml()
  {
    return _toggleHtml;
  }

  /** @return the content HTML */
  public String getContentHtml()
  {
    return _contentHtml;
  }

  /** @return the extra CSS class, or null */
  public String getCustomClass()
  {
    return _customClass;
  }
}
