package blackboard.util;

import blackboard.data.content.Content;
import blackboard.platform.LicenseComponent;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's AllyUtilCore: the accessibility checker of content system files, a
 * licensed integration. The stand-in holds no license, so the integration is off and content has no
 * files to check.
 */
public class AllyUtilCore
{
  /** @return whether the integration is on: never, as it is not licensed */
  public static boolean isAllyIntegrationAvailable()
  {
    return LicenseComponent.ENTERPRISE_CONTENT_SYSTEM.isAvailable();
  }

  /**
   * @return the content system id of the single file the item shows, or "" when there is none (as
   *         there is no content system)
   */
  public static String processAxPlaceholders(HttpServletRequest request, Content content, Optional<String> xid)
  {
    return "";
  }

  /** Remembers which item shows the file, for later score requests. */
  public static void addXidReferenceForAx(String contentId, String xythosId)
  {
    throw new IllegalStateException("The accessibility integration is off");
  }

  /** @return the HTML of the file's accessibility score indicator */
  public static String getAllyScoreIndicatorElement(String xythosId)
  {
    throw new IllegalStateException("The accessibility integration is off");
  }
}
