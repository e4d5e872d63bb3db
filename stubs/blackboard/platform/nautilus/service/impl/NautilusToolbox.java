package blackboard.platform.nautilus.service.impl;

import blackboard.platform.log.LogServiceFactory;

/**
 * Stand-in for the platform's NautilusToolbox: the notification system's log, written to the
 * platform's log.
 */
public class NautilusToolbox
{
  /** Logs an error. */
  public static void logError(String message, Throwable t)
  {
    LogServiceFactory.getInstance().logError(message, t);
  }

  /** Logs a warning. */
  public static void logWarning(String message, Throwable t)
  {
    LogServiceFactory.getInstance().logWarning(message, t);
  }
}
