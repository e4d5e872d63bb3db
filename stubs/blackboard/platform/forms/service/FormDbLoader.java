package blackboard.platform.forms.service;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.forms.Form;

/**
 * Stand-in for the platform's FormDbLoader: reads the forms in the in-memory store.
 */
public class FormDbLoader
{
  /** The loader. */
  public static final class Default
  {
    private static final FormDbLoader INSTANCE = new FormDbLoader();

    /** @return the loader */
    public static FormDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /**
   * @param id the id of a form
   * @return the stored form with the id
   * @throws KeyNotFoundException when the store holds no such form
   */
  public Form loadById(Id id) throws PersistenceException
  {
    Form form = InMemoryStore.getInstance().get(Form.class, id);
    if (form == null)
    {
      throw new KeyNotFoundException("No form " + id);
    }
    return form;
  }
}
