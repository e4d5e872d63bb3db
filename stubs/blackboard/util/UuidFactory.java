package blackboard.util;

import java.util.UUID;

/**
 * Stand-in for the platform's UuidFactory.
 */
public class UuidFactory
{
  /** @return a new random UUID as 32 hex digits */
  public static String createUuid()
  {
    return UUID.randomUUID().toString().replace("-", "");
  }

  /** @return a new random UUID in its usual form, e.g. "0f8fad5b-d9cb-469f-a165-70867728950e" */
  public static String createFormattedUuid()
  {
    return UUID.randomUUID().toString();
  }
}
