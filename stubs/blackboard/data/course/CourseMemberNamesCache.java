package blackboard.data.course;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's CourseMemberNamesCache: what is known of the members of a course,
 * read from the memberships in the store (course user ids as in {@link CourseMembership#DATA_TYPE}).
 */
public class CourseMemberNamesCache
{
  private static final CourseMemberNamesCache INSTANCE = new CourseMemberNamesCache();

  /** @return the cache */
  public static CourseMemberNamesCache get()
  {
    return INSTANCE;
  }

  /** @return the name of the member's role (a {@link CourseMembership.Role}), or null for no member */
  public String getRole(Id courseUserId)
  {
    CourseMembership membership = InMemoryStore.getInstance().get(CourseMembership.class,
                                                                   courseUserId.toExternalString());
    return membership == null ? null : membership.getRole().name();
  }
}
