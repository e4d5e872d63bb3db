package blackboard.platform.monitor.cache;

/**
 * Stand-in for the platform's CacheElementEvent: something happened to an entry of a cache.
 */
public class CacheElementEvent
{
  /** An entry of a cache. */
  public static class Element
  {
    private final Object _key;

    /** @param key the entry's key */
    public Element(Object key)
    {
      _key = key;
    }

    /** @return the entry's key */
    public Object getObjectKey()
    {
      return _key;
    }
  }

  private final Element _element;

  /** @param element the entry */
  public CacheElementEvent(Element element)
  {
    _element = element;
  }

  /** @return the entry */
  public Element getElement()
  {
    return _element;
  }
}
