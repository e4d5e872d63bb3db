package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.FilterSelectOption;
import blackboard.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class ContainsFilterTag extends BaseFilterTag
{
  /**
   * list of values of similar objects used to filter the data
   */
  private List<String> _propertyValues;

  /**
   * list of names representing the values, for example the values could be ids
   * and names could be corresponding titles
   */
  private List<String> _propertyNames;


  /**
   * @param propertyValues
   *          the propertyValues to set
   */
  public void setPropertyValues( List<String> propertyValues )
  {
    this._propertyValues = propertyValues;
  }

  /**
   * @param propertyNames
   *          the propertyNames to set
   */
  public void setPropertyNames( List<String> propertyNames )
  {
    this._propertyNames = propertyNames;
  }


  @Override
  public int doStartTag() throws JspTagException
  {
    FilterListTag filterList = (FilterListTag) TagSupport.findAncestorWithClass( this, FilterListTag.class );
    if( filterList == null )
    {
      LogServiceFactory.getInstance().logError( "ContainsFilterTag must be used only within a FilterListTag" );
      throw new JspTagException( "ContainsFilterTag must be used only within a FilterListTag" );
    }

    // see if we have to remove this data from the selected list
    if( StringUtil.notEmpty( _filterValue ) && !_filterValue.equals( "ALL" ) )
    {
      // If the none filter is selected, then remove keys when there's any data
      if( _filterValue.equals( "NONE" ) )
      {
        if( !_propertyValues.isEmpty() )
        {
          filterList.setRemove();
        }
      }
      else
      {
        boolean found = false;
        // Exact, case-sensitive match against each value; no match marks the row for removal. A
        // null value list throws a NullPointerException here.
        for( String value : _propertyValues )
        {
          if( _filterValue.equals( value ) )
          {
            found = true;
            break;
          }
        }

        if( !found )
        {
          filterList.setRemove();
        }
      }
    }

    // generate a list of filter options
    List<String> propertyNames = _propertyNames == null ? _propertyValues : _propertyNames;

    // Names and values are paired by index, so the lists must be the same length.
    if( propertyNames.size() != _propertyValues.size() )
    {
      throw new JspTagException( "There must be the same number of names and values in the collections" );
    }

    // No values, add the filter without an option
    if( propertyNames.size() == 0 )
    {
      // A null option still registers the filter, so it appears even when this row has no values.
      filterList.addFilterOption( _displayTitle, _name, _onchange, _defaultAll, _defaultNone, _filterValue, null );
    }
    else
    {
      // Output each filter option
      for( int i = 0; i < propertyNames.size(); i++ )
      {
        String name = propertyNames.get( i );
        String value = _propertyValues.get( i );
        // An option starts selected only when its value equals the current filter value.
        FilterSelectOption option = new FilterSelectOption( value, name, value.equals( _filterValue ) );
        filterList.addFilterOption( _displayTitle, _name, _onchange, _defaultAll, _defaultNone, _filterValue, option );
      }
    }

    // Include the tag body
    return Tag.EVAL_BODY_INCLUDE;
  }

}
