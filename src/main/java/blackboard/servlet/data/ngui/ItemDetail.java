/*
 * Holds one labelled detail: a title, a value, an element id, a labelFor target, and CSS class
 * names for a td and a th cell. The shorter constructors chain to the six-argument one, passing
 * null for each omitted trailing argument. Equality and hashing look only at the value.
 */
package blackboard.servlet.data.ngui;

public class ItemDetail
{
  private String _title;
  private String _value;
  private String _id;
  private String _labelFor;
  private String _tdClassName;
  private String _thClassName;

  public ItemDetail(String title, String value)
  {
    this(title, value, null);
  }

  public ItemDetail(String title, String value, String id)
  {
    this(title, value, id, null);
  }

  public ItemDetail(String title, String value, String id, String labelFor)
  {
    this(title, value, id, labelFor, null);
  }

  public ItemDetail(String title, String value, String id, String labelFor, String tdClassName)
  {
    this(title, value, id, labelFor, tdClassName, null);
  }

  public ItemDetail(String title, String value, String id, String labelFor, String tdClassName, String thClassName)
  {
    this._title = title;
    this._value = value;
    this._id = id;
    this._labelFor = labelFor;
    this._tdClassName = tdClassName;
    this._thClassName = thClassName;
  }

  public String getTitle()
  {
    return this._title;
  }

  public String getValue()
  {
    return this._value;
  }

  public String getLabelFor()
  {
    return this._labelFor;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }

  public void setValue(String value)
  {
    this._value = value;
  }

  public void setLabelFor(String labelFor)
  {
    this._labelFor = labelFor;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }

  /**
   * Two details are equal when their values are equal or both null, whatever their titles, ids or
   * class names. As a result, a HashSet keeps only one of two details that share a value.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj instanceof ItemDetail)
    {
      if (this.getValue() == null)
      {
        return ((ItemDetail)obj).getValue() == null;
      }
      return this.getValue().equals(((ItemDetail)obj).getValue());
    }
    else
    {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    // The hash derives only from the value, which matches equals. A null value gives 31 * 1 + 0 =
    // 31; any other value gives 31 plus the value's hash code.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((_value == null) ? 0 : _value.hashCode());
    return result;
  }

  public String getTdClassName()
  {
    return _tdClassName;
  }

  public void setTdClassName(String _tdClassName)
  {
    this._tdClassName = _tdClassName;
  }

  public String getThClassName()
  {
    return _thClassName;
  }

  public void setThClassName(String _thClassName)
  {
    this._thClassName = _thClassName;
  }

}
