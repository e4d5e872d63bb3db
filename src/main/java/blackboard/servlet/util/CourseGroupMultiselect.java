package blackboard.servlet.util;

import blackboard.base.GenericFieldComparator;
import blackboard.data.course.Group;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.GroupDbLoader;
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

public class CourseGroupMultiselect
{

  private final String _widgetName;
  private final Set<Group> _selectedGroups;
  private final Set<Group> _unselectedGroups;
  private final Set<Comparable<?>> _selectedGroupIDs;
  private final Set<Comparable<?>> _unselectedGroupIDs;
  private final Set<Group> _allGroups;

  /**
   * Sets built with this comparator treat two groups with the same title as duplicates, so only
   * one of them is kept.
   */
  private static final Comparator<Group> COURSE_GROUP_LABEL_COMP =
      new GenericFieldComparator("getTitle", Group.class);

  /**
   * Simple constructor with a sole input to a new CourseGroupMultiselect. 
   * 
   * The widget name is the base name for the multiselect (and therefore all of the DOM entities
   * within it).
   * 
   * @param widgetName The name of the widget.
   */
  private CourseGroupMultiselect(String widgetName)
  {
    _widgetName = widgetName;
    // All group sets are ordered by title, which determines the display order of both lists.
    _allGroups = new TreeSet<Group>(COURSE_GROUP_LABEL_COMP);
    _selectedGroups = new TreeSet<Group>(COURSE_GROUP_LABEL_COMP);
    _unselectedGroups = new TreeSet<Group>(COURSE_GROUP_LABEL_COMP);
    // These hold Id objects in the createNewInstance paths but external ID strings in
    // createInstanceFromRequest.
    _selectedGroupIDs = new TreeSet<Comparable<?>>();
    _unselectedGroupIDs = new TreeSet<Comparable<?>>();
  }

  /**
   * Retrieves the JS widget name.
   * @return JS widget name.
   */
  public String getWidgetName()
  {
    return _widgetName;
  }

  /**
   * Returns the live internal set, so changes made by the caller affect this widget.
   */
  public Set<Group> getSelectedGroups()
  {
    return _selectedGroups;
  }

  public Set<Group> getUnselectedGroups()
  {
    return _unselectedGroups;
  }

  /**
   * Returns an instance of CourseGroupMultiselect in which the groups of the course are split
   * into selected and unselected ones by the given selector.
   * 
   * @param widgetName - the base, unique, name of the widget.
   * @param course_id - the id of the course whose groups are loaded.
   * @param courseGroupSelector - decides by external ID whether a course group is selected. 
   * @return A CourseGroupMultiselect with the groups split by the selector.
   * @throws PersistenceException When there's a problem with persistence.
   */
  public static CourseGroupMultiselect createNewInstance(String widgetName, Id course_id,
                                                         CourseGroupSelector courseGroupSelector)
      throws PersistenceException
  {
    CourseGroupMultiselect cgms = new CourseGroupMultiselect(widgetName);

    List<Group> allCourseGroups = GroupDbLoader.Default.getInstance().loadByCourseId(course_id);

    cgms._allGroups.addAll(allCourseGroups);

    // Every group goes into exactly one of the selected or unselected sets.
    Iterator<Group> allGroupsItr = cgms._allGroups.iterator();
    while (allGroupsItr.hasNext())
    {
      Group courseGroup = allGroupsItr.next();

      // The selector receives the external-string form of the group id.
      if (courseGroupSelector.isCourseGroupSelected(courseGroup.getId().toExternalString()))
      {
        cgms._selectedGroups.add(courseGroup);
        cgms._selectedGroupIDs.add(courseGroup.getId());
      }
      else
      {
        cgms._unselectedGroups.add(courseGroup);
        cgms._unselectedGroupIDs.add(courseGroup.getId());
      }
    }

    return cgms;
  }

  /**
   * Returns an instance of CourseGroupMultiselect based on the selected groups passed to 
   * it.
   * 
   * This method allows the caller to create an instance of CourseGroupMultiselect that represents
   * the state of an existing instance of CourseGroupMultiselect. Therefore if a page
   * round-trips to the client, the state of the group multiselect can be saved
   * and restored. For example, by resubmitting the selectedGroups variable to this method.
   * 
   * @param widgetName - the base, unique, name of the widget.
   * @param course_id - the id of the course whose groups are loaded.
   * @param selectedGroups - Collection of selected course groups or their ids. 
   * @return A CourseGroupMultiselect with the given groups selected.
   * @throws PersistenceException When there's a problem with persistence.
   */
  public static CourseGroupMultiselect createNewInstance(String widgetName, Id course_id,
                                                         Collection<?> selectedGroups)
      throws PersistenceException
  {
    CourseGroupMultiselect cgms = new CourseGroupMultiselect(widgetName);

    List<Group> allCourseGroups = GroupDbLoader.Default.getInstance().loadByCourseId(course_id);

    cgms._allGroups.addAll(allCourseGroups);

    Iterator<Group> allGroupsItr = cgms._allGroups.iterator();
    while (allGroupsItr.hasNext())
    {
      Group courseGroup = allGroupsItr.next();

      // Accepts either Id objects or Group objects in the collection. A group matching either form
      // is selected.
      if (selectedGroups.contains(courseGroup.getId())
          || selectedGroups.contains(courseGroup))
      {
        cgms._selectedGroups.add(courseGroup);
        cgms._selectedGroupIDs.add(courseGroup.getId());
      }
      else
      {
        cgms._unselectedGroups.add(courseGroup);
        cgms._unselectedGroupIDs.add(courseGroup.getId());
      }
    }

    return cgms;
  }

  /**
   * Returns an instance of CourseGroupMultiselect based on the hidden fields in
   * the request.
   * 
   * The hidden fields are read as follows:
   * <ul>
   * <li>Unselected: Input widget of type hidden name=
   * <b>&lt;widgetName&gt;_left_values</b>; Value must be comma-delimited list
   * of unselected course groups
   * <li>Selected: Input widget of type hidden name=
   * <b>&lt;widgetName&gt;_right_values</b>; Value must be comma-delimited list
   * of selected course groups
   * </ul>
   * 
   * @param widgetName
   *          - the base, unique, name of the widget.
   * @param course_id
   *          - the id of the course whose groups are loaded.
   * @param request
   *          - the request to search for multiselectwidget data (hidden
   *          fields).
   * @return A CourseGroupMultiselect with the given name.
   * @throws PersistenceException
   */
  public static CourseGroupMultiselect createInstanceFromRequest(String widgetName, Id course_id, HttpServletRequest request)
      throws PersistenceException
  {
    CourseGroupMultiselect cgms = new CourseGroupMultiselect(widgetName);

    // Left holds the unselected values and right holds the selected values. A missing parameter is
    // treated as empty.
    String unselectedValues = request.getParameter(widgetName + "_left_values");
    String selectedValues = request.getParameter(widgetName + "_right_values");

    if (unselectedValues == null)
    {
      unselectedValues = "";
    }
    StringTokenizer unselTok = new StringTokenizer(unselectedValues, ",");
    while (unselTok.hasMoreTokens())
    {
      // Get the external ID of the course group. Passed as a comma-delimited
      // string of values.
      String strId = unselTok.nextToken().trim();

      // Generate the Id of the course group.
      Id id = Id.generateId(Group.DATA_TYPE, strId);

      // Hold the external ID of the course group.
      String groupId = GroupDbLoader.Default.getInstance().loadById(id).getId().toExternalString();

      // Add it to the set of external IDs.
      cgms._unselectedGroupIDs.add(groupId);
    }

    if (selectedValues == null)
    {
      selectedValues = "";
    }
    StringTokenizer selTok = new StringTokenizer(selectedValues, ",");
    while (selTok.hasMoreTokens())
    {
      // Get the external ID of the course group. Passed as a comma-delimited
      // string of values.
      String strId = selTok.nextToken().trim();

      // Generate the Id of the course group.
      Id id = Id.generateId(Group.DATA_TYPE, strId);

      // Hold the external ID of the course group.
      String groupId = GroupDbLoader.Default.getInstance().loadById(id).getId().toExternalString();

      // Add it to the set of external IDs.
      cgms._selectedGroupIDs.add(groupId);
    }

    // Groups posted for another course never match here, because only this course's groups are
    // placed into the sets.
    List<Group> allCourseGroups = GroupDbLoader.Default.getInstance().loadByCourseId(course_id);

    cgms._allGroups.addAll(allCourseGroups);

    Iterator<Group> allGroupsItr = cgms._allGroups.iterator();
    while (allGroupsItr.hasNext())
    {
      Group courseGroup = allGroupsItr.next();

      // Move the course group
      if (cgms._selectedGroupIDs.contains(courseGroup.getId().toExternalString()))
      {
        cgms._selectedGroups.add(courseGroup);
      }
      if (cgms._unselectedGroupIDs.contains(courseGroup.getId().toExternalString()))
      {
        cgms._unselectedGroups.add(courseGroup);
      }
    }
    return cgms;
  }

  /**
   * Bean value is the external id string, so it round-trips through the request hidden fields.
   */
  public List<MultiSelectBean> getSelectedGroupsAsMultiSelectBeans()
  {
    ArrayList<MultiSelectBean> beanList = new ArrayList<MultiSelectBean>();

    Iterator<Group> itr = _selectedGroups.iterator();
    while (itr.hasNext())
    {
      Group courseGroup = itr.next();
      MultiSelectBean mbean = new MultiSelectBean();

      mbean.setLabel(courseGroup.getTitle());
      mbean.setValue(courseGroup.getId().toExternalString());

      beanList.add(mbean);
    }
    return beanList;
  }

  public List<MultiSelectBean> getUnselectedGroupsAsMultiSelectBeans()
  {
    ArrayList<MultiSelectBean> beanList = new ArrayList<MultiSelectBean>();

    Iterator<Group> itr = _unselectedGroups.iterator();
    while (itr.hasNext())
    {
      Group courseGroup = itr.next();
      MultiSelectBean mbean = new MultiSelectBean();

      mbean.setLabel(courseGroup.getTitle());
      mbean.setValue(courseGroup.getId().toExternalString());

      beanList.add(mbean);
    }
    return beanList;
  }

  /**
   * Implementations receive the group's external id string and decide whether that group is
   * selected.
   */
  public static interface CourseGroupSelector
  {
    boolean isCourseGroupSelected(String courseGroupId);
  }

}
