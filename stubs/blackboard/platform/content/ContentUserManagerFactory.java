package blackboard.platform.content;

import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform's ContentUserManagerFactory: what each course member did with content,
 * here the items a member collapsed in a folder (held in the store as {@link HiddenItems} under
 * "MEMBERSHIP_ID/FOLDER_ID").
 */
public class ContentUserManagerFactory
{
  private static final ContentUserManagerFactory INSTANCE = new ContentUserManagerFactory();

  /** The items a member collapsed in a folder. */
  public static class HiddenItems
  {
    private final Set<Id> _ids = new HashSet<Id>();

    /** @return the ids of the collapsed items */
    public Set<Id> getIds()
    {
      return _ids;
    }
  }

  /** @return the manager */
  public static ContentUserManagerFactory getInstance()
  {
    return INSTANCE;
  }

  /** @return the items the member collapsed in the folder */
  public Set<Id> getHiddenContentItems(Id membershipId, Id folderId)
  {
    HiddenItems hidden = InMemoryStore.getInstance().get(HiddenItems.class,
        membershipId.toExternalString() + "/" + folderId.toExternalString());
    return hidden == null ? Collections.<Id>emptySet() : hidden.getIds();
  }
}
