package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's RubricColumn: a level of achievement of a rubric, at a 0-based
 * position.
 */
public class RubricColumn
{
  /** The kind of a column id. */
  public static final DataType DATA_TYPE = new DataType(RubricColumn.class);

  private Id _id = Id.UNSET_ID;
  private String _header;
  private Integer _position;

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
}
