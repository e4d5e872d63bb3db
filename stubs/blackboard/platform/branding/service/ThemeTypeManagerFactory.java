package blackboard.platform.branding.service;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.branding.common.ThemeType;

import java.util.List;
import blackboard.persist.Id;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's ThemeTypeManagerFactory: hands out the theme type manager, which
 * reads the theme types in the store.
 */
public class ThemeTypeManagerFactory
{
  private static final ThemeTypeManager INSTANCE = new ThemeTypeManager();

  /** The theme type manager. */
  public static class ThemeTypeManager
  {
    /** @return every kind of theme */
    public List<ThemeType> getAllThemeTypes()
    {
      return InMemoryStore.getInstance().getAll(ThemeType.class);
    }

    /** @return the theme type in the store with the id, or null */
    public ThemeType getThemeTypeById(Id id)
    {
      return getAllThemeTypesMap().get(id);
    }

    /** @return every theme type in the store by its id */
    public Map<Id, ThemeType> getAllThemeTypesMap()
    {
      Map<Id, ThemeType> map = new HashMap<Id, ThemeType>();
      for (ThemeType themeType : getAllThemeTypes())
      {
        map.put(themeType.getId(), themeType);
      }
      return map;
    }
  }

  /** @return the theme type manager */
  public static ThemeTypeManager getInstance()
  {
    return INSTANCE;
  }
}
