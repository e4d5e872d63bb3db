package blackboard.platform.contentsystem.data;

/**
 * Stand-in for the platform's ResourceURL: the parts of the address of a content system file. A
 * permanent address names the file as "xid-ID" (e.g. /bbcswebdav/xid-123_1).
 */
public class ResourceURL
{
  private static final String PERMANENT_PREFIX = "/xid-";

  private final String _location;

  /** @param location the address of the file */
  public ResourceURL(String location)
  {
    _location = location;
  }

  /** @return the permanent id named in the address (e.g. "123_1"), or null when it names none */
  public String getPermanentId()
  {
    int start = _location.indexOf(PERMANENT_PREFIX);
    if (start < 0)
    {
      return null;
    }
    start += PERMANENT_PREFIX.length();
    int end = _location.indexOf('/', start);
    return end < 0 ? _location.substring(start) : _location.substring(start, end);
  }
}
