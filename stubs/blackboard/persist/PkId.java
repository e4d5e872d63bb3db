package blackboard.persist;

/**
 * Stand-in for the platform's PkId: the id of a database row. Every id the stand-in makes is one.
 */
public interface PkId
{
  /** @return the external form of the id */
  String toExternalString();
}
