package blackboard.util;

import java.util.Collection;

/**
 * Stand-in for the platform's CollectionUtils.
 */
public class CollectionUtils
{
  /** @return true when the collection is null or empty */
  public static boolean isEmpty(Collection<?> c)
  {
    return c == null || c.isEmpty();
  }

  /** @return true when the collection has an element */
  public static boolean notEmpty(Collection<?> c)
  {
    return !isEmpty(c);
  }
}
