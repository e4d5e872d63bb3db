package blackboard.platform.log;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Stand-in for the platform's LogService: the default log and named file logs, written through
 * java.util.logging.
 */
public class LogService extends Log
{
  /** How much a log writes. */
  public enum Verbosity
  {
    /** Everything. */
    DEBUG(Level.FINE),
    /** Information and above. */
    INFORMATION(Level.INFO),
    /** Warnings and errors. */
    WARNING(Level.WARNING),
    /** Errors only. */
    ERROR(Level.SEVERE);

    private final Level _level;

    Verbosity(Level level)
    {
      _level = level;
    }

    /** @return whether a log of this verbosity writes everything one of the other verbosity writes */
    public boolean implies(Verbosity other)
    {
      return _level.intValue() <= other._level.intValue();
    }
  }

  private final Logger _logger = Logger.getLogger("blackboard");
  private final Log _defaultLog = new Log(_logger);
  private final Map<String, Log> _logs = new ConcurrentHashMap<String, Log>();

  /** @return the default log */
  public Log getDefaultLog()
  {
    return _defaultLog;
  }

  /** @return the log defined under the name, or null */
  public Log getConfiguredLog(String name)
  {
    return _logs.get(name);
  }

  /**
   * Defines a log that writes to a file, relative to the installation folder.
   *
   * @param append whether an existing file is added to rather than replaced
   */
  public void defineNewFileLog(String name, String fileName, Verbosity verbosity, boolean append) throws IOException
  {
    File file = new File(ConfigurationServiceFactory.getInstance().getBlackboardDir(), fileName);
    file.getParentFile().mkdirs();
    Logger logger = Logger.getLogger("blackboard." + name);
    FileHandler handler = new FileHandler(file.getPath(), append);
    handler.setFormatter(new SimpleFormatter());
    logger.addHandler(handler);
    logger.setLevel(verbosity._level);
    _logs.put(name, new Log(logger));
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

  /** Logs information. */
  public void logInfo(String message)
  {
    _logger.log(Level.INFO, message);
  }

  /** Logs information with a cause. */
  public void logInfo(String message, Throwable t)
  {
    _logger.log(Level.INFO, message, t);
  }

  /** Logs a debugging message with a cause. */
  public void logDebug(String message, Throwable t)
  {
    _logger.log(Level.FINE, message, t);
  }

  /** Logs a message at the given verbosity. */
  public void log(String message, Verbosity verbosity)
  {
    _logger.log(verbosity._level, message);
  }

  /** Logs a warning. */
  public void logWarning(String message)
  {
    _logger.log(Level.WARNING, message);
  }

  /** Logs a message with a cause at the given verbosity. */
  public void log(String message, Throwable t, Verbosity verbosity)
  {
    _logger.log(verbosity._level, message, t);
  }

  /** The service writes to the default log as well. */
  public LogService()
  {
    super(Logger.getLogger("blackboard"));
  }
}
