package blackboard.platform.branding;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's PortalBranding: the portal's part of a brand.
 */
public class PortalBranding
{
  private String _loginBannerImage = ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.brand.login.banner");

  /** @return the banner image of the login page, or null for none */
  public String getLoginBannerImage()
  {
    return _loginBannerImage;
  }

  /** @param loginBannerImage the banner image of the login page, or null */
  public void setLoginBannerImage(String loginBannerImage)
  {
    _loginBannerImage = loginBannerImage;
  }
}
