package blackboard.platform.queue.data;

/**
 * Stand-in for the platform's QueueTask: a job run in the background.
 */
public class QueueTask
{
  /** A job's state. */
  public enum Status
  {
    /** Waiting to run. */
    WAITING,
    /** Running. */
    RUNNING,
    /** Done. */
    COMPLETE,
    /** Done with errors. */
    COMPLETE_ERRORS
  }

  private final String _title;
  private final Status _status;

  /**
   * @param title the job's title
   * @param status its state
   */
  public QueueTask(String title, Status status)
  {
    _title = title;
    _status = status;
  }

  /** @return the job's title */
  public String getTitle()
  {
    return _title;
  }

  /** @return its state */
  public Status getStatus()
  {
    return _status;
  }

  /** @return its state, for display */
  public String getDisplayableStatus()
  {
    return _status.name().replace('_', ' ').toLowerCase();
  }
}
