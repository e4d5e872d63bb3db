package blackboard.servlet.helper;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A read-mostly list whose elements are loaded on demand, a block at a time, so a paged list only
 * loads the rows it shows. {@link InventoryListHelper} keeps such a list as it is instead of
 * copying it. Subclasses tell the full size and load a range of elements; loaded elements are kept.
 * Elements can be replaced, which lets the list be sorted, though sorting loads every element.
 *
 * @param <E> the element type
 */
public abstract class LazyLoadingList<E> extends AbstractList<E>
{
  private final int _blockSize;
  private final Map<Integer, E> _loaded = new HashMap<Integer, E>();

  /**
   * @param blockSize how many elements one load fetches, at least 1
   */
  protected LazyLoadingList(int blockSize)
  {
    if (blockSize < 1)
    {
      throw new IllegalArgumentException("Block size must be at least 1: " + blockSize);
    }
    _blockSize = blockSize;
  }

  /**
   * Loads the elements from fromIndex, inclusive, to toIndex, exclusive.
   *
   * @param fromIndex index of the first element to load
   * @param toIndex index after the last element to load; never more than {@link #size()}
   * @return the elements, in order, one for each index of the range
   */
  protected abstract List<E> load(int fromIndex, int toIndex);

  /**
   * {@inheritDoc} The element is loaded, with the rest of its block, when not loaded yet.
   */
  @Override
  public E get(int index)
  {
    checkIndex(index);
    if (!_loaded.containsKey(index))
    {
      int from = (index / _blockSize) * _blockSize;
      int to = Math.min(from + _blockSize, size());
      List<E> block = load(from, to);
      if (block == null || block.size() != to - from)
      {
        throw new IllegalStateException("Expected " + (to - from) + " elements from index " + from);
      }
      for (int i = from; i < to; i++)
      {
        // Elements replaced through set are kept.
        if (!_loaded.containsKey(i))
        {
          _loaded.put(i, block.get(i - from));
        }
      }
    }
    return _loaded.get(index);
  }

  /**
   * {@inheritDoc} The new element replaces the loaded one; nothing is written back.
   */
  @Override
  public E set(int index, E element)
  {
    E previous = get(index);
    _loaded.put(index, element);
    return previous;
  }

  private void checkIndex(int index)
  {
    if (index < 0 || index >= size())
    {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
    }
  }
}
