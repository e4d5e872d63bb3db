package blackboard.data.content;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's Link: a link from an item to something else of the course (a tool or
 * another item), held in the store under the referring item's id.
 */
public class Link
{
  /** What holds the link. */
  public enum ReferrerType
  {
    /** A content item. */
    CONTENT
  }

  /** What the link points at. */
  public enum ReferredToType
  {
    /** A course tool (a navigation item). */
    TOOL,
    /** A content item. */
    CONTENT
  }

  private final Id _referrerId;
  private final ReferredToType _referredToType;
  private final Id _referredToId;

  /**
   * @param referrerId the item that holds the link
   * @param referredToType what the link points at
   * @param referredToId the id of what the link points at
   */
  public Link(Id referrerId, ReferredToType referredToType, Id referredToId)
  {
    _referrerId = referrerId;
    _referredToType = referredToType;
    _referredToId = referredToId;
  }

  /** @return the item that holds the link */
  public Id getReferrerId()
  {
    return _referrerId;
  }

  /** @return what the link points at */
  public ReferredToType getReferredToType()
  {
    return _referredToType;
  }

  /** @return the id of what the link points at */
  public Id getReferredToId()
  {
    return _referredToId;
  }
}
