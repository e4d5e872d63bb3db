package blackboard.servlet.data;

/**
 * The button a classic title bar carries: its label, the link it opens, its image, the frame the
 * link opens in and the folder it belongs to. Handed by a titlebar button tag to its titlebar.
 */
public class TitlebarButtonBean
{
  private final String _title;
  private final String _href;
  private final String _imgUrl;
  private final String _target;
  private final String _folder;

  /**
   * @param title the button's label
   * @param href the link it opens
   * @param imgUrl its image
   * @param target the frame the link opens in, or null
   * @param folder the folder it belongs to, or null
   */
  public TitlebarButtonBean(String title, String href, String imgUrl, String target, String folder)
  {
    _title = title;
    _href = href;
    _imgUrl = imgUrl;
    _target = target;
    _folder = folder;
  }

  /**
   * @return the button's label
   */
  public String getTitle()
  {
    return _title;
  }

  /**
   * @return the link it opens
   */
  public String getHref()
  {
    return _href;
  }

  /**
   * @return its image
   */
  public String getImgUrl()
  {
    return _imgUrl;
  }

  /**
   * @return the frame the link opens in, or null
   */
  public String getTarget()
  {
    return _target;
  }

  /**
   * @return the folder it belongs to, or null
   */
  public String getFolder()
  {
    return _folder;
  }
}
