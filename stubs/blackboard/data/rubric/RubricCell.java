package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's RubricCell: what a row of a rubric gives at one level (points, a
 * range of points, a percentage or a range of percentages) and its description. Its share of the
 * whole rubric and its points for a target value are worked out by the rubric's definition (see
 * {@link #normalize}).
 */
public class RubricCell
{
  /** The kind of a cell id. */
  public static final DataType DATA_TYPE = new DataType(RubricCell.class);

  private Id _id = Id.UNSET_ID;
  private Id _rubricRowId = Id.UNSET_ID;
  private Id _rubricColumnId = Id.UNSET_ID;
  private String _description;
  private Float _numericPoints;
  private Float _startPointRange;
  private Float _endPointRange;
  private Float _percentage;
  private Float _percentageMin;
  private Float _percentageMax;
  private BigDecimal _weightedPercent = BigDecimal.ZERO;
  private BigDecimal _normalizedNumericPoints = BigDecimal.ZERO;
  private List<BigDecimal> _weightPercentRange = new ArrayList<BigDecimal>();
  private List<BigDecimal> _normalizedPointRange = new ArrayList<BigDecimal>();

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @param id the id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @param rubricRowId the row's id */
  public void setRubricRowId(Id rubricRowId)
  {
    _rubricRowId = rubricRowId;
  }

  /** @param rubricColumnId the column's id */
  public void setRubricColumnId(Id rubricColumnId)
  {
    _rubricColumnId = rubricColumnId;
  }

  /** @return the description */
  public String getDescription()
  {
    return _description;
  }

  /** @param description the description */
  public void setDescription(String description)
  {
    _description = description;
  }

  /** @return the points */
  public Float getNumericPoints()
  {
    return _numericPoints;
  }

  /** @param numericPoints the points */
  public void setNumericPoints(Float numericPoints)
  {
    _numericPoints = numericPoints;
  }

  /** @return the lowest points of the range */
  public Float getStartPointRange()
  {
    return _startPointRange;
  }

  /** @param startPointRange the lowest points of the range */
  public void setStartPointRange(Float startPointRange)
  {
    _startPointRange = startPointRange;
  }

  /** @return the highest points of the range */
  public Float getEndPointRange()
  {
    return _endPointRange;
  }

  /** @param endPointRange the highest points of the range */
  public void setEndPointRange(Float endPointRange)
  {
    _endPointRange = endPointRange;
  }

  /** @return the percentage of the row */
  public Float getPercentage()
  {
    return _percentage;
  }

  /** @param percentage the percentage of the row */
  public void setPercentage(Float percentage)
  {
    _percentage = percentage;
  }

  /** @return the lowest percentage of the range */
  public Float getPercentageMin()
  {
    return _percentageMin;
  }

  /** @param percentageMin the lowest percentage of the range */
  public void setPercentageMin(Float percentageMin)
  {
    _percentageMin = percentageMin;
  }

  /** @return the highest percentage of the range */
  public Float getPercentageMax()
  {
    return _percentageMax;
  }

  /** @param percentageMax the highest percentage of the range */
  public void setPercentageMax(Float percentageMax)
  {
    _percentageMax = percentageMax;
  }

  /** @return the cell's share of the whole rubric, as a fraction */
  public BigDecimal getWeightedPercent()
  {
    return _weightedPercent;
  }

  /** @return the cell's points for the target value */
  public BigDecimal getNormalizedNumericPoints()
  {
    return _normalizedNumericPoints;
  }

  /** @return the shares of the whole rubric the cell's range offers, as fractions */
  public List<BigDecimal> getWeightPercentRange()
  {
    return _weightPercentRange;
  }

  /** @return the points for the target value the cell's range offers */
  public List<BigDecimal> getNormalizedPointRange()
  {
    return _normalizedPointRange;
  }

  /**
   * Sets the cell's share of the whole rubric and the shares its range offers, and the points they
   * give out of the target value.
   */
  public void normalize(BigDecimal weightedPercent, List<BigDecimal> weightPercentRange, BigDecimal target)
  {
    _weightedPercent = weightedPercent;
    _normalizedNumericPoints = weightedPercent.multiply(target);
    _weightPercentRange = weightPercentRange;
    _normalizedPointRange = new ArrayList<BigDecimal>();
    for (BigDecimal weight : weightPercentRange)
    {
      _normalizedPointRange.add(weight.multiply(target));
    }
  }
}
