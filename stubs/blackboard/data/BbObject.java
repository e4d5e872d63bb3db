package blackboard.data;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's BbObject: a stored entity with an id and extended attributes (values
 * kept by name beside its own properties).
 */
public class BbObject implements Identifiable
{
  private Id _id = Id.UNSET_ID;
  private final BbAttributes _attributes = new BbAttributes();

  @Override
  public Id getId()
  {
    return _id;
  }

  /** @param id the entity's id */
  public void setId(Id id)
  {
    _id = id;
  }

  /** @return the extended attributes */
  public BbAttributes getBbAttributes()
  {
    return _attributes;
  }
}
