package blackboard.servlet.tags;

import java.io.IOException;
import java.util.Comparator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * This class should be used as the base class for tags that return {@link Comparator}s.  It
 * provides support for the "var" and "scope" attributes, as well as accommodating being nested
 * in a {@link ListElementTag} element when the "var" attribute is not provided.
 * 
 */
public abstract class ComparatorTag extends SimpleTagSupport
{

  /**
   * An enum containing the same values as PageContext's scope variables.  Used instead of a String to enforce legitimate values while simplifying
   * the conversion from String to one of PageContext's integers. 
   * 
   */
  public enum Scope 
  { 
    /**
     * Each constant carries the matching PageContext scope number, so the name given in the scope
     * attribute maps straight to the value setAttribute expects.
     */
    page(PageContext.PAGE_SCOPE), 
    request(PageContext.REQUEST_SCOPE), 
    session(PageContext.SESSION_SCOPE), 
    application(PageContext.APPLICATION_SCOPE); 
  
    private int _value;
    
    private Scope(int value) { _value = value; }
    
    public int getIndex() { return _value; }

  }

  private String _var;

  private Scope _scope = Scope.page;

  private Boolean _ascending = true;
  
  private boolean _nested;

  @Override
  public void doTag() throws JspException, IOException
  {
    // With no var, the comparator goes to the enclosing ListElementTag instead of a scoped
    // attribute; _nested records which path ran so subclasses can check it.
    if(_var == null)
    {
      _nested = true;
      doNestedTag();
    }
    else
    {
      _nested = false;
      getJspContext().setAttribute(_var, buildComparator(), _scope.getIndex());
    }
  }
  
  private void doNestedTag() throws JspException
  {
    ListElementTag parentElement = (ListElementTag)findAncestorWithClass(this, ListElementTag.class);
    
    if(null == parentElement)
    {
      // Fails the page rather than building a comparator that nothing would receive.
      throw new JspException(getClass().getSimpleName() + " must either be nested in a ListElementTag, or provide a var attribute.");
    }

    parentElement.setElementComparator(buildComparator());
  }
  
  /**
   * 
   * @return a comparator according to the implementor's definition
   */
  protected abstract Comparator<Object> buildComparator() throws JspException;
  
  public Boolean isAscending()
  {
    return _ascending;
  }
  
  public String getScope()
  {
    return _scope.name();
  }
  
  public String getVar()
  {
    return _var;
  }
  
  /**
   * Sets whether the comparator should sort in ascending order.
   * 
   * @param ascending
   */
  public void setAscending(Boolean ascending)
  {
    _ascending = ascending;
  }
  
  public void setScope(String scope)
  {
    // Scope names are case-sensitive and must be one of page, request, session or application; any
    // other value throws IllegalArgumentException.
    _scope = Scope.valueOf(scope);
  }
  
  public void setVar(String var)
  {
    _var = var;
  }

  /**
   * @return whether or not this tag is being used as a nested tag.
   */
  public boolean isNested()
  {
    return _nested;
  }

}
