package blackboard.data.content;

import blackboard.persist.Id;

/**
 * Stand-in for the platform's Lesson: a kind of content folder.
 */
public class Lesson extends Content
{
  /**
   * @param externalId the external form of the id
   * @param title the title
   * @param parentId the folder it is in, or null
   */
  public Lesson(String externalId, String title, Id parentId)
  {
    super(externalId, title, parentId, true);
  }
}
