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

  /** Logs a warning with its cause. */
  public void logWarning(String message, Throwable t)
  {
    _logger.log(Level.WARNING, message, t);
  }

  /** @return how much this log writes, from the level set on it or the nearest log above it */
  public LogService.Verbosity getVerbosityLevel()
  {
    Logger logger = _logger;
    while (logger.getLevel() == null && logger.getParent() != null)
    {
      logger = logger.getParent();
    }
    int level = logger.getLevel() == null ? Level.INFO.intValue() : logger.getLevel().intValue();
    if (level <= Level.FINE.intValue())
    {
      return LogService.Verbosity.DEBUG;
    }
    if (level <= Level.INFO.intValue())
    {
      return LogService.Verbosity.INFORMATION;
    }
    return level <= Level.WARNING.intValue() ? LogService.Verbosity.WARNING : LogService.Verbosity.ERROR;
  }
}
