package blackboard.platform.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the platform's Log: a named log, written through java.util.logging.
 */
public class Log
{
  private final Logger _logger;

  Log(Logger logger)
  {
    _logger = logger;
  }

  /** Logs an error. */
  public void logError(String message)
  {
    _logger.log(Level.SEVERE, message);
  }

  /** Logs an error with its cause. */
  public void logError(String message, Throwable t)
  {
    _logger.log(Level.SEVERE, message, t);
  }
}
