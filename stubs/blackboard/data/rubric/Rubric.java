package blackboard.data.rubric;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.Calendar;

/**
 * Stand-in for the platform's Rubric: a scoring guide, stored in the store under its id.
 */
public class Rubric
{
  /** The kind of a rubric id. */
  public static final DataType DATA_TYPE = new DataType(Rubric.class);

  /** How a rubric scores. */
  public enum Type
  {
    /** Points per level. */
    NUMERIC,
    /** A range of points per level. */
    NUMERIC_RANGE,
    /** A percentage per level. */
    PERCENTAGE,
    /** A range of percentages per level. */
    PERCENTAGE_RANGE,
    /** No score. */
    NONNUMERIC
  }

  private final Id _id;
  private final String _title;
  private final Type _type;
  private String _description;
  private Float _maxValue;
  private Calendar _modifiedDate = Calendar.getInstance();

  /**
   * @param externalId the external id, e.g. "_3_1"
   * @param title the title
   * @param type how it scores
   */
  public Rubric(String externalId, String title, Type type)
  {
    _id = Id.valueOf(DATA_TYPE, externalId);
    _title = title;
    _type = type;
  }

  /** @return the id */
  public Id getId()
  {
    return _id;
  }

  /** @return the title */
  public String getTitle()
  {
    return _title;
  }

  /** @return how it scores */
  public Type getType()
  {
    return _type;
  }

  /** @return the description, or null */
  public String getDescription()
  {
    return _description;
  }

  /** @param description the description */
  public void setDescription(String description)
  {
    _description = description;
  }

  /** @return the most points it gives, or null */
  public Float getMaxValue()
  {
    return _maxValue;
  }

  /** @param maxValue the most points it gives */
  public void setMaxValue(Float maxValue)
  {
    _maxValue = maxValue;
  }

  /** @return when it was last changed (when it was made, unless set) */
  public Calendar getModifiedDate()
  {
    return _modifiedDate;
  }

  /** @param modifiedDate when it was last changed */
  public void setModifiedDate(Calendar modifiedDate)
  {
    _modifiedDate = modifiedDate;
  }

  private int _version;

  /** @return the version, raised by each change of the rubric */
  public int getVersion()
  {
    return _version;
  }

  /** @param version the version */
  public void setVersion(int version)
  {
    _version = version;
  }
}
