package blackboard.servlet.tags.ngui.data;

/**
 * The ways a user's name tag is shown (see
 * {@link blackboard.servlet.renderer.ngui.data.UserNametagRendererUtil}).
 */
public class UserNametagTag
{
  /** What a name tag shows. */
  public enum DisplayType
  {
    /** The user's picture only; the name is its text alternative. */
    Avatar,
    /** The user's picture followed by the name. */
    Both
  }
}
