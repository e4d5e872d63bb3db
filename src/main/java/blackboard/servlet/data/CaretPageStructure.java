package blackboard.servlet.data;

/**
 * Holds either a nav item or a label and description, plus child nav items; each constructor fills
 * only its own fields and leaves the rest null.
 */
public class CaretPageStructure
{
  public CaretPageStructure()
  {
    // we know these are actually null, but set to null anyway
    _navItem = null;
    _childNavItems = null;
    _label = null;
    _description = null;
  }

  public CaretPageStructure(String navItem, String[] childNavItems)
  {
    // Label and description stay null with this constructor.
    _navItem = navItem;
    if (null == childNavItems)
    {
      _childNavItems = null;
    }
    else
    {
      // make a copy (this isn't a deep clone)
      _childNavItems = (String[])childNavItems.clone();
    }
  }
  
  public CaretPageStructure(String label, String description, String[] childNavItems)
  {
    // Nav item stays null with this constructor, so getNavItem returns null for label-based pages.
    _label = label;
    _description = description;
    if (null == childNavItems)
    {
      _childNavItems = null;
    }
    else
    {
      // make a copy (this isn't a deep clone)
      _childNavItems = (String[])childNavItems.clone();
    }
  }
  
  /**
   * Returns this nav item's child nav items. 
   * Note: This method intentionally returns a copy, so the caller cannot change the content of this object's member array.
   * @return the child nav items, or null if there are none
   */
  public String[] getChildNavItems()
  {
    if (null == _childNavItems) return null;
    // Returns a fresh array on every call; the strings are shared, but edits to the returned array
    // never reach this object.
    return (String[])_childNavItems.clone();
  }

  public void setChildNavItems(String[] navItems)
  {
    if (null == navItems)
    {
      _childNavItems = null;
    }
    else
    {
      // make a copy, so our member array cannot be changed outside this object
      _childNavItems = (String[])navItems.clone();
    } 
  }

  public String getNavItem()
  {
    return _navItem;
  }

  public void setNavItem(String item)
  {
    _navItem = item;
  }
  
  public String getDescription()
  {
    return _description;
  }

  public void setDescription(String description)
  {
    _description = description;
  }
  
  public String getLabel()
  {
    return _label;
  }

  public void setLabel(String label)
  {
    _label = label;
  }

  // instance data
  private String                 _navItem;                    // this page's Nav Item
  private String[]               _childNavItems;              // this page's child nav items
  private String                 _description;                // this page's description
  private String                 _label;                      // this page's label

}
