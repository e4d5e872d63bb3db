package blackboard.platform.branding;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's BrandDefinition: how the login and portal pages of a host look. A new
 * one is the installation's brand (settings "bbconfig.brand.product.image" and
 * "bbconfig.brand.login.banner").
 */
public class BrandDefinition
{
  private String _customMarkup;
  private String _defaultProductImage = ConfigurationServiceFactory.getInstance()
      .getBbProperty("bbconfig.brand.product.image", "/images/ci/logos/product-logo.png");
  private final PortalBranding _portalBranding = new PortalBranding();

  /** @return the markup that replaces the login page's welcome area, or null */
  public String getCustomMarkup()
  {
    return _customMarkup;
  }

  /** @param customMarkup the markup that replaces the login page's welcome area, or null */
  public void setCustomMarkup(String customMarkup)
  {
    _customMarkup = customMarkup;
  }

  /** @return the product image of the welcome area */
  public String getDefaultProductImage()
  {
    return _defaultProductImage;
  }

  /** @param defaultProductImage the product image of the welcome area */
  public void setDefaultProductImage(String defaultProductImage)
  {
    _defaultProductImage = defaultProductImage;
  }

  /** @return the portal's part of the brand */
  public PortalBranding getPortalBranding()
  {
    return _portalBranding;
  }
}
