package blackboard.util;

/**
 * Stand-in for the platform's ImageUrlUtil.
 */
public class ImageUrlUtil
{
  /** @return the URL of a title bar icon image of the given file name */
  public static String getTitlebarIcon(String iconName)
  {
    return "/images/ci/icons/" + iconName;
  }
}
