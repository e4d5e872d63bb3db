package blackboard.servlet.util;

import blackboard.base.GenericFieldComparator;
import blackboard.data.role.PortalRole;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.role.PortalRoleDbLoader;
import blackboard.servlet.data.MultiSelectBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates and manages instances of the Multiselect form element used for displaying PortalRole ojects for selection in forms.
 * 
 */
public class PortalRoleMultiselect
{
  /**
   * Roles are ordered and deduplicated by role name, so two roles sharing a name keep only the
   * first added.
   */
  private static final Comparator<PortalRole> PORTAL_ROLE_LABEL_COMP = new GenericFieldComparator("getRoleName", PortalRole.class);
  private final String _widgetName;
  /**
   * Role sets share the name comparator; the ID sets sort by the plain role ID strings.
   */
  private final Set<PortalRole> _selectedRoles;
  private final Set<PortalRole> _unselectedRoles;
  private final Set<String> _selectedRoleIDs;
  private final Set<String> _unselectedRoleIDs;
  /**
   * Every role loaded from the database, used as the source when the selected and unselected sets
   * are rebuilt.
   */
  private final Set<PortalRole> _allRoles;

  private PortalRoleMultiselect(String widgetName)
  {
    _widgetName = widgetName;
    _allRoles = new TreeSet<PortalRole>(PORTAL_ROLE_LABEL_COMP);
    _selectedRoles = new TreeSet<PortalRole>(PORTAL_ROLE_LABEL_COMP);
    _unselectedRoles = new TreeSet<PortalRole>(PORTAL_ROLE_LABEL_COMP);
    _selectedRoleIDs = new TreeSet<String>();
    _unselectedRoleIDs = new TreeSet<String>();
  }

  public String getWidgetName()
  {
    return _widgetName;
  }/**
   * Determines if a user's PortalRole is currently selected
   * 
   */
  public interface PortalRoleSelector
  {
    public boolean isPortalRoleSelected(String roleID);
  }

  /**
   * Returns the set of PortalRole ojects that have been selected by the user.
   * 
   * @return A Set of PortalRole objects.
   */
  public Set<PortalRole> getSelectedRoles()
  {
    return _selectedRoles;
  }

  /**
   * Returns the set of PortalRole ojects that have NOT been selected by the user.
   * 
   * @return A Set of PortalRole objects.
   */
  public Set<PortalRole> getUnselectedRoles()
  {
    return _unselectedRoles;
  }

  /**
   * Creates a new instance of a PortalRoleMultiselect, asking the given selector which roles are selected.
   * 
   * 
   */
  public static PortalRoleMultiselect createNewInstance(final String widgetName, final PortalRoleSelector portalRoleSelector) throws PersistenceException
  {
    PortalRoleMultiselect prms = new PortalRoleMultiselect(widgetName);

    // Every role lands in exactly one of the two sets, depending on the selector.
    List<PortalRole> allPortalRoles = PortalRoleDbLoader.Default.getInstance().loadAll();

    prms._allRoles.addAll(allPortalRoles);

    // loop over all portal roles
    Iterator<PortalRole> allRolesItr = prms._allRoles.iterator();
    while (allRolesItr.hasNext())
    {
      PortalRole portalRole = allRolesItr.next();

      // if it is selected, add it to the selected roles
      if (portalRoleSelector.isPortalRoleSelected(portalRole.getRoleID()))
      {
        prms._selectedRoles.add(portalRole);
        prms._selectedRoleIDs.add(portalRole.getRoleID());

        // otherwise, add it to the unselected roles
      }
      else
      {
        prms._unselectedRoles.add(portalRole);
        prms._unselectedRoleIDs.add(portalRole.getRoleID());
      }
    }
    return prms;
  }

  /**
   * Creates a new instance of a PortalRoleMultiselect with the given roles selected.
   * 
   * 
   */
  public static PortalRoleMultiselect createNewInstance(final String widgetName, Collection<PortalRole> selectedRoles) throws PersistenceException
  {
    PortalRoleMultiselect prms = new PortalRoleMultiselect(widgetName);

    List<PortalRole> allPortalRoles = PortalRoleDbLoader.Default.getInstance().loadAll();

    prms._allRoles.addAll(allPortalRoles);

    // loop over all portal roles
    Iterator<PortalRole> allRolesItr = prms._allRoles.iterator();
    while (allRolesItr.hasNext())
    {
      PortalRole portalRole = allRolesItr.next();

      // if it is selected, add it to the selected roles
      if (selectedRoles.contains(portalRole))
      {
        prms._selectedRoles.add(portalRole);
        prms._selectedRoleIDs.add(portalRole.getRoleID());

        // otherwise, add it to the unselected roles
      }
      else
      {
        prms._unselectedRoles.add(portalRole);
        prms._unselectedRoleIDs.add(portalRole.getRoleID());
      }
    }
    return prms;
  }

  /**
   * Creates a new instance of a PortalRoleMultiselect from the form data in a request.
   * 
   * 
   */

  public static PortalRoleMultiselect createInstanceFromRequest(final String widgetName, final HttpServletRequest request) throws PersistenceException
  {
    PortalRoleMultiselect prms = new PortalRoleMultiselect(widgetName);

    // Form fields are "<widget>_left_values" for unselected and "<widget>_right_values" for
    // selected, each a comma-separated list of external IDs.
    String unselectedValues = request.getParameter(widgetName + "_left_values");
    String selectedValues = request.getParameter(widgetName + "_right_values");

    Id id;
    String strId;
    String roleID;

    // if no unselected values were passed in
    if (unselectedValues == null)
    {
      unselectedValues = "";
    }

    // first parse the unselected ids
    StringTokenizer unselTok = new StringTokenizer(unselectedValues, ",");

    while (unselTok.hasMoreTokens())
    {
      strId = unselTok.nextToken().trim();

      // get the PortalRole object for this ID
      id = Id.generateId(PortalRole.DATA_TYPE, strId);
      // One database load per ID; an unknown or malformed ID fails here before any sets are built.
      roleID = PortalRoleDbLoader.Default.getInstance().loadById(id).getRoleID();

      prms._unselectedRoleIDs.add(roleID);
    }

    // if no selected values were passed in
    if (selectedValues == null)
    {
      selectedValues = "";
    }

    // then parse the selected ids
    StringTokenizer selTok = new StringTokenizer(selectedValues, ",");

    while (selTok.hasMoreTokens())
    {
      strId = selTok.nextToken().trim();

      // get the PortalRole object for this ID
      id = Id.generateId(PortalRole.DATA_TYPE, strId);
      roleID = PortalRoleDbLoader.Default.getInstance().loadById(id).getRoleID();

      prms._selectedRoleIDs.add(roleID);
    }

    List<PortalRole> allPortalRoles = PortalRoleDbLoader.Default.getInstance().loadAll();
    
    prms._allRoles.addAll(allPortalRoles);

    Iterator<PortalRole> allRolesItr = prms._allRoles.iterator();

    // A role named in both lists lands in both sets; a role in neither list lands in none.
    while (allRolesItr.hasNext())
    {
      PortalRole portalRole = allRolesItr.next();

      // reconstruct the selected and unselected role sets
      // by examining the selected/unselected data from the request
      if (prms._selectedRoleIDs.contains(portalRole.getRoleID()))
      {
        prms._selectedRoles.add(portalRole);
      }

      if (prms._unselectedRoleIDs.contains(portalRole.getRoleID()))
      {
        prms._unselectedRoles.add(portalRole);
      }

    }

    return prms;

  }

  /**
   * Returns the set of selected PortalRole data objects as MultiselectBeans so they can be passed to a JSP page that
   * displayes the Selected Role MultiselectWidget.
   * 
   * @return A List of MultiselectBeans
   */
  public List<MultiSelectBean> getSelectedRolesAsMultiSelectBeans()
  {
    List<MultiSelectBean> beanList = new ArrayList<MultiSelectBean>();

    Iterator<PortalRole> itr = _selectedRoles.iterator();

    PortalRole prole;

    while (itr.hasNext())
    {
      prole = itr.next();

      MultiSelectBean mbean = new MultiSelectBean();

      mbean.setLabel(prole.getRoleName());
      // The external ID string is what createInstanceFromRequest later parses back into an Id.
      mbean.setValue(prole.getId().toExternalString());

      beanList.add(mbean);
    }

    return beanList;
  }

  /**
   * Returns the set of unselected PortalRole data objects as MultiselectBeans so they can be passed to a JSP page that
   * displayes the Unselected Role MultiselectWidget.
   * 
   * @return A List of MultiselectBeans
   */
  public List<MultiSelectBean> getUnselectedRolesAsMultiSelectBeans()
  {
    List<MultiSelectBean> beanList = new ArrayList<MultiSelectBean>();

    Iterator<PortalRole> itr = _unselectedRoles.iterator();

    PortalRole prole;

    while (itr.hasNext())
    {
      prole = itr.next();

      MultiSelectBean mbean = new MultiSelectBean();

      mbean.setLabel(prole.getRoleName());
      mbean.setValue(prole.getId().toExternalString());

      beanList.add(mbean);
    }

    return beanList;
  }

}
