package blackboard.base;

/**
 * Stand-in for the platform's IFactory: hands out an instance of a type.
 */
public interface IFactory<T>
{
  /** @return the instance */
  T getInstance();
}
