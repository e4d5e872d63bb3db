package blackboard.base;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Stand-in for the platform's GenericFieldComparator: orders objects by the value a getter of
 * theirs returns (a Comparable; null first).
 *
 * @param <T> the kind of the objects
 */
public class GenericFieldComparator<T> implements Comparator<T>
{
  private final Method _getter;

  /**
   * @param getterName the name of the public getter without arguments, e.g. "getPosition"
   * @param type the class declaring it
   */
  public GenericFieldComparator(String getterName, Class<T> type)
  {
    try
    {
      _getter = type.getMethod(getterName);
    }
    catch (NoSuchMethodException e)
    {
      throw new IllegalArgumentException("No getter " + getterName + " in " + type.getName(), e);
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public int compare(T a, T b)
  {
    try
    {
      Comparable va = (Comparable)_getter.invoke(a);
      Comparable vb = (Comparable)_getter.invoke(b);
      int order;
      if (va == null || vb == null)
      {
        order = va == vb ? 0 : va == null ? -1 : 1;
      }
      else
      {
        order = va.compareTo(vb);
      }
      return _descending ? -order : order;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot read " + _getter.getName(), e);
    }
  }

  private boolean _descending;

  /**
   * @param ascending false to order from the highest value down
   * @param getterName the name of the public getter without arguments
   * @param type the class declaring it
   */
  public GenericFieldComparator(boolean ascending, String getterName, Class<T> type)
  {
    this(getterName, type);
    _descending = !ascending;
  }
}
