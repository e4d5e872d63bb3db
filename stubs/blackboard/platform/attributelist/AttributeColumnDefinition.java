package blackboard.platform.attributelist;

import blackboard.persist.metadata.PropertyAttributeDefinition;

/**
 * Stand-in for the platform's AttributeColumnDefinition: one column of an attribute list, showing
 * one attribute: its name, label, position, whether it is sortable, the initial sort column, and
 * whether it refers to another object.
 */
public class AttributeColumnDefinition
{
  /** Where a column is locked in the list. */
  public enum LockType
  {
    NONE, LEFT, RIGHT
  }

  private final String _columnName;
  private final String _label;
  private final PropertyAttributeDefinition _attribute;
  private final int _position;
  private final boolean _sortable;
  private final boolean _initialSort;

  /**
   * @param columnName name of the column
   * @param label header of the column
   * @param attribute the attribute shown
   * @param position position among the columns
   * @param sortable whether the list can be sorted on it
   * @param initialSort whether the list is sorted on it at first
   */
  public AttributeColumnDefinition(String columnName, String label, PropertyAttributeDefinition attribute,
                                   int position, boolean sortable, boolean initialSort)
  {
    _columnName = columnName;
    _label = label;
    _attribute = attribute;
    _position = position;
    _sortable = sortable;
    _initialSort = initialSort;
  }

  /** @return name of the column */
  public String getColumnName()
  {
    return _columnName;
  }

  /** @return header of the column */
  public String getLabel()
  {
    return _label;
  }

  /** @return the attribute shown */
  public PropertyAttributeDefinition getAttribute()
  {
    return _attribute;
  }

  /** @return position among the columns */
  public int getPosition()
  {
    return _position;
  }

  /** @return whether the list can be sorted on it */
  public boolean isSortable()
  {
    return _sortable;
  }

  /** @return whether the list is sorted on it at first */
  public boolean isInitialSort()
  {
    return _initialSort;
  }

  /** @return where the column is locked; the stand-in locks none */
  public LockType getLockType()
  {
    return LockType.NONE;
  }

  private boolean _reference;

  /** @return whether the column shows an attribute of another object the row refers to */
  public boolean isReference()
  {
    return _reference;
  }

  /** @param reference whether the column shows an attribute of another object */
  public void setReference(boolean reference)
  {
    _reference = reference;
  }
}
