package blackboard.servlet.tags;

import blackboard.util.CdnUtil;

/**
 * A transparent spacer image that keeps a table cell at a given size in the classic pages.
 */
public class SpacerTag
{
  private static final String SPACER_IMAGE = "/images/spacer.gif";

  private SpacerTag()
  {
  }

  /**
   * Appends a spacer image of the given size.
   *
   * @param html where the image goes
   * @param width its width in pixels
   * @param height its height in pixels
   */
  public static void appendHtml(StringBuilder html, int width, int height)
  {
    html.append("<img src=\"").append(CdnUtil.getCdnURL(SPACER_IMAGE)).append("\" width=\"").append(width)
        .append("\" height=\"").append(height).append("\" alt=\"\">");
  }
}
