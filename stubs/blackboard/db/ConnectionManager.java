package blackboard.db;

import java.sql.Connection;

/**
 * Stand-in for the platform's ConnectionManager. The stand-in has no database: no connection is
 * ever available.
 */
public class ConnectionManager
{
  private static final ConnectionManager INSTANCE = new ConnectionManager();

  /** @return the manager */
  public static ConnectionManager getDefaultInstance()
  {
    return INSTANCE;
  }

  /** Always refuses: there is no database. */
  public Connection getConnection() throws ConnectionNotAvailableException
  {
    throw new ConnectionNotAvailableException("No database");
  }

  /** @return whether the connection is in a transaction */
  public boolean isInTransaction(Connection connection)
  {
    return false;
  }

  /** Gives a connection back. */
  public void releaseConnection(Connection connection)
  {
  }
}
