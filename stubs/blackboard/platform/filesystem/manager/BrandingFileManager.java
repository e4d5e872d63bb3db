package blackboard.platform.filesystem.manager;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;

/**
 * Stand-in for the platform's BrandingFileManager: where the branding files lie, under branding/ of
 * the shared content folder.
 */
public class BrandingFileManager
{
  /**
   * @param extRef the theme's external reference
   * @param isDefault whether the installation ships with the theme (shipped themes lie apart)
   * @return the theme's folder: branding/themes/EXTREF, or branding/themes/default/EXTREF for a
   *         shipped theme
   */
  public File getThemeDirectory(String extRef, boolean isDefault)
  {
    File themes = new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(), "branding/themes");
    return new File(isDefault ? new File(themes, "default") : themes, extRef);
  }
}
