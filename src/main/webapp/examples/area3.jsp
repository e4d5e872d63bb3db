<%@ page contentType="text/html; charset=UTF-8"
         import="blackboard.data.course.Course,
                 blackboard.persist.impl.InMemoryStore,
                 blackboard.platform.context.ContextManagerFactory,
                 blackboard.servlet.data.ngui.ActionMenuItem,
                 blackboard.servlet.data.ngui.ContextMenuItem,
                 java.util.Arrays" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 3: the action control bar with its buttons, menus, panels and flyout, and
     the palettes. The panel buttons need a course and a content item, named in the URL. --%>
<%
  if (request.getParameter("course_id") == null)
  {
    response.sendRedirect("area3.jsp?course_id=_3_1&content_id=_31_1");
    return;
  }
  Course course = new Course(request.getParameter("course_id"), "Action bars and palettes");
  InMemoryStore.getInstance().put(Course.class, course.getId(), course);
  ContextManagerFactory.getInstance().setContext(request);

  pageContext.setAttribute("buildItems", Arrays.asList(new ActionMenuItem("Item", "addItem.jsp"),
                                                       new ActionMenuItem("Folder", "addFolder.jsp", "_blank")));
  pageContext.setAttribute("toolItems", Arrays.asList(new ActionMenuItem("Blog", "blog.jsp"),
                                                      new ActionMenuItem("Wiki", "wiki.jsp"),
                                                      new ActionMenuItem("Journal", "journal.jsp"),
                                                      new ActionMenuItem("Glossary", "glossary.jsp"),
                                                      new ActionMenuItem("Survey", "survey.jsp")));
  pageContext.setAttribute("addItems", Arrays.asList(new ContextMenuItem("Content Area", "addArea.jsp", "addArea", "Add a content area", null),
                                                     new ContextMenuItem("Tool Link", "addTool.jsp", "addTool", "Add a tool link", null)));
%>
<bbNG:genericPage title="Action bars and palettes">
  <bbNG:actionControlBar id="area3Bar" showWhenEmpty="true">
    <bbNG:panelButton id="filterButton" type="FILTER" defaultOpen="true" persistId="area3.filter">
      <p id="filterForm">Filter by date</p>
    </bbNG:panelButton>
    <bbNG:panelButton type="OTHER" title="Find assignments">
      <bbNG:actionDiscoverContentPanel type="Assignment" addPageQueryString="mode=quick" />
    </bbNG:panelButton>
    <bbNG:panelButton type="SEARCH" alwaysOpen="true" panelDivClassOverride="searchPanel">
      <p id="searchForm">Search the course</p>
    </bbNG:panelButton>
    <bbNG:panelButton id="discoverAll" type="OTHER" title="Find content">
      <bbNG:actionDiscoverContentPanel />
    </bbNG:panelButton>
    <bbNG:actionButton id="addButton" title="Add Item" url="addItem.jsp" iconUrl="/images/add.gif" primary="true" onClick="return true;" target="_self" />
    <bbNG:actionButton id="helpButton" title="Help" url="help.jsp" />
    <bbNG:webDavActionButton id="webDavButton" title="Web Folder" url="files.jsp" folder="/webdav/courses/_3_1/" primary="true" />
    <bbNG:actionButtonCoursePicker id="coursePicker" title="Change Course" courseType="org" formName="courseForm"
                                   tfName="courseId" userId="instructor" submitUrl="/webapps/taglibs/examples/area3.jsp"
                                   selectMultiple="true" isDomainInUse="true" primary="true" />
    <bbNG:actionMenu title="Build Content">
      <bbNG:actionMenuItem title="Item" href="addItem.jsp" />
      <bbNG:actionMenuItem title="Web Link" href="addLink.jsp" target="_blank" />
    </bbNG:actionMenu>
    <bbNG:actionMenu title="More" primary="false">
      <bbNG:actionMenuItem title="Export" href="export.jsp" />
    </bbNG:actionMenu>
    <bbNG:simpleActionControlBarComponent class="toolsFlyout" data-role="flyout">
      <bbNG:actionMultiColumnFlyout actionButtonLabel="Tools" menuId="toolsMenu">
        <bbNG:actionMultiColumn heading="Build">
          <bbNG:actionMultiColumnSection heading="Content" items="${buildItems}" />
        </bbNG:actionMultiColumn>
        <bbNG:actionMultiColumn accessMenuItem="More Tools" autoSplitMinPerColumn="2" autoSplitMaxColumns="2" items="${toolItems}" />
      </bbNG:actionMultiColumnFlyout>
    </bbNG:simpleActionControlBarComponent>
    <bbNG:simpleActionControlBarComponent class="viewSwitch" renderFirst="true"><a href="view.jsp">View</a></bbNG:simpleActionControlBarComponent>
  </bbNG:actionControlBar>

  <bbNG:palette id="courseMenuPalette" title="Course Menu" reorderable="true" reorderType="Menu Item"
                reorderingUrl="/webapps/taglibs/reorder" contextParameters="course_id=_3_1" cssClasses="area3Palette"
                shouldCloseAllOtherPalettesWhenOpen="true">
    <bbNG:paletteActionItem id="addMenuItem" iconUrl="/images/add.gif" toolTipText="Add Menu Item" primary="true"
                            dropdownItems="${addItems}" />
    <bbNG:paletteActionItem iconUrl="/images/refresh.gif" toolTipText="Refresh" href="area3.jsp" showWhenReadonly="true"
                            active="true"><span id="refreshNote">Refreshed</span></bbNG:paletteActionItem>
    <bbNG:paletteItem id="announcements" title="Announcements" className="courseLink"><a href="announcements.jsp">Announcements</a></bbNG:paletteItem>
    <bbNG:paletteItemGroup id="toolsGroup" title="Tools" reorderable="true" reorderType="Tool" reorderingUrl="/webapps/taglibs/reorderTools">
      <bbNG:paletteItem id="calendar" title="Calendar"><a href="calendar.jsp">Calendar</a></bbNG:paletteItem>
    </bbNG:paletteItemGroup>
    <bbNG:paletteItemGroup id="helpGroup" title="Help" href="help.jsp" hrefTitle="Open help" target="_blank" dynamicLoading="true"
                           dynamicItemGeneratorUrl="/webapps/taglibs/helpItems" contextParameters="course_id=_3_1" />
  </bbNG:palette>
  <bbNG:palette id="myPlaces" title="My Places" style="myPlaces" readonly="true" collapsed="true" href="places.jsp"
                hrefTitle="All places" imgTitle="Expand My Places" target="_self">
    <bbNG:paletteActionItem iconUrl="/images/edit.gif" toolTipText="Edit" href="edit.jsp" primary="true" />
    <bbNG:paletteActionItem iconUrl="/images/print.gif" toolTipText="Print" href="print.jsp" />
    <bbNG:paletteItem id="home" title="Home"><a href="home.jsp">Home</a></bbNG:paletteItem>
  </bbNG:palette>
  <bbNG:buttonPalette id="backPalette" label="Back to Course" url="course.jsp" cssClass="courseButton" onClick="return true;" />
</bbNG:genericPage>
