package blackboard.base;

/**
 * Stand-in for the platform's SingletonFactory: a factory of one instance of a class, made with its
 * no-argument constructor on first use.
 */
public class SingletonFactory<T> implements IFactory<T>
{
  private final Class<T> _type;
  private volatile T _instance;

  private SingletonFactory(Class<T> type)
  {
    _type = type;
  }

  /** @return a factory of one instance of the class */
  public static <T> IFactory<T> getFactory(Class<T> type)
  {
    return new SingletonFactory<T>(type);
  }

  @Override
  public T getInstance()
  {
    if (_instance == null)
    {
      synchronized (this)
      {
        if (_instance == null)
        {
          try
          {
            _instance = _type.getDeclaredConstructor().newInstance();
          }
          catch (ReflectiveOperationException e)
          {
            throw new IllegalStateException("Cannot make " + _type.getName(), e);
          }
        }
      }
    }
    return _instance;
  }

  /** @return a factory that hands out the instance given */
  public static <T> IFactory<T> getFactory(T instance)
  {
    return () -> instance;
  }
}
