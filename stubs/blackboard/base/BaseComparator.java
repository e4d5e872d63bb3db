package blackboard.base;

import java.util.Comparator;

/**
 * Stand-in for the platform's BaseComparator: a comparator that puts nulls first.
 */
public class BaseComparator<T> implements Comparator<T>
{
  private final Comparator<T> _comparator;

  private BaseComparator(Comparator<T> comparator)
  {
    _comparator = comparator;
  }

  /** @return the comparator wrapped so that nulls sort first */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static BaseComparator convertToBaseComparator(Comparator comparator)
  {
    return new BaseComparator(comparator);
  }

  @Override
  public int compare(T a, T b)
  {
    if (a == null || b == null)
    {
      return a == b ? 0 : a == null ? -1 : 1;
    }
    return _comparator.compare(a, b);
  }
}
