/*
 * A JSP tag that collects caret beans into named groups and renders them as a caret list. Beans
 * come from three places: the collection attribute (ready groups, page structures or single
 * beans), nested tags that find this tag as a CaretBeanContainer and call addCaretBean, and the
 * children of the nav item named by the navItem attribute. Nav-item children are filtered for the
 * system and, if asked, for the course, then sorted and spread over columns. Column numbers become
 * group names. doStartTag builds the groups before the body runs, so nested tags add to the same
 * map. doEndTag optionally sets title modifiers, renders every group, then resets the tag for
 * reuse.
 */
package blackboard.servlet.tags;

import blackboard.data.blti.BasicLTIPlacement;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.PortfolioToolsUtil;
import blackboard.data.coursemap.CourseNavigationUtil;
import blackboard.data.navigation.CourseNavigationItem;
import blackboard.data.navigation.CourseToolSettings;
import blackboard.data.navigation.NavigationApplicationUtil;
import blackboard.data.navigation.NavigationItem;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.CourseNavigationItemDbLoader;
import blackboard.persist.navigation.NavigationApplicationDbLoader;
import blackboard.persist.navigation.ToolSettingsManagerFactory;
import blackboard.persist.user.impl.GuestUtil;
import blackboard.platform.blti.util.BasicLTIPlacementLegacyUtil;
import blackboard.platform.contentsystem.service.ContentSystemSettings;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInManagerFactory;
import blackboard.servlet.data.CaretBean;
import blackboard.servlet.data.CaretGroup;
import blackboard.servlet.data.CaretPageStructure;
import blackboard.servlet.renderer.ngui.EditToolTitleModifierRenderer;
import blackboard.servlet.renderer.ngui.caretlist.CaretListRenderer;
import blackboard.servlet.tags.ngui.BasePageTag;
import blackboard.servlet.util.OutcomesUtil;
import blackboard.util.EditModeUtil;
import blackboard.util.ImageUrlUtil;
import blackboard.util.StringUtil;
import blackboard.util.URLUTF8Encoder;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Implements CaretBeanContainer so that nested tags such as CaretTag can find this tag with
 * findAncestorWithClass and hand it beans.
 */
public class CaretListTag extends TagSupport implements CaretBeanContainer {

  private static final long serialVersionUID = 1L;

  public static final String COLLECTION_ATTRIBUTE = "collection";
  public static final String DESCRIPTION_ATTRIBUTE = "description";

  /**
   * Group key given to beans whose sub group is null or empty, so all ungrouped beans share one
   * group.
   */
  public static final String      CARET_GROUP_NAME_EMPTY = "CARET_GROUP_NAME_EMPTY";

  /**
   * Groups keyed by sub group name, shared by initTag, populateAndAddCaretBean, nested tags and
   * doEndTag, and cleared by reset. Being a HashMap, the order of groups handed to the renderer
   * follows map iteration, not insertion.
   */
  private final Map<String, CaretGroup>      _colInherit = new HashMap<>();

  /**
   * Raw items from setCollection; any item that is neither a CaretGroup nor a CaretPageStructure
   * is cast to CaretBean in initTag.
   */
  private Collection<?>           _colAtt = new ArrayList<>();

  private String                  _description;

  private String _navItem; // display the names of all of the content items (shallow)
  private boolean _showLabel = true;

  private String _returnUrl = null;

  /**
   * Used as a modulus and divisor when items are given columns, so it must be at least 1 whenever
   * there are page structures or a nav item to load.
   */
  private int _numberOfColumns = 1;

  /**
   * Fully qualified name of a Comparator class with a public no-argument constructor, instantiated
   * by reflection in sortItems.
   */
  private String comparatorClass = null;

  private boolean orderHorizontal = true;

  private boolean includeIcons = false;

  private boolean filterForCourse = false;

  private boolean _sortItems = true;

  /**
   * transient renderer that adds information to icons about when an applets is hidden to the user
   */
  private transient EditToolTitleModifierRenderer titleModifierRenderer;

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(String description)
  {
    _description = description;
  }

  public String getReturnUrl()
  {
    return _returnUrl;
  }

  public void setReturnUrl(String returnUrl)
  {
    _returnUrl = returnUrl;
  }

  public void setCollection(Collection<?> col)
  {
    _colAtt = col;
  }

  /**
   * A missing group is created on first use, and duplicate beans are simply appended, so beans
   * keep their call order within a group.
   */
  public void addCaretBean(CaretBean bean) {
    String subGroup = bean.getsubGroup();
    if(StringUtil.isEmpty(subGroup)) {
      subGroup = CARET_GROUP_NAME_EMPTY;
    }

    CaretGroup group = _colInherit.get(subGroup);
    if( null == group){
      List<CaretBean> newList = new ArrayList<>();
      group = new CaretGroup(subGroup, newList);
      _colInherit.put(subGroup, group);
    }
    group.getCaretList().add(bean);
  }

  public void setShowLabel(boolean showLabel)
  {
    this._showLabel = showLabel;
  }

  public boolean getShowLabel()
  {
    return this._showLabel;
  }

  public String getNavItem()
  {
    return this._navItem;
  }

  public void setNavItem(String navItem)
  {
    this._navItem = navItem;
  }

  /**
   * Boolean.valueOf yields true only for "true" in any case; null or any other text turns sorting
   * off.
   */
  public void setSortItems(String sortItems)
  {
    this._sortItems = Boolean.valueOf(sortItems);
  }

  private void initTag() throws JspTagException, PersistenceException {
    // Init the internal collection from the content collection provided
    int i = _numberOfColumns;

    for (Object o : _colAtt) {
      if (o instanceof CaretGroup) {
        CaretGroup group = (CaretGroup)o;
        // A group in the collection replaces any group of the same name, including one already
        // filled by earlier beans in the collection.
        _colInherit.put(group.getGroup(), group);
      }
      else if (o instanceof CaretPageStructure) {
        String navItem = ((CaretPageStructure)o).getNavItem();
        NavigationItemControl nic = null;
        if (navItem != null) {
          try {
            nic = NavigationItemControl.createInstance(navItem);
          } catch (Exception e) {
            throw new JspTagException(e);
          }
          nic.loadParent();
          populateAndAddCaretBean(nic, ((CaretPageStructure)o).getChildNavItems(), i % _numberOfColumns, null, null, false);
        } else {
          // Without a nav item, the structure's own label and description are used, and the bean
          // still gets children built from its child nav items.
          populateAndAddCaretBean(null, ((CaretPageStructure)o).getChildNavItems(), i % _numberOfColumns,
              ((CaretPageStructure)o).getLabel(), ((CaretPageStructure)o).getDescription(), false);
        }
        i++;
      } else {
        CaretBean bean = (CaretBean)o;
        addCaretBean(bean);
      }
    }

    // Nav-item children are added after the collection, into groups named by the same column
    // numbers "0", "1" and so on that page structures use, so the two can share groups.
    if (StringUtil.notEmpty(_navItem)) {
      try {
        HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        loadCaretsFromNavItem(_navItem, req);
      } catch (Exception e) {
        throw new JspTagException(e);
      }
    }
  }

  /**
   * tab_id is read only when the request has a non-empty query string; otherwise an empty map
   * stands in for the parameters.
   */
  private void loadCaretsFromNavItem(String navItem, HttpServletRequest req) throws KeyNotFoundException, PersistenceException, JspTagException, Exception {
    String query = req.getQueryString();
    Map<String, String[]> hReqParams;
    if ((query != null) && (query.length() > 0)) {
      hReqParams = req.getParameterMap();
    } else {
      hReqParams = new HashMap<>();
    }
    NavigationItemControl nic = null;
    String strTabId = getParameterFromHttpUtilsMap(hReqParams, "tab_id");
    if(StringUtil.notEmpty(navItem)) {
      nic = NavigationItemControl.createInstance(navItem, strTabId);
    }
    if (null == nic)
      return;

    nic.loadParent();
    List<NavigationItemControl> options = nic.loadChildren();


    // Filtering comes before sorting and column assignment, so the column arithmetic below works
    // on the final list size and order.
    filterNicsForSystem(options);

    HashSet<String> hiddenApplications = filterNicsForCourse(options);

    sortItems(options);

    // Floor division; 7 items in 3 columns gives 2 per column.
    int itemsPerColumn = options.size() / _numberOfColumns;


    int i;
    if(orderHorizontal) {
      i = _numberOfColumns;
    } else {
      // For vertical order the counter starts below zero by the remainder so that integer division
      // puts the extra items in column 0. With 7 items and 3 columns, i runs from -1 to 5, and i /
      // 2 gives columns 0,0,0,1,1,2,2.
      i = 0 - (options.size() % _numberOfColumns);
    }

    for (Iterator<NavigationItemControl> itr = options.iterator(); itr.hasNext();) {

      NavigationItemControl childNic = itr.next();
      int colNum;
      if (orderHorizontal) {
        colNum = i % _numberOfColumns;
      } else {
        if(itemsPerColumn != 0) {
          colNum = i/itemsPerColumn;
        } else {
          // When there are fewer items than columns, itemsPerColumn is zero and the counter itself
          // serves as the column number.
          colNum = i;
        }
      }
      boolean isHidden = false;
      // hiddenApplications is non-null only when course filtering ran; items kept in edit mode
      // despite a hidden tool are flagged here and later passed to the title modifier.
      if (hiddenApplications != null && hiddenApplications.contains(childNic.getNavigationItem().getApplication())) {
        isHidden = true;
      }
      populateAndAddCaretBean(childNic, null, colNum, null, null, isHidden);
      i++;
    }
  }


  /**
   * Removals are collected and applied after the loop so the list is not changed while it is being
   * iterated. An exception on one item skips the remaining checks for it, and the item stays in
   * the list.
   */
  private void filterNicsForSystem(List<NavigationItemControl> options) {

    List<NavigationItemControl> toRemove = new ArrayList<>();
    // Portfolio availability is read once and applies to every item.
    boolean isPortfolioEnabled = ContentSystemSettings.Tool.Portfolio.isAvailable();
    for (NavigationItemControl nic : options) {
      try {
        if (PortfolioToolsUtil.isPortolioDependentCourseTools(nic.getNavigationItem().getApplication()) && !isPortfolioEnabled) {
          // look for portfolio based nav items - these should be hidden if portfolio is turned off and will be visible if the system admin turns
          // turns on portfolio
          toRemove.add(nic);
        } else if (!nic.getNavigationItem().getIsVisible()) {
          // remove hidden nav items
          toRemove.add(nic);
        } else if (OutcomesUtil.isOutcomesSystemAdminPageNavItem(nic.getNavigationItem().getInternalHandle())) {
          // remove outcomes stuff in the system admin pages
          toRemove.add(nic);
        } else if (StringUtil.notEmpty(nic.getNavigationItem().getApplication()) && NavigationApplicationUtil.filterNavigationApplication(nic.getNavigationItem().getApplication())) {
          // remove nav items tied to an application that hasn't been enabled
          toRemove.add(nic);
        }
      } catch (Exception e) {
        // nic might not have an application
      }
    }

    // remove(Object) drops the first element equal to each collected item.
    for (NavigationItemControl nic : toRemove)
      options.remove(nic);
  }

  /**
   * Remove nic items that are part of the course.  This looks at the view as setup by the instructor and removes items that are hidden.
   * Returns the applications that are hidden in the course, or null when no course filtering is done.
   */
  @VisibleForTesting
  protected HashSet<String> filterNicsForCourse(List<NavigationItemControl> options) {

    // A null result tells loadCaretsFromNavItem that no item should be flagged as hidden.
    if(!filterForCourse)
      return null;

    //check for the course config entitlement and edit mode. If accessing course configuration, then skip this.
    boolean editMode = EditModeUtil.getEditMode(CourseEntitlement.CONFIGURE_COURSE_AREAS.getEntitlementUid());

    User user = null;
    Course course = null;
    CourseMembership membership = null;
    Id course_id;

    try {
      ContextManager ctxMgr = ContextManagerFactory.getInstance();
      Context ctx = ctxMgr.getContext();
      user = ctx.getUser();
      course = ctx.getCourse();
      membership = ctx.getCourseMembership();
      String courseId = ctx.getCourseId().toExternalString();
      // The course Id is rebuilt from its external string as a course data type Id. Any failure
      // while reading the context logs the error and returns null, which leaves the list
      // unfiltered.
      course_id = Id.generateId(Course.DATA_TYPE, courseId);
    } catch (Exception ex)
    {
      LogServiceFactory.getInstance().logInfo("failed to load course ", ex);
      return null;
    }

    List<NavigationItemControl> toRemove = new ArrayList<>();

    HashSet<String> hiddenApplications = new HashSet<>();
    for (NavigationItemControl nic : options) {

      CourseToolSettings cts = null;

      String appName = nic.getNavigationItem().getApplication();
      // Items without an application are never removed here.
      if (StringUtil.isEmpty(appName)) {
        continue;
      }

      try
      {
        cts = ToolSettingsManagerFactory.getInstance().loadCourseToolSettings(course_id, appName, CourseToolSettings.CourseToolType.Application);
      } catch (Exception e) {
        //cts will be null
      }

      // Items whose tool settings cannot be loaded are kept.
      if (cts == null) {
        continue;
      }

      boolean courseToolVisible = cts.getCourseApplication().getIsVisible();

      // For send email, set the tool as visible if the nav item is visible.
      if (!courseToolVisible && _navItem.equals("send_email"))
      {
        courseToolVisible = nic.getNavigationItem().getIsVisible();
      }

      // Checks in order: an unavailable LTI placement, a disabled tool, a hidden tool, then course
      // availability. The first match decides the item's fate.
      BasicLTIPlacement placement = nic.getBLTIPlacement();
      if (placement != null && !placement.isAvailable()) {
        toRemove.add(nic);
      } else if(!cts.getToolEnabledSetting().isAvailable()) {
        toRemove.add(nic);
      } else if (!courseToolVisible) {
        // remove all the hidden nav items unless in edit mode.
        if (!editMode) {
          toRemove.add(nic);
        }
        // Recorded even in edit mode, where the item stays in the list, so the caller can flag its
        // bean as hidden.
        hiddenApplications.add(appName);
      } else {
        try {
          // An exception here leaves the item in the list; only persistence failures are logged.
          if (!editMode && !CourseNavigationUtil.isNavigationItemAvailableInCourse(nic, user, course, membership, GuestUtil.isGuest(user, membership)))
            toRemove.add(nic);
        } catch (PersistenceException pe) {
          LogServiceFactory.getInstance().logInfo("failed to load course nav item ", pe);
        } catch (Exception e) {
          // ignored
        }
      }
    }
    // removeAll drops every occurrence equal to a collected item.
    options.removeAll(toRemove);
    return hiddenApplications;
  }

  /**
   * subGroup is a column number and becomes the bean's group name. label and description are used
   * as given only when nic is null, or when it is unavailable or the user lacks access.
   */
  private void populateAndAddCaretBean(NavigationItemControl nic, String[] children, int subGroup, String label, String description, boolean isHidden) throws JspTagException, PersistenceException {
    String href = null;
    String target = null;
    String icon = null;
    NavigationItem ni = null;
    String extras = null;
    User user = null;
    CourseMembership membership = null;
    ContextManager ctxMgr = ContextManagerFactory.getInstance();
    Context ctx = ctxMgr.getContext();

    user = ctx.getUser();
    membership = ctx.getCourseMembership();

    if (nic != null) {
      ni = nic.getNavigationItem();
      // A nav item's own description always replaces the one passed in.
      description = nic.getDescription();

      // check visibility of the item
      if ( !ni.getIsVisible() ) {
        // An invisible nav item produces no bean at all, whatever _showLabel says.
        return;
      }
      boolean byPassGuestUsers = GuestUtil.isGuest(user, membership);
      // Guests skip the user access check, but the item must still be available.
      boolean hasAccess = byPassGuestUsers ? true : nic.userHasAccess();
      if ( nic.isAvailable() && hasAccess)
      {
        if (nic.isNavItemAvailable()) {
          String extLinkUrl = nic.getUrl();
          // For a legacy-UI plugin, the URL is rewritten to the content wrapper page. The wrapper
          // gets the encoded display label, the context content and course ids, and the original
          // URL as the href parameter.
          if (CourseNavigationUtil.isNavigationItemFromPlugin(ni)) {
            // this is a plugin, is it a legacy UI plugin?
            Id pluginId = NavigationApplicationDbLoader.Default.getInstance().loadByApplication(ni.getApplication()).getPlugInId();
            PlugIn plugin = PlugInManagerFactory.getInstance().getPlugIn(pluginId);
            if (plugin.isLegacyUi()) {
              // wrap the legacy UI plugin in the content wrapper page.
              String contentId = ctx.getContentId().toExternalString();
              String courseId = ctx.getCourseId().toExternalString();
              extLinkUrl = "/webapps/blackboard/content/contentWrapper.jsp?content_id=" + contentId + "&displayName=" + URLUTF8Encoder.encode(nic.getDisplayLabel()) + "&course_id=" + courseId + "&navItem=content";
              extLinkUrl += "&href=" + URLUTF8Encoder.encode(nic.getUrl(), URLUTF8Encoder.Option.ALTERNATE_SPACE);
            }
          }
          href = extLinkUrl;
        }

        // A non-empty redirect URL replaces the URL even when the nav item itself is not
        // available.
        if (StringUtil.notEmpty(nic.getRedirectUrl()))
        {
          href = nic.getRedirectUrl();
        }
        boolean newWindowOverride = BasicLTIPlacementLegacyUtil.getPlacementNewWindowOverrideByNavigationItem(ni);
        // A new-window override on the item's LTI placement forces "_blank" over the item's own
        // target.
        target = newWindowOverride ? "_blank" : nic.getTarget();
        // If we're in a course don't gray out the nav items in system/group
        // admin, etc.
        Context bbContext = ContextManagerFactory.getInstance().getContext();
        if (bbContext.getContextOverride() != Context.OverrideType.ADMIN_PANEL
            && !Id.UNSET_ID.equals(bbContext.getCourseId())) {
          try {
            CourseNavigationItemDbLoader cniLoader = 
              (CourseNavigationItemDbLoader) CourseNavigationItemDbLoader.Default.getInstance();
            CourseNavigationItem cni = cniLoader.loadByCourseIdAndInternalHandle(bbContext.getCourseId(),
                nic.getHandle());
            // If the nav item is disable gray out---unless this is an
            // external link available for the user to use.
            if (!cni.getIsEnabled() && !nic.isAvailable()) {
              // Disable the nav item if we're in a course.
              href = null;
            }
          }
          catch (PersistenceException e) {
            // A failed course nav item lookup aborts the whole tag, not just this item.
            throw new JspTagException(e);
          }
        }

        // A user-defined label takes precedence over the default label.
        if (StringUtil.notEmpty(nic.getUserLabel())) {
          label = nic.getUserLabel();
        } else {
          label = nic.getLabel();
        }
              
        icon = nic.getLargeIcon();

        if(StringUtil.isEmpty(icon)) {
          // Falls back to a stock titlebar icon when the item has no large icon.
          icon = ImageUrlUtil.getTitlebarIcon("blackboard_on.gif");
        }

        // The application name is kept as extras; doEndTag passes it to the title modifier
        // renderer.
        extras = nic.getNavigationItem().getApplication();

      }
    }
    // The column number is the group name; column 2 becomes group "2".
    String subGroupStr = Integer.toString(subGroup);
    if(StringUtil.isEmpty(subGroupStr)) {
      subGroupStr = CARET_GROUP_NAME_EMPTY;
    }

    List<CaretBean> childBeans = null;
    if (children != null && children.length > 0)
    {
      // A bean with children never links, even if the nav item had a URL or redirect.
      href = null; // Force no link if has children.
      childBeans = new ArrayList<>();
      for(String child : children) {
        NavigationItemControl childNic = null;
        String childIcon = null;
        try {
          // A child nav item that cannot be created aborts the whole tag.
          childNic = NavigationItemControl.createInstance(child);
        } catch (Exception e) {
          throw new JspTagException(e);
        }
        NavigationItem childNi = childNic.getNavigationItem();
        String childHref = null;
        String childLabel = null;
        // A child gets a link only when both it and its tool are available and the user has
        // access. Its label and icon are set regardless, so inaccessible children appear unlinked.
        if (childNic.isNavItemAndToolAvailable() && childNic.userHasAccess())
        {
          if (childNic.isNavItemAvailable()) {
            childHref = childNic.getUrl();
          }
          if (StringUtil.notEmpty(childNic.getRedirectUrl()))
          {
            childHref = childNic.getRedirectUrl();
          }
        }
        if (StringUtil.notEmpty(childNic.getUserLabel())) {
          childLabel = childNic.getUserLabel();
        } else {
          childLabel = childNic.getLabel();
        }
        childIcon = childNic.getLargeIcon();
        // Child beans carry no target and no sub group.
        CaretBean bean = new CaretBean(childLabel, childNi.getDescription(), childHref, null, childIcon);
        childBeans.add(bean);
      }

    }

    // With labels shown, every bean is added, even one without a link. Otherwise only linked beans
    // are added, so a parent with children (href forced to null) is dropped along with them.
    if (_showLabel) {
      CaretBean cb = new CaretBean(label, description, href, target, icon, null, subGroupStr, childBeans, null);
      cb.setHidden(isHidden);
      cb.setExtras(extras);
      addCaretBean(cb);
    } else if (StringUtil.notEmpty(href)) {
      CaretBean cb = new CaretBean(label, description, href, target, icon, null, subGroupStr, childBeans, null);
      cb.setHidden(isHidden);
      cb.setExtras(extras);
      addCaretBean(cb);
    }

  }

  /**
   * Groups are built here, before the body is evaluated, so beans added by nested tags land in the
   * same groups afterward.
   */
  @Override
  public int doStartTag() throws JspException
  {
    try{
      initTag();
    } catch (PersistenceException e) {
      throw new JspTagException(e);
    }
    return TagSupport.EVAL_BODY_INCLUDE;
  }

  @Override
  public int doEndTag() {
    // One renderer instance is reused: its extras and hidden flag are set before each render, for
    // top-level beans in every group. A render failure leaves that bean's title modifier unset.
    if (titleModifierRenderer != null){
      for (CaretGroup cg : _colInherit.values()) {
        for (CaretBean b : cg.getCaretList()) {
          titleModifierRenderer.setExtras(b.getExtras());
          titleModifierRenderer.setIsHidden(b.isHidden());
          try {
            b.setTitleModifier(titleModifierRenderer.render());
          } catch (Exception e) {
            //  This is fine, do nothing.
          }
        }
      }
    }

    BasePageTag bpt = BasePageTag.getParentPageTag(this);
    if(bpt != null) {
      // Marks the enclosing page, if any, with the landing page classes.
      bpt.addPageClass("landing ok");
    }

    // The renderer gets its own list of the groups, so clearing the map in reset does not touch
    // what it holds.
    CaretListRenderer renderer = new CaretListRenderer(new ArrayList<>(_colInherit.values()), getReturnUrl(), includeIcons);

    renderer.render(pageContext.getOut());
    // Runs after rendering so a pooled instance starts its next use with empty groups and default
    // settings.
    reset();
    return TagSupport.EVAL_PAGE;
  }

  /**
   * _showLabel, _navItem and _returnUrl are not reset, so those values carry over to the next use
   * of a pooled instance. The collection passed to setCollection is let go, not emptied.
   */
  private void reset()
  {
    _description = null;

    _colAtt = new ArrayList<>();
    // Cleared in place because the map field is final.
    _colInherit.clear();

    _numberOfColumns = 1;
    filterForCourse = false;
    includeIcons = false;
    orderHorizontal = true;
    comparatorClass = null;
    titleModifierRenderer = null;
    _sortItems = true;
  }

  /**
   * Returns the first value only, or null when the key is absent or has no values.
   */
  private static String getParameterFromHttpUtilsMap(Map<String, String[]> hReqParams, String key) {
    String[] values = hReqParams.get(key);
    if (values != null && values.length > 0)
      return values[0];
    return null;
  }

  public int getNumberOfColumns() {
    return _numberOfColumns;
  }

  /**
   * Must be at least 1; see the column arithmetic in initTag and loadCaretsFromNavItem.
   */
  public void setNumberOfColumns(int numberOfColumns) {
    this._numberOfColumns = numberOfColumns;
  }

  public String getComparatorClass() {
    return comparatorClass;
  }

  public void setComparatorClass(String collaterClass) {
    this.comparatorClass = collaterClass;
  }

  private void sortItems(List<NavigationItemControl> options) {
    // Runs only when sorting is on and a comparator class is named. If the class cannot be found
    // or instantiated, the error is logged and the list is left in its loaded order.
    if (_sortItems && comparatorClass != null) {
      Comparator<? super NavigationItemControl> comparator = null;
      try {
        Class<?> compClass = Class.forName(comparatorClass);
        comparator = (Comparator)compClass.newInstance();
      } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
        LogServiceFactory.getInstance().logInfo("failed to load nav item ", e);
      }
      if (comparator != null)
        Collections.sort(options, comparator);
    }
  }

  public boolean isOrderHorizontal() {
    return orderHorizontal;
  }

  public void setOrderHorizontal(boolean orderHorizontal) {
    this.orderHorizontal = orderHorizontal;
  }

  public boolean isIncludeIcons() {
    return includeIcons;
  }

  public void setIncludeIcons(boolean includeIcons) {
    this.includeIcons = includeIcons;
  }

  public boolean isFilterForCourse() {
    return filterForCourse;
  }

  public void setFilterForCourse(boolean filterForCourse) {
    this.filterForCourse = filterForCourse;
  }

  /**
   * sets a transient renderer that will be used to add text to the titles of the top level items in the caret bean set that represent the extras that the item has.
   * Used in edit mode to set icons on the caret list labels.
   */
  public void setEditToolTitleModifierRenderer(EditToolTitleModifierRenderer renderer){
    // Cleared by reset, so the renderer must be set again for each use of the tag.
    titleModifierRenderer = renderer;
  }
}
