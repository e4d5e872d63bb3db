<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.servlet.data.ngui.ContextMenuItem, java.util.Arrays" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of the page header of area 2: the header with its title bar, the title bar's
     context menu, the action menu of area 3 in the title bar and the header's tabs. --%>
<%
  request.setAttribute("menuItems", Arrays.asList(
      new ContextMenuItem("Edit Title", "/webapps/taglibs/editTitle", "editTitle", "Change the title", null),
      new ContextMenuItem("Hide Page", "/webapps/taglibs/hidePage", "hidePage", null, null)));
  request.setAttribute("addItems", Arrays.asList(
      new ContextMenuItem("Item", "/webapps/taglibs/addItem", "addItem", null, null)));
%>
<bbNG:genericPage title="Page header example">
  <bbNG:pageHeader instructions="Manage the tools of the course.">
    <bbNG:pageTitleBar title="Course Tools" iconUrl="/images/ci/icons/tools_u.gif" showTitleBar="true"><%--
      --%><bbNG:pageTitleBarContextMenu menuItems="${menuItems}" /><%--
      --%><bbNG:pageTitleBarActionMenu title="Add" heading="Build" tooltip="Add to the page" collection="${addItems}" /><%--
    --%></bbNG:pageTitleBar>
    <bbNG:pageHeaderTabs>
      <bbNG:pageHeaderTab title="Tools" url="/webapps/taglibs/examples/area2-header.jsp" active="true" />
      <bbNG:pageHeaderTab title="Settings" url="/webapps/taglibs/settings" onClick="return showSettings();"><span class="badge">2</span></bbNG:pageHeaderTab>
    </bbNG:pageHeaderTabs>
  </bbNG:pageHeader>
  <p>Page body</p>
</bbNG:genericPage>
