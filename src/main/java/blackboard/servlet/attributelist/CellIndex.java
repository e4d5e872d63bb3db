package blackboard.servlet.attributelist;

/**
 * Position of one cell of an attribute list: row index in the model and column index in the
 * list's column layout. Used as the key of the cell values the tag body produces.
 */
public class CellIndex
{
  private final int _row;
  private final int _column;

  /**
   * @param row row index in the model
   * @param column column index in the layout
   */
  public CellIndex(int row, int column)
  {
    _row = row;
    _column = column;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof CellIndex && ((CellIndex) o)._row == _row && ((CellIndex) o)._column == _column;
  }

  @Override
  public int hashCode()
  {
    return _row * 31 + _column;
  }
}
