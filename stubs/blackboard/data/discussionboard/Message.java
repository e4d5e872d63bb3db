package blackboard.data.discussionboard;

import blackboard.data.Identifiable;
import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the platform's discussion board Message: a stored post.
 */
public class Message implements Identifiable
{
  /** The kind of object. */
  public static final DataType DATA_TYPE = new DataType(Message.class);

  private final Id _id;

  /** @param id the post's id */
  public Message(Id id)
  {
    _id = id;
  }

  @Override
  public Id getId()
  {
    return _id;
  }
}
