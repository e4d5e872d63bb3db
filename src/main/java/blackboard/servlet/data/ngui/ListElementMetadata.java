/*
 * Describes one table column: its kind, name, header label, an optional comparator, wrapping and
 * row-header flags, cell and header CSS classes, and whether it is shown. Both constructors set
 * the core fields, and the second also sets the display flag. The two CSS classes are set only
 * through setters, and their getters turn null into an empty string.
 */
package blackboard.servlet.data.ngui;

import java.util.Comparator;

/**
 * The ListElementMetadata class contains data related to the column headers 
 * of tables. 
 *
 */
public class ListElementMetadata
{

  /**
   * Each column kind maps to a fixed string through getTypeValue; NORMAL maps to "element" rather
   * than to its own name.
   */
  public enum Type
  {
    CHECKBOX("checkbox"), RADIO("radio"), ICONS("icons"), NORMAL("element");

    private String _typeValue;

    private Type(String typeValue)
    {
      this._typeValue = typeValue;
    }

    public String getTypeValue()
    {
      return _typeValue;
    }
  }


  private Type _type;
  private String _name;
  private String _label = "";
  /**
   * The comparator is stored with a wildcard type, so whoever sorts with it must cast it to the
   * element type. Null is stored as given.
   */
  private Comparator<?> _comparator;
  private boolean _nowrap;
  private boolean _isRowHeader;
  private String _tdClass;
  /**
   * Columns are displayed by default; only the seven-argument constructor or setDisplayElement can
   * hide one.
   */
  private boolean _displayElement = true;
  private String _columnHeaderCellClass;


  public ListElementMetadata(Type type, String name, String label, Comparator<?> comparator, boolean nowrap,
      boolean isRowHeader)
  {
    this._type = type;
    this._name = name;
    this._label = label;
    this._comparator = comparator;
    this._nowrap = nowrap;
    this._isRowHeader = isRowHeader;
  }


  public ListElementMetadata(Type type, String name, String label, Comparator<?> comparator, boolean nowrap,
      boolean isRowHeader, boolean displayElement)
  {
    this._type = type;
    this._name = name;
    this._label = label;
    this._comparator = comparator;
    this._nowrap = nowrap;
    this._isRowHeader = isRowHeader;
    this._displayElement = displayElement;
  }


  public void setType(Type type)
  {
    this._type = type;
  }


  public Type getType()
  {
    return this._type;
  }


  public String getName()
  {
    return this._name;
  }


  public void setName(String name)
  {
    this._name = name;
  }


  public String getLabel()
  {
    return _label;
  }


  public void setLabel(String label)
  {
    this._label = label;
  }


  public Comparator<?> getComparator()
  {
    return _comparator;
  }


  public void setComparator(Comparator<?> comparator)
  {
    this._comparator = comparator;
  }


  public boolean isNowrap()
  {
    return _nowrap;
  }


  public void setNowrap(boolean nowrap)
  {
    this._nowrap = nowrap;
  }


  public boolean getIsRowHeader()
  {
    return this._isRowHeader;
  }


  public void setRowHeader(boolean isRowHeader)
  {
    this._isRowHeader = isRowHeader;
  }


  /**
   * Returns an empty string instead of null, so a caller can write the class into markup without a
   * null check. getColumnHeaderCellClass does the same.
   */
  public String getTdClass()
  {
    return _tdClass == null ? "" : _tdClass;
  }


  public void setTdClass(String tdClass)
  {
    this._tdClass = tdClass;
  }


  public String getColumnHeaderCellClass()
  {
    return _columnHeaderCellClass == null ? "" : _columnHeaderCellClass;
  }


  public void setColumnHeaderCellClass(String columnHeaderCellClass)
  {
    this._columnHeaderCellClass = columnHeaderCellClass;
  }


  /**
   * Sets whether the column is displayed.
   * @param displayElement
   *
   */
  public void setDisplayElement(boolean displayElement)
  {
    this._displayElement = displayElement;
  }


  public boolean getDisplayElement()
  {
    return _displayElement;
  }

}
