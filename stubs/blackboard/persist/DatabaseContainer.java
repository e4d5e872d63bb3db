package blackboard.persist;

/**
 * Stand-in for the platform's DatabaseContainer: the store of database rows, whose ids (each a {@link PkId})
 * have the external form "_KEY_1". The stand-in keeps its objects in the in-memory store.
 */
public class DatabaseContainer implements Container
{
  private static final DatabaseContainer INSTANCE = new DatabaseContainer();

  /** @return the database store */
  public static DatabaseContainer getDefaultInstance()
  {
    return INSTANCE;
  }

  @Override
  public Id generateId(DataType type, String externalId) throws PersistenceException
  {
    Id id = Id.generateId(type, externalId);
    return Id.isValid(id) ? new PkId(type, externalId) : id;
  }

  @Override
  public boolean isValidId(Id id)
  {
    return Id.isValid(id);
  }
}
