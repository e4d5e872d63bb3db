package blackboard.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the platform's DbUtil.
 */
public class DbUtil
{
  /** Rolls the connection's work back, ignoring failures. */
  public static void rollbackConnection(Connection connection)
  {
    try
    {
      connection.rollback();
    }
    catch (SQLException e)
    {
      // nothing to undo
    }
  }

  /** @return whether the flag is "Y" (any case) */
  public static boolean ynToBoolean(String flag)
  {
    return "Y".equalsIgnoreCase(flag);
  }

  /** @return "Y" for true, "N" for false */
  public static String booleanToYN(boolean flag)
  {
    return flag ? "Y" : "N";
  }
}
