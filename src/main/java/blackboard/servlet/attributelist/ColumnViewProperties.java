package blackboard.servlet.attributelist;

import blackboard.servlet.data.ngui.ListElementMetadata;

/**
 * How a column of an attribute list is shown: cell alignment, wrapping, width (set from the
 * weight when the list is laid out; -1 is the weight of a column that sets none), element type
 * and whether each cell is a row header.
 */
public class ColumnViewProperties
{
  private final String _hAlign;
  private final String _vAlign;
  private final boolean _noWrap;
  private String _width;
  private final float _weight;
  private final ListElementMetadata.Type _type;
  private final boolean _isRowHeader;

  /**
   * @param hAlign horizontal alignment of the cells, or null
   * @param vAlign vertical alignment of the cells, or null
   * @param noWrap whether the cells do not wrap
   * @param width width of the column, or null
   * @param weight width of the column relative to the others; -1 when not set
   * @param type element type of the column
   * @param isRowHeader whether each cell heads its row
   */
  public ColumnViewProperties(String hAlign, String vAlign, boolean noWrap, String width, float weight,
                              ListElementMetadata.Type type, boolean isRowHeader)
  {
    _hAlign = hAlign;
    _vAlign = vAlign;
    _noWrap = noWrap;
    _width = width;
    _weight = weight;
    _type = type;
    _isRowHeader = isRowHeader;
  }

  /**
   * @return horizontal alignment of the cells, or null
   */
  public String getHAlign()
  {
    return _hAlign;
  }

  /**
   * @return vertical alignment of the cells, or null
   */
  public String getVAlign()
  {
    return _vAlign;
  }

  /**
   * @return whether the cells do not wrap
   */
  public boolean getNoWrap()
  {
    return _noWrap;
  }

  /**
   * @return width of the column, or null
   */
  public String getWidth()
  {
    return _width;
  }

  /**
   * @param width width of the column
   */
  public void setWidth(String width)
  {
    _width = width;
  }

  /**
   * @return width of the column relative to the others; -1 when not set
   */
  public float getWeight()
  {
    return _weight;
  }

  /**
   * @return element type of the column
   */
  public ListElementMetadata.Type getType()
  {
    return _type;
  }

  /**
   * @return whether each cell heads its row
   */
  public boolean getIsRowHeader()
  {
    return _isRowHeader;
  }

  @Override
  public String toString()
  {
    return "halign=" + _hAlign + ", valign=" + _vAlign + ", nowrap=" + _noWrap + ", width=" + _width + ", weight="
           + _weight + ", type=" + _type + ", rowHeader=" + _isRowHeader;
  }
}
