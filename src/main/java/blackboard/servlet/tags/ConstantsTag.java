/*
 * Loads the class named by the type attribute through the thread's context class loader and
 * publishes its public static field values as an unmodifiable map. The map is stored under the var
 * name, or under the class's simple name when no var is given.
 */
package blackboard.servlet.tags;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class ConstantsTag extends AbstractVarTag
{
  private String _type;

  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(getType());
      Field[] fields = clazz.getFields();
      Map<String, Object> map = new HashMap<String, Object>(fields.length);
      for(Field field : fields)
      {
        // only discover public static fields
        if((field.getModifiers() & (Modifier.STATIC | Modifier.PUBLIC)) == (Modifier.STATIC | Modifier.PUBLIC))
        {
          // Passing null as the target works here because only static fields reach this line.
          map.put(field.getName(), field.get(null));
        }
      }
      map = Collections.unmodifiableMap(map);
      if(getVar() == null)
      {
        // Takes the text after the last dot, so a.b.Limits gives "Limits" and a nested
        // a.b.Outer$Inner gives "Outer$Inner".
        setAttribute(clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1), map);
      }
      else
      {
        setAttribute(map);
      }
    }
    catch (ClassNotFoundException err)
    {
      throw new JspTagException(err);
    }
    catch (IllegalAccessException err)
    {
      throw new JspTagException(err);
    }
    
    return super.doEndTag();
  }
}
