package blackboard.platform.attributelist;

/**
 * Stand-in for the platform's AttributeList: the stored definition of an attribute list (kept in
 * the InMemoryStore under its handle), here only whether users may customize its columns.
 */
public class AttributeList
{
  private final ListId _id;
  private final boolean _customizable;

  /**
   * @param id the list's id
   * @param customizable whether users may customize the list
   */
  public AttributeList(ListId id, boolean customizable)
  {
    _id = id;
    _customizable = customizable;
  }

  /** @return the list's id */
  public ListId getId()
  {
    return _id;
  }

  /** @return whether users may customize the list */
  public boolean isCustomizable()
  {
    return _customizable;
  }
}
