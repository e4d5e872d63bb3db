package blackboard.platform.social.profile;

import blackboard.data.user.User;
import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's ProfileProvider: the social profiles of users. A profile URL is valid
 * for a user when it is the user's own profile page under the profile base (setting
 * "bbconfig.social.profile.url", default "/webapps/social/profile/").
 */
public class ProfileProvider
{
  /**
   * @param userProfileUri a profile URL a page wants to open
   * @param user the user who opens it
   * @return whether it is that user's profile page
   */
  public boolean isValidProfileUri(String userProfileUri, User user)
  {
    String base = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.social.profile.url", "/webapps/social/profile/");
    return userProfileUri.equals(base + user.getUserName());
  }
}
