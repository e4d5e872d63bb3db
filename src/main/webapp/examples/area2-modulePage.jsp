<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.navigation.NavigationItem, blackboard.persist.impl.InMemoryStore, blackboard.portal.data.Module" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the page frame of a portal module's edit page. Open it with
     ?module_id=_23_1 (and type=admin to manage it from the administration pages). --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  Module weather = new Module("_23_1", "Weather", "admin_portal_modules");
  store.put(Module.class, weather.getId(), weather);
  store.put(NavigationItem.class, "admin_portal_modules",
            new NavigationItem("admin_portal_modules", "Modules", "/webapps/portal/admin/modules?tab_tab_group_id=_1_1&tabId=_1_1", null));
  pageContext.setAttribute("type", request.getParameter("type") == null ? "personalize" : request.getParameter("type"));
%>
<bbNG:modulePage type="${type}" instructions="Choose the cities to show." formName="weatherForm">
  <form name="weatherForm"><input type="text" name="city"></form>
</bbNG:modulePage>
