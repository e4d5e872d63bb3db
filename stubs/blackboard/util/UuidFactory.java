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
}
