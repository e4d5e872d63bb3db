package blackboard.platform.attributelist;

/**
 * Stand-in for the platform's ListId: names one attribute list by its handle.
 */
public class ListId
{
  private final String _handle;

  /** @param handle the list's handle */
  public ListId(String handle)
  {
    _handle = handle;
  }

  /** @return the list's handle */
  public String getHandle()
  {
    return _handle;
  }

  @Override
  public String toString()
  {
    return _handle;
  }
}
