package blackboard.platform.security;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's SecurityDbUtil: the login page's security settings, read from the
 * settings "bbconfig.login.guest.allowed", "bbconfig.login.create.account.allowed",
 * "bbconfig.login.retrieve.password.allowed" (all default false) and
 * "bbconfig.login.forgot.password.url".
 */
public class SecurityDbUtil
{
  /** @return whether guests may enter */
  public static boolean getGuestAllowed()
  {
    return flag("bbconfig.login.guest.allowed");
  }

  /** @return whether visitors may create their own account */
  public static boolean getCreateAccountAllowed()
  {
    return flag("bbconfig.login.create.account.allowed");
  }

  /** @return whether users may have a forgotten password sent */
  public static boolean getRetrievePasswordAllowed()
  {
    return flag("bbconfig.login.retrieve.password.allowed");
  }

  /** @return the page that handles a forgotten password */
  public static String getForgotPasswordUrl()
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.login.forgot.password.url",
                                                                   "/webapps/blackboard/password");
  }

  private static boolean flag(String name)
  {
    return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance().getBbProperty(name, "false"));
  }
}
