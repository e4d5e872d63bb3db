package blackboard.data.navigation;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's CourseToc: an entry of a course's menu, pointing at a target (a tool
 * application, content...) named by its reference. Held in the store under "TARGET:reference".
 */
public class CourseToc
{
  /** What an entry points at. */
  public enum Target
  {
    /** A tool, referenced by its application handle. */
    APPLICATION,
    /** A content area. */
    CONTENT,
    /** A link. */
    URL,
    /** A content item. */
    CONTENT_ITEM,
    /** A module page. */
    MODULE
  }

  private final Target _target;
  private final String _reference;
  private boolean _isContentEditable;

  /**
   * @param target what the entry points at
   * @param reference the target's reference
   */
  public CourseToc(Target target, String reference)
  {
    _target = target;
    _reference = reference;
  }

  /** @return the key the entry is stored under: "TARGET:reference" */
  public static String key(Target target, String reference)
  {
    return target + ":" + reference;
  }

  /** @return what the entry points at */
  public Target getTarget()
  {
    return _target;
  }

  /** @return the target's reference */
  public String getReference()
  {
    return _reference;
  }

  /** @return whether the entry's content may be edited by course builders */
  public boolean getIsContentEditable()
  {
    return _isContentEditable;
  }

  /** @param isContentEditable whether the entry's content may be edited by course builders */
  public void setIsContentEditable(boolean isContentEditable)
  {
    _isContentEditable = isContentEditable;
  }

  private Id _id = Id.UNSET_ID;

  /** @return what the entry points at */
  public Target getTargetType()
  {
    return getTarget();
  }

  /** @return the entry's id, or Id.UNSET_ID */
  public Id getId()
  {
    return _id;
  }

  /** @param id the entry's id */
  public void setId(Id id)
  {
    _id = id;
  }
}
