package blackboard.data.content;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's Aggregate: a kind of content folder.
 */
public class Aggregate extends Content
{
  /**
   * @param externalId the external form of the id
   * @param title the title
   * @param parentId the folder it is in, or null
   */
  public Aggregate(String externalId, String title, Id parentId)
  {
    super(externalId, title, parentId, true);
  }
}
