package blackboard.util;

import java.lang.reflect.Field;

/**
 * Stand-in for the platform's ReflectionUtil: reads and writes a field by name, looking in the
 * object's class and its superclasses.
 */
public class ReflectionUtil
{
  /** @return the value of the named field of the object */
  public static Object getFieldValue(String fieldName, Object obj) throws Exception
  {
    return findField(fieldName, obj).get(obj);
  }

  /** Sets the named field of the object. */
  public static void setFieldValue(String fieldName, Object obj, Object value) throws Exception
  {
    findField(fieldName, obj).set(obj, value);
  }

  private static Field findField(String fieldName, Object obj) throws NoSuchFieldException
  {
    for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f;
      }
      catch (NoSuchFieldException e)
      {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(fieldName);
  }
}
