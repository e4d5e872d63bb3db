package blackboard.platform.branding.service;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.branding.common.Theme;

import java.util.List;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's ThemeManagerFactory: hands out the theme manager, which reads the
 * themes in the store.
 */
public class ThemeManagerFactory
{
  private static final ThemeManager INSTANCE = new ThemeManager();

  /** The theme manager. */
  public static class ThemeManager
  {
    /** @return every theme */
    public List<Theme> getAllThemes()
    {
      return InMemoryStore.getInstance().getAll(Theme.class);
    }

    /** @return the theme in the store with the id, or null */
    public Theme getThemeByThemeId(Id themeId)
    {
      for (Theme theme : getAllThemes())
      {
        if (theme.getId().equals(themeId))
        {
          return theme;
        }
      }
      return null;
    }
  }

  /** @return the theme manager */
  public static ThemeManager getInstance()
  {
    return INSTANCE;
  }
}
