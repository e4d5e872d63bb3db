package blackboard.servlet.tags;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * This tag will put the enum constants of a named Java Enum into a Map, with the key as the Enum constant's
 * string form and the value as an EnumWrapper around the constant.
 * The var argument to the tag is used as the name of the Map.
 * 
 * If no var argument is supplied, you can get the Enum Map from the page scoped variable with the name of the enum class.
 * <p>Example usage 1 <pre>
 * &lt;pi:enum type="basicSecurityTool.BasicSecurityGroupTool$PasswordControl" var="passControl" />
 * 
 * #foreach($key in $passControl.Keys)
 *   #set($optionObj = $passControl.get($key))
 *     &lt;option value="$optionObj.Ordinal" $selected&gt;$key&lt;/option&gt;
 *   #end
 * </pre>
 * <p>Example usage 2 (using the default var) <pre>
 * &lt;pi:enum type="basicSecurityTool.BasicSecurityGroupTool$PasswordControl" /&gt;
 * 
 * #foreach($key in $PasswordControl.Keys)
 *   #set($optionObj = $PasswordControl.get($key))
 *     &lt;option value="$optionObj.Ordinal" $selected&gt;$key&lt;/option&gt;
 *   #end
 * </pre>
 *
 */
public class EnumTag
  extends AbstractVarTag
{
  private static final long serialVersionUID = -3353667597700706988L;
  private String _type;
  

  public void setType(String type) 
  {
    _type = type;
  }

  public String getType() {
    return _type;
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes"})
  @Override
  public int doEndTag() 
    throws JspException
  {
    
    try
    {
      // Loaded through the thread's context class loader, so an enum defined in a plugin or web
      // app that the container's loader cannot see can still be named; a missing class surfaces as
      // a JspTagException.
      Class clazz = Thread.currentThread().getContextClassLoader().loadClass( getType());
      
      // Only enums get past this point, which is what makes the raw cast to an enum class in
      // EnumWrapperMap hold.
      if ( ! clazz.isEnum() ) 
      {
	throw new JspException( String.format( "Class '%s' is not a Java Enum.", getType() ) );
      }
      
      Map<String,EnumWrapper> map = new EnumWrapperMap( clazz );
      
      if ( null == getVar() ) 
      {
	// Without a var, the attribute name is the simple class name, e.g.
	// "basicSecurityTool.BasicSecurityGroupTool.PasswordControl" becomes "PasswordControl".
	String className = clazz.getCanonicalName();
	setAttribute( className.substring( className.lastIndexOf( '.' ) + 1 ), map );
      }
      else 
      {
	setAttribute( map );
      }
    }
    catch ( ClassNotFoundException e )
    {
      throw new JspTagException( e );
    }
    
    return super.doEndTag();
  }
  
  /**
   * Read-only map view over an enum's constants, keyed by each constant's string form, iterating
   * in declaration order. Lookups by key walk the entries, and entries cannot be removed or
   * replaced.
   */
  private static class EnumWrapperMap
    extends AbstractMap<String,EnumWrapper>
  {
    private final Class<? extends Enum>   _clazz;
    private final Object[]          _values;
    
    public EnumWrapperMap( Class<? extends Enum> clazz )
    {
      _clazz  = clazz;
      // Captured once per map, so iteration order and size follow the constants' declaration
      // order.
      _values = clazz.getEnumConstants();
    }

    @Override
    public Set<Map.Entry<String,EnumWrapper>> entrySet()
    {
      return new AbstractSet<Map.Entry<String,EnumWrapper>>()
      {

        @Override
        public Iterator<Map.Entry<String,EnumWrapper>> iterator()
        {
          return new Iterator<Map.Entry<String,EnumWrapper>>()
          {
            private int _index = 0;
            
            @Override
            public boolean hasNext()
            {
              return _index < size();
            }

            @Override
            public Map.Entry<String,EnumWrapper> next()
            {
              // The key is the constant's toString(), not its name(). The value is the constant
              // itself, taken directly from the captured values.
              final Enum value = (Enum) _values[_index++];
              final String key = String.valueOf( value );
              
              return new Map.Entry<String,EnumWrapper>()
              {
                @Override
                public String getKey()
                {
                  return key;
                }

                @Override
                public EnumWrapper getValue()
                {
                  // Each call makes a new wrapper; EnumWrapper equality compares the wrapped
                  // constant, so repeated calls still compare equal.
                  return new EnumWrapper( value );
                }

                @Override
                public EnumWrapper setValue( EnumWrapper newValue )
                {
                  throw new UnsupportedOperationException();
                }
              };
            }

            @Override
            public void remove()
            {
              throw new UnsupportedOperationException();
            }
          };
        }

        @Override
        public int size()
        {
          return _values.length;
        }
      };
    }
    
  }
  
   
  public static final class EnumWrapper
  {
    private final Enum<?> _delegate;
    
    private EnumWrapper( Enum<?> delegate )
    {
      _delegate = delegate;
    }
    
    public Enum<?> getEnum() 
    {
      return _delegate;
    }
    
    public int getOrdinal()
    {
      return _delegate.ordinal();
    }
    
    /**
     * One-based position, e.g. the first constant has ordinal 0 and index 1.
     */
    public int getIndex()
    {
      return getOrdinal() + 1;
    }
    
    public String getName()
    {
      return _delegate.name(); 
    }
    
    @Override
    public String toString() 
    {
      return _delegate.toString();
    }
    
    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 1;
      result = prime * result + ( (_delegate == null) ? 0 : _delegate.hashCode() );
      return result;
    }

    @Override
    public boolean equals( Object obj )
    {
      if ( this == obj ) 
        return true;
      
      if ( obj == null ) 
        return false;
      
      if ( getClass() != obj.getClass() ) 
        return false;
      
      EnumWrapper other = (EnumWrapper) obj;
      
      if ( _delegate == null ) 
      {
        if ( other._delegate != null ) 
          return false;
      }
      else if ( !_delegate.equals( other._delegate ) ) 
        return false;
      
      return true;
    }
  }
}
