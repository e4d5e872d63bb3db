package blackboard.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the platform's TransactionInterfaceFactory: wraps a service so its calls run in a
 * database transaction. The stand-in has no database, so the wrapper only hands each call of the
 * interface to the target's method of the same name and parameter types.
 */
public class TransactionInterfaceFactory
{
  /**
   * @param iface the interface to offer
   * @param target the object that does the work
   * @return an object of the interface that calls the target
   * @throws UnsupportedOperationException from a call the target has no method for
   */
  public static Object getInstance(Class<?> iface, final Object target)
  {
    return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, (proxy, method, args) -> {
      Method impl;
      try
      {
        impl = target.getClass().getMethod(method.getName(), method.getParameterTypes());
      }
      catch (NoSuchMethodException e)
      {
        if (method.getDeclaringClass() == Object.class)
        {
          return method.invoke(target, args);
        }
        throw new UnsupportedOperationException(target.getClass().getName() + " has no " + method.getName());
      }
      try
      {
        return impl.invoke(target, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    });
  }
}
