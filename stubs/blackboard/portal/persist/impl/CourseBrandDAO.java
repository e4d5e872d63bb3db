package blackboard.portal.persist.impl;

import blackboard.persist.impl.InMemoryStore;
import blackboard.portal.data.CourseBrand;

import java.util.List;

/**
 * Stand-in for the platform's CourseBrandDAO: reads the course brands in the store.
 */
public class CourseBrandDAO
{
  private static final CourseBrandDAO INSTANCE = new CourseBrandDAO();

  /** @return the DAO */
  public static CourseBrandDAO get()
  {
    return INSTANCE;
  }

  /** @return the first stored course brand, or null when there is none */
  public CourseBrand loadFirst()
  {
    List<CourseBrand> brands = InMemoryStore.getInstance().getAll(CourseBrand.class);
    return brands.isEmpty() ? null : brands.get(0);
  }
}
