package blackboard.platform;

import blackboard.util.BundleUtil;

/**
 * Stand-in for the platform's LicenseManager. The stand-in holds no license: every check refuses,
 * and no licensed component or product family is known.
 */
public class LicenseManager
{
  /** Always refuses: there is no license. */
  public void runtimeAssertIsLicensed(String license) throws LicenseException
  {
    throw new LicenseException("Not licensed: " + license);
  }

  /** Always refuses: there is no license to name the product family. */
  public String getProductFamilyName() throws LicenseException
  {
    throw new LicenseException("No license");
  }

  /** @return the product name of the "tags" bundle, as no license names a family */
  public String getProductFamilyNameHtmlTm()
  {
    return BundleUtil.getMessage("tags", "product_name");
  }

  /** @return the licensed components, comma separated: none */
  public String getLongProductNameTm()
  {
    return "";
  }

  /** @return false: the stand-in holds no licence */
  public boolean isLicensed(LicenseComponent component)
  {
    return component.isAvailable();
  }

  /** @return the product name of the "tags" bundle, as no license names a family */
  public String getProductFamilyNameTm()
  {
    return BundleUtil.getMessage("tags", "product_name");
  }
}
