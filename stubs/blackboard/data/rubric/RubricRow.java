package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's RubricRow: a criterion of a rubric, at a 0-based position, with the
 * weight (percent) it carries in a percentage rubric.
 */
public class RubricRow
{
  /** The kind of a row id. */
  public static final DataType DATA_TYPE = new DataType(RubricRow.class);

  private Id _id = Id.UNSET_ID;
  private String _header;
  private Integer _position;
  private Float _percentage;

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

  /** @return the header as shown */
  public String getLocalizedHeader()
  {
    return _header;
  }

  /** @param header the header */
  public void setHeader(String header)
  {
    _header = header;
  }

  /** @return the 0-based position, or null */
  public Integer getPosition()
  {
    return _position;
  }

  /** @param position the 0-based position */
  public void setPosition(int position)
  {
    _position = position;
  }

  /** @return the weight in percent, or null */
  public Float getPercentage()
  {
    return _percentage;
  }

  /** @param percentage the weight in percent */
  public void setPercentage(Float percentage)
  {
    _percentage = percentage;
  }
}
