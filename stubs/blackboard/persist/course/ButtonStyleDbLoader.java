package blackboard.persist.course;

import blackboard.data.course.ButtonStyle;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;

/**
 * Stand-in for the platform's ButtonStyleDbLoader: button styles of the store, by id.
 */
public class ButtonStyleDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final ButtonStyleDbLoader INSTANCE = new ButtonStyleDbLoader();

    /** @return the loader */
    public static ButtonStyleDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** @return the style with the id; KeyNotFoundException when there is none */
  public ButtonStyle loadById(Id id) throws PersistenceException
  {
    ButtonStyle style = InMemoryStore.getInstance().get(ButtonStyle.class, id);
    if (style == null)
    {
      throw new KeyNotFoundException("No button style " + id);
    }
    return style;
  }
}
