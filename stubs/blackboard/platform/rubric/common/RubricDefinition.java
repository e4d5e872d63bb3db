package blackboard.platform.rubric.common;

import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricCell;
import blackboard.data.rubric.RubricColumn;
import blackboard.data.rubric.RubricRow;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the platform's RubricDefinition: a rubric with its rows, columns and cells. The
 * cells are given by row key and column key; the n-th row (column) of the lists goes with the n-th
 * smallest key.
 */
public class RubricDefinition
{
  private static final BigDecimal HUNDRED = new BigDecimal(100);

  private final Rubric _rubric;
  private final TreeMap<Integer, TreeMap<Integer, RubricCell>> _cells =
      new TreeMap<Integer, TreeMap<Integer, RubricCell>>();
  private final List<RubricRow> _rows;
  private final List<RubricColumn> _columns;

  /**
   * @param rubric the rubric
   * @param cells the cells by row key and column key
   * @param rows the rows, in order
   * @param columns the columns, in order
   */
  public RubricDefinition(Rubric rubric, Map<Integer, Map<Integer, RubricCell>> cells, List<RubricRow> rows,
                          List<RubricColumn> columns)
  {
    _rubric = rubric;
    for (Map.Entry<Integer, Map<Integer, RubricCell>> row : cells.entrySet())
    {
      _cells.put(row.getKey(), new TreeMap<Integer, RubricCell>(row.getValue()));
    }
    _rows = rows;
    _columns = columns;
  }

  /** @return the rubric */
  public Rubric getRubric()
  {
    return _rubric;
  }

  /** @return the rows */
  public List<RubricRow> getRowList()
  {
    return _rows;
  }

  /** @return the columns */
  public List<RubricColumn> getColumnList()
  {
    return _columns;
  }

  /** @return the cell of the n-th row and m-th column, or null */
  public RubricCell getRubricCellByRowAndColumnIndex(int row, int column)
  {
    List<TreeMap<Integer, RubricCell>> rows = new ArrayList<TreeMap<Integer, RubricCell>>(_cells.values());
    if (row >= rows.size())
    {
      return null;
    }
    List<RubricCell> cells = new ArrayList<RubricCell>(rows.get(row).values());
    return column < cells.size() ? cells.get(column) : null;
  }

  /**
   * @return the most points the rubric gives: the sum of each row's highest points (or highest end
   *         of range), or 100 for a percentage rubric
   */
  public Float getMaxValue()
  {
    switch (_rubric.getType())
    {
      case NUMERIC:
      case NUMERIC_RANGE:
        float max = 0;
        for (TreeMap<Integer, RubricCell> row : _cells.values())
        {
          float rowMax = 0;
          for (RubricCell cell : row.values())
          {
            Float points = _rubric.getType() == Rubric.Type.NUMERIC ? cell.getNumericPoints() : cell.getEndPointRange();
            if (points != null && points > rowMax)
            {
              rowMax = points;
            }
          }
          max += rowMax;
        }
        return max;
      case PERCENTAGE:
      case PERCENTAGE_RANGE:
        return 100f;
      default:
        return 0f;
    }
  }

  /**
   * Works out each cell's share of the whole rubric (its points over the most points, or its
   * percentage of its row's weight) and the points that share gives out of the target value. A
   * range offers each whole number from its lowest to its highest end.
   */
  public void normalizeForTargetPointValue(Double target)
  {
    BigDecimal targetValue = new BigDecimal(target);
    BigDecimal max = new BigDecimal(getMaxValue());
    int rowIndex = 0;
    for (TreeMap<Integer, RubricCell> row : _cells.values())
    {
      RubricRow rubricRow = rowIndex < _rows.size() ? _rows.get(rowIndex) : null;
      BigDecimal rowWeight = rubricRow == null || rubricRow.getPercentage() == null ? BigDecimal.ZERO
                                                                                    : new BigDecimal(rubricRow.getPercentage());
      rowIndex++;
      for (RubricCell cell : row.values())
      {
        BigDecimal weight = BigDecimal.ZERO;
        List<BigDecimal> range = new ArrayList<BigDecimal>();
        switch (_rubric.getType())
        {
          case NUMERIC:
            weight = share(cell.getNumericPoints(), max);
            break;
          case NUMERIC_RANGE:
            for (int p = whole(cell.getStartPointRange(), true); p <= whole(cell.getEndPointRange(), false); p++)
            {
              range.add(share((float)p, max));
            }
            break;
          case PERCENTAGE:
            weight = share(cell.getPercentage(), HUNDRED).multiply(rowWeight).divide(HUNDRED, MathContext.DECIMAL64);
            break;
          case PERCENTAGE_RANGE:
            for (int p = whole(cell.getPercentageMin(), true); p <= whole(cell.getPercentageMax(), false); p++)
            {
              range.add(share((float)p, HUNDRED).multiply(rowWeight).divide(HUNDRED, MathContext.DECIMAL64));
            }
            break;
          default:
            break;
        }
        cell.normalize(weight, range, targetValue);
      }
    }
  }

  private static BigDecimal share(Float value, BigDecimal whole)
  {
    if (value == null || whole.signum() == 0)
    {
      return BigDecimal.ZERO;
    }
    return new BigDecimal(value).divide(whole, MathContext.DECIMAL64);
  }

  private static int whole(Float value, boolean up)
  {
    if (value == null)
    {
      return up ? 1 : 0;
    }
    return (int)(up ? Math.ceil(value) : Math.floor(value));
  }
}
