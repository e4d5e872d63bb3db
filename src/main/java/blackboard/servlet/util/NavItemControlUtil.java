/*
 * Turns a named navigation item's family into menu entries. A control is created for the named
 * item and its parent loaded, then its children, optionally filtered by component type, are
 * converted into caret beans. A child gets an entry only when it is visible, has a non-empty link
 * and, in a course context outside the admin panel, is enabled for that course. The deprecated
 * method applies the same filtering to loader results but builds plain navigation item views.
 * navItemToHref resolves one item's URL on its own.
 */
package blackboard.servlet.util;

import blackboard.data.navigation.CourseNavigationItem;
import blackboard.data.navigation.NavigationItem;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.CourseNavigationItemDbLoader;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.data.CaretBean;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavItemControlUtil
{

  public static List<CaretBean> loadCaretsFromFamily(String navItem) throws KeyNotFoundException, PersistenceException
  {
    return convertNavItemsToCaretBeans(loadNICListFromFamily(navItem));
  }
  
  public static List<CaretBean> loadCaretsFromFamilyAndComponentType(String navItem, NavigationItem.ComponentType ct) throws KeyNotFoundException, PersistenceException
  {
    return convertNavItemsToCaretBeans(loadNICListFromFamilyAndComponentType(navItem, ct));
  }
  
  public static List<NavigationItemControl> loadNICListFromFamilyAndComponentType(String navItem, NavigationItem.ComponentType ct) throws KeyNotFoundException, PersistenceException
  {
    NavigationItemControl nic = null;
    // The control is built from the handle string; its parent is loaded before the children are
    // requested from it.
    nic = NavigationItemControl.createInstance(navItem);
    nic.loadParent();
    return nic.loadChildrenByfamilyAndComponentType(ct);
  }
  

   private static List<NavigationItemControl> loadNICListFromFamily(String navItem) throws KeyNotFoundException, PersistenceException
   {
     NavigationItemControl nic = null;
       nic = NavigationItemControl.createInstance(navItem);
       nic.loadParent();
       return nic.loadChildren();
   }
   @Deprecated
   public static List<NavigationItem> loadNavItemsFromFamily( String navItem) throws KeyNotFoundException, PersistenceException
    {
        NavigationItemDbLoader niDbLdr = NavigationItemDbLoader.Default.getInstance();
        // The iterator is raw, so each element is cast to NavigationItem when a control is created
        // for it.
        Iterator niItr = niDbLdr.loadByFamily(navItem).iterator();
        List<NavigationItem> navItems = new ArrayList<NavigationItem>();
        while ( niItr.hasNext() )
        {
              NavigationItemControl childNic = NavigationItemControl.createInstance ( (NavigationItem) niItr.next() );
              NavigationItem ni = childNic.getNavigationItem();
              // href stays null unless the checks below set it, and a null href means the item is
              // left out of the result.
              String href = null;
              if ( ni.getIsVisible() )
              {
                  if ( childNic.isNavItemAndToolAvailable() && childNic.userHasAccess() )
                  {
                      if ( childNic.isNavItemAvailable() )
                      {
                          href = childNic.getUrl();
                      }
                      // A non-empty redirect URL replaces the control's URL. It applies even when
                      // isNavItemAvailable is false, provided the tool is available and the user
                      // has access.
                      if ( StringUtil.notEmpty( childNic.getRedirectUrl() ))
                      {
                          href = childNic.getRedirectUrl();
                      }
                  }

                  // only the Course Navigation Item "isEnabled" flag is considered in a course context
                  Context bbContext = ContextManagerFactory.getInstance().getContext();
                  // Applies only when the context is not the admin panel override and a course id
                  // is set. The course-level record is then looked up by the child's handle, and a
                  // disabled record clears any href chosen above.
                  if (bbContext.getContextOverride() != Context.OverrideType.ADMIN_PANEL && !Id.UNSET_ID.equals(bbContext.getCourseId())) 
                  {
                      CourseNavigationItemDbLoader cniLoader = (CourseNavigationItemDbLoader)CourseNavigationItemDbLoader.Default.getInstance();
                      CourseNavigationItem cni = cniLoader.loadByCourseIdAndInternalHandle( bbContext.getCourseId(), childNic.getHandle() );
                      if (!cni.getIsEnabled())
                      {
                          href = null;
                      }
                  }

                  NavigationItem navItemView = new NavigationItem();
                  // Label, link, description and handle are copied only for linked items. The user
                  // label is preferred to the default label.
                  if ( StringUtil.notEmpty( href ) )
                  {
                      if (StringUtil.notEmpty(childNic.getUserLabel()))
                      {
                     // if there is a user label preferentially use it over the default label
                        navItemView.setLabel(childNic.getUserLabel());
                      }
                      else
                      {
                          navItemView.setLabel(childNic.getLabel());
                      }
                      navItemView.setHref(href);
                      navItemView.setDescription(childNic.getDescription());
                      navItemView.setInternalHandle(ni.getInternalHandle());
                      navItems.add( navItemView );
                  }
              }
          }
        return navItems;
    }
    /**
     * Shared by both caret loaders. The result keeps the order of the input list and drops every
     * child that ends without a link.
     */
    private static List<CaretBean> convertNavItemsToCaretBeans(List<NavigationItemControl> options) throws PersistenceException
    {
        Iterator<NavigationItemControl> itr = options.iterator();
        List<CaretBean> carets = new ArrayList<CaretBean> ();
        while ( itr.hasNext() )
        {
            NavigationItemControl childNic = itr.next() ;
            NavigationItem ni = childNic.getNavigationItem();
            String href = null;
            String label = null;
            // "0" is the default sub group when the item defines none.
            String subGroup = "0";
            if ( ni.getIsVisible() )
            {
                if ( childNic.isNavItemAndToolAvailable() && childNic.userHasAccess() )
                {
                    if ( childNic.isNavItemAvailable() )
                    {
                        href = childNic.getUrl();
                    }
                    if ( StringUtil.notEmpty( childNic.getRedirectUrl() ))
                    {
                        href = childNic.getRedirectUrl();
                    }
                }
                
                // The target is read for every visible child, even one that later gets no link.
                String target = childNic.getTarget();

                // only the Course Navigation Item "isEnabled" flag is considered in a course context
                Context bbContext = ContextManagerFactory.getInstance().getContext();
                if (bbContext.getContextOverride() != Context.OverrideType.ADMIN_PANEL && !Id.UNSET_ID.equals(bbContext.getCourseId())) 
                {
                    CourseNavigationItemDbLoader cniLoader = (CourseNavigationItemDbLoader)CourseNavigationItemDbLoader.Default.getInstance();
                    CourseNavigationItem cni = cniLoader.loadByCourseIdAndInternalHandle( bbContext.getCourseId(), childNic.getHandle() );
                    if (!cni.getIsEnabled())
                    {
                        href = null;
                    }
                }

                if (StringUtil.notEmpty(childNic.getUserLabel()))
                {
               // if there is a user label preferentially use it over the default label
                    label = childNic.getUserLabel();
                }
                else
                {
                    label = childNic.getLabel();
                }
                if (StringUtil.notEmpty(ni.getSubGroup()))
                {
               // if there is a sub group value use it over the default 0 value
                    subGroup = ni.getSubGroup();
                }
                else
                {
                    subGroup = "0";
                }
            
                // For example, a visible child whose tool is unavailable keeps href null. No caret
                // is added, although its label and sub group were already worked out.
                if ( StringUtil.notEmpty( href ) )
                {
                    // The caret carries the chosen label, description, link, target and sub group,
                    // and is tagged with the control's handle.
                    CaretBean cb = new CaretBean(label,childNic.getDescription(),href, target, null, subGroup, null);
                    cb.setInternalHandle(childNic.getHandle());
                    
                    carets.add( cb );
                }
            }
        }
        return carets;
    }
    public static String navItemToHref(String navItem)
    {
        try
        {
          NavigationItemControl nic = NavigationItemControl.createInstance(navItem);
          String url = nic.getUrl();
          return url;
        }
        catch(Exception e)
        {
         // Any failure, including a checked persistence exception, is rethrown unchecked, so
         // callers need no throws clause.
         throw new RuntimeException(e);
        }
    }
}
