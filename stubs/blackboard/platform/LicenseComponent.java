package blackboard.platform;

/**
 * Stand-in for the platform's LicenseComponent: a licensable part of the product. The stand-in
 * holds no license, so none is available.
 */
public enum LicenseComponent
{
  /** The internal developer license. */
  INTERNAL_DEVELOPER,
  /** Enterprise outcomes assessment. */
  ENTERPRISE_OUTCOMES,
  /** The enterprise content system. */
  ENTERPRISE_CONTENT_SYSTEM,
  /** The enterprise community (institution-wide pages and dashboards). */
  ENTERPRISE_COMMUNITY;

  /** @return false: nothing is licensed */
  public boolean isAvailable()
  {
    return false;
  }
}
