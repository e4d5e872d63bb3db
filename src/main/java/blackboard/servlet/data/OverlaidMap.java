package blackboard.servlet.data;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The OverlaidMap class provides a map interface, allowing a set of default entries given at Map
 * creation time to be overridden. It allows more entries to be added as well, and can remove the
 * values provided by the default. In this case, if the default entry is added again, then they are
 * no longer deleted.
 */
public class OverlaidMap<K, V> implements Map<K, V>
{

  private Map<K, V> _overridenEntries;
  private Map<K, V> _underlyingMap;
  private HashSet<K> _overridenEntryKeys;

  private Values _values = null;
  private EntrySet _entrySet = null;
  private KeySet _keySet = null;

  public OverlaidMap()
  {
    // With an empty underlying map every entry lives in the overlay.
    this(Collections.<K, V>emptyMap());
  }

  /**
   * Creates an instance of OverlaidMap with a set of default values in a perhaps unmodifiable map.
   * @param underlyingMap basic set of properties, providing basic values
   */
  public OverlaidMap(Map<K, V> underlyingMap)
  {
    if (null == underlyingMap)
    {
      throw new NullPointerException("underlying map cannot be null");
    }

    _overridenEntries = new HashMap<K, V>();
    _overridenEntryKeys = new HashSet<K>();

    _underlyingMap = underlyingMap;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }

    // Equal to any map with the same visible entries, however either map was built.
    return obj instanceof Map && entrySet().equals(((Map<?, ?>) obj).entrySet());
  }

  /**
   * {@inheritDoc}
   */
  public int hashCode()
  {
    return entrySet().hashCode();
  }

  /**
   * {@inheritDoc}
   */
  public String toString()
  {
    throw new UnsupportedOperationException("The toString method hasn't been implemented yet");
  }

  /**
   * Remove all entries
   */
  public void clear()
  {
    _overridenEntries.clear();
    // Hides every underlying key instead of clearing the underlying map, which may be
    // unmodifiable.
    _overridenEntryKeys.addAll(_underlyingMap.keySet());
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public boolean containsKey(Object key)
  {
    // The cast is unchecked, so a key of the wrong type just fails the contains check.
    return _overridenEntries.containsKey(key) || !_overridenEntryKeys.contains((K) key) && _underlyingMap
            .containsKey(key);
  }

  /**
   * {@inheritDoc}
   */
  public boolean containsValue(Object value)
  {
    if (_overridenEntries.containsValue(value))
    {
      return true;
    }

    for (final Map.Entry<K, V> defaultEntry : _underlyingMap.entrySet())
    {
      if ((value == defaultEntry.getValue() || value != null && value.equals(defaultEntry.getValue()))
          && !_overridenEntryKeys.contains(defaultEntry.getKey()))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public Set<Map.Entry<K, V>> entrySet()
  {
    EntrySet set;
    if (null == _entrySet)
    {
      _entrySet = set = new EntrySet();
    }
    else
    {
      set = _entrySet;
    }

    return set;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public V get(Object key)
  {
    if (_overridenEntries.containsKey(key))
    {
      return _overridenEntries.get(key);
    }

    return !_overridenEntryKeys.contains((K) key) ? _underlyingMap.get(key) : null;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEmpty()
  {
    return 0 == size();
  }

  /**
   * Add the given entry into the Map.
   *
   * @param key The key represented by this entry
   * @param value The value
   * @return The previous value for the key, or the value of the default Map
   */
  public V put(K key, V value)
  {
    V previous;
    // The first put on an underlying key marks it hidden, so the overlay's value wins from then on
    // and the underlying value is returned as previous.
    if (_underlyingMap.containsKey(key))
    {
      if (_overridenEntryKeys.contains(key))
      {
        previous = _overridenEntries.get(key);
      }
      else
      {
        _overridenEntryKeys.add(key);

        previous = _underlyingMap.get(key);
      }
    }
    else
    {
      previous = _overridenEntries.get(key);
    }

    // Keys not in the underlying map are stored only in the overlay and never marked, which keeps
    // the marked set within the underlying keys.
    _overridenEntries.put(key, value);

    return previous;
  }

  /**
   * Remove the entry represented by the key from the Map.
   *
   * @param key The key
   * @return The value of the removed entry or null
   */
  @SuppressWarnings("unchecked")
  public V remove(Object key)
  {
    V previous = null;
    // Marks an underlying key hidden even when the overlay also holds it; previous is then taken
    // from the overlay, if there is one.
    if (_underlyingMap.containsKey(key))
    {
      if (_overridenEntryKeys.contains((K) key))
      {
        previous = null;
      }
      else
      {
        previous = _underlyingMap.get(key);

        _overridenEntryKeys.add((K) key);
      }
    }

    if (_overridenEntries.containsKey(key))
    {
      previous = _overridenEntries.remove(key);
    }

    return previous;
  }

  /**
   * {@inheritDoc}
   */
  public int size()
  {
    // Example: 2 overlay entries, 5 underlying entries and 3 hidden keys give 2 + 5 - 3 = 4. This
    // relies on every overridden underlying key being both hidden and in the overlay.
    return _overridenEntries.size() + _underlyingMap.size() - _overridenEntryKeys.size();
  }

  /**
   * {@inheritDoc}
   */
  public void putAll(Map<? extends K, ? extends V> m)
  {
    for (final Map.Entry<? extends K, ? extends V> entry : m.entrySet())
    {
      put(entry.getKey(), entry.getValue());
    }
  }



  /**
   * {@inheritDoc}
   */
  public Set<K> keySet()
  {
    KeySet set;
    if (null == _keySet)
    {
      _keySet = set = new KeySet();
    }
    else
    {
      set = _keySet;
    }

    return set;
  }

  /**
   * {@inheritDoc}
   */
  public Collection<V> values()
  {
    Values values;
    if (null == _values)
    {
      _values = values = new Values();
    }
    else
    {
      values = _values;
    }

    return values;
  }

  /**
   * Lists overlay entries first, then the underlying entries that are not hidden, looking one
   * entry ahead so hasNext needs no scan. Changes made through the map while iterating, other than
   * through remove here, leave the look-ahead stale.
   */
  private class EntrySetIter implements Iterator<Map.Entry<K, V>>
  {

    private final Iterator<Map.Entry<K, V>> _propsIter;
    private final Iterator<Map.Entry<K, V>> _defaultsIter;
    private Map.Entry<K, V> currentEntry;
    private Map.Entry<K, V> nextEntry;

    EntrySetIter()
    {
      // A copy, so that removing through the map does not break the overlay's iteration.
      _propsIter = new ArrayList<Map.Entry<K, V>>(_overridenEntries.entrySet()).iterator();
      _defaultsIter = _underlyingMap.entrySet().iterator();

      if (!_propsIter.hasNext())
      {
        while (_defaultsIter.hasNext())
        {
          nextEntry = _defaultsIter.next();
          if (!_overridenEntryKeys.contains(nextEntry.getKey()))
          {
            break;
          }

          // Cleared so that if every remaining default is hidden, iteration ends.
          nextEntry = null;
        }
      }
      else
      {
        nextEntry = _propsIter.next();
      }
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext()
    {
      return null != nextEntry;
    }

    /**
     * {@inheritDoc}
     */
    public Map.Entry<K, V> next()
    {
      currentEntry = nextEntry;
      if (null == currentEntry)
      {
        throw new NoSuchElementException();
      }

      if (!_propsIter.hasNext())
      {
        nextEntry = null;
        while (_defaultsIter.hasNext())
        {
          nextEntry = _defaultsIter.next();
          if (!_overridenEntryKeys.contains(nextEntry.getKey()))
          {
            break;
          }

          nextEntry = null;
        }
      }
      else
      {
        nextEntry = _propsIter.next();
      }

      return currentEntry;
    }

    /**
     * Remove the current element
     */
    public void remove()
    {
      // Removes through the map rather than the backing iterators; the next entry is already
      // fetched, so it is not skipped.
      OverlaidMap.this.remove(currentEntry.getKey());
    }
  }

  private class EntrySet extends AbstractSet<Map.Entry<K, V>>
  {

    /**
     * {@inheritDoc}
     */
    public Iterator<Map.Entry<K, V>> iterator()
    {
      return new EntrySetIter();
    }

    /**
     * {@inheritDoc}
     */
    public int size()
    {
      return OverlaidMap.this.size();
    }
  }

  private class KeySetIter implements Iterator<K>
  {
    EntrySetIter iter;
    Map.Entry<K, V> current;

    /**
     * Creates a new key set iterator
     */
    KeySetIter()
    {
      iter = new EntrySetIter();
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext()
    {
      return iter.hasNext();
    }

    /**
     * {@inheritDoc}
     */
    public K next()
    {
      current = iter.next();

      return current.getKey();
    }

    /**
     * Remove the current element
     */
    public void remove()
    {
      OverlaidMap.this.remove(current.getKey());
    }
  }

  private class KeySet extends AbstractSet<K>
  {

    /**
     * {@inheritDoc}
     */
    public Iterator<K> iterator()
    {
      return new KeySetIter();
    }

    /**
     * {@inheritDoc}
     */
    public int size()
    {
      return OverlaidMap.this.size();
    }
  }

  private class ValuesIter implements Iterator<V>
  {

    EntrySetIter iter;
    Map.Entry<K, V> current;

    ValuesIter()
    {
      iter = new EntrySetIter();
      current = null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext()
    {
      return iter.hasNext();
    }

    /**
     * {@inheritDoc}
     */
    public V next()
    {
      current = iter.next();

      return current.getValue();
    }

    /**
     * Remove the current element
     */
    public void remove()
    {
      OverlaidMap.this.remove(current.getKey());
    }
  }

  private class Values extends AbstractCollection<V>
  {

    /**
     * {@inheritDoc}
     */
    public Iterator<V> iterator()
    {
      return new ValuesIter();
    }

    /**
     * {@inheritDoc}
     */
    public int size()
    {
      return OverlaidMap.this.size();
    }
  }
}
