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
}
