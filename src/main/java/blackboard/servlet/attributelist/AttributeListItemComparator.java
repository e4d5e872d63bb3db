package blackboard.servlet.attributelist;

import blackboard.platform.attributelist.AttributeListItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders the rows of an attribute list by the value of one of their attributes: rows without a
 * value first, comparable values by their own order, others by their text.
 */
public class AttributeListItemComparator implements Comparator<AttributeListItem>, Serializable
{
  private static final long serialVersionUID = 1L;

  private final String _property;

  /**
   * @param property name of the attribute compared
   */
  public AttributeListItemComparator(String property)
  {
    _property = property;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public int compare(AttributeListItem item1, AttributeListItem item2)
  {
    Object v1 = item1.getValue(_property);
    Object v2 = item2.getValue(_property);
    if (v1 == null || v2 == null)
    {
      return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
    }
    if (v1 instanceof Comparable && v1.getClass().isInstance(v2))
    {
      return ((Comparable) v1).compareTo(v2);
    }
    return v1.toString().compareTo(v2.toString());
  }

  @Override
  public String toString()
  {
    return "AttributeListItemComparator[" + _property + "]";
  }
}
