package blackboard.servlet.util;

import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;

/**
 * Reads and stores the current user's choice of showing or hiding page instructions. The choice is
 * kept permanently in the user's data, and instructions are shown until the user hides them.
 */
public class UserPageInstructionsSettingUtil
{
  /**
   * User data key under which the choice is stored.
   */
  private static final String SHOW_PAGE_INSTRUCTIONS_KEY = "showPageInstructions";

  private UserPageInstructionsSettingUtil()
  {
  }

  /**
   * @return true when page instructions are to be shown to the current user; true when the user
   *         has not chosen yet
   */
  public static boolean getShowPageInstructions()
  {
    String value = UserDataServiceFactory.getInstance().getString(SHOW_PAGE_INSTRUCTIONS_KEY,
                                                                  UserDataService.Scope.PERMANENT, "true");
    return Boolean.parseBoolean(value);
  }

  /**
   * Stores the current user's choice. Only "true", in any case, means show; anything else, null
   * included, means hide.
   *
   * @param showFlagStr string form of the boolean choice
   */
  public static void setShowPageInstructions(String showFlagStr)
  {
    boolean show = Boolean.parseBoolean(showFlagStr);
    UserDataServiceFactory.getInstance().setStringIgnoreError(SHOW_PAGE_INSTRUCTIONS_KEY, String.valueOf(show),
                                                              UserDataService.Scope.PERMANENT);
  }
}
