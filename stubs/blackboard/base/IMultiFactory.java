package blackboard.base;

import java.util.Collection;

/**
 * Stand-in for the platform's IMultiFactory: hands out all instances of a type.
 */
public interface IMultiFactory<T>
{
  /** @return the instances */
  Collection<T> getInstances();
}
