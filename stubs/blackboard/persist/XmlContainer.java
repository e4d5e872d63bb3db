package blackboard.persist;

/**
 * Stand-in for the platform's XmlContainer: the store of objects kept in XML files. The stand-in
 * gives them ids of the same external form as database rows.
 */
public class XmlContainer implements Container
{
  private static final XmlContainer INSTANCE = new XmlContainer();

  /** @return the XML store */
  public static XmlContainer getDefaultInstance()
  {
    return INSTANCE;
  }

  @Override
  public Id generateId(DataType type, String externalId) throws PersistenceException
  {
    return Id.generateId(type, externalId);
  }

  @Override
  public boolean isValidId(Id id)
  {
    return Id.isValid(id);
  }
}
