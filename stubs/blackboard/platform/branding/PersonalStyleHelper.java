package blackboard.platform.branding;

import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's PersonalStyleHelper: a user's choice of style, kept as permanent
 * user data "personalStyle.highContrast".
 */
public class PersonalStyleHelper
{
  /** @return whether the current user chose high contrast */
  public static boolean isHighContrast(HttpServletRequest request)
  {
    return UserDataServiceFactory.getInstance().getBoolean("personalStyle.highContrast", UserDataService.Scope.PERMANENT,
                                                           false);
  }
}
