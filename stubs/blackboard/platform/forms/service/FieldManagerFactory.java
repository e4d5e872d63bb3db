package blackboard.platform.forms.service;

/**
 * Stand-in for the platform's FieldManagerFactory.
 */
public class FieldManagerFactory
{
  private static final FieldManager INSTANCE = new FieldManager();

  /** @return the field manager */
  public static FieldManager getInstance()
  {
    return INSTANCE;
  }
}
