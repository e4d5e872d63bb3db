<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.navigation.NavigationItem, blackboard.persist.impl.InMemoryStore" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the administration console page frame, its plug-ins as tabs. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  store.put(NavigationItem.class, "bb-admin-console", new NavigationItem("bb-admin-console", "Console", "/webapps/taglibs/examples/area2-adminConsolePage.jsp", null));
  NavigationItem logs = new NavigationItem("admin_console_logs", "Logs", "/webapps/taglibs/examples/logs.jsp", null);
  logs.setFamily("bb-admin-console");
  store.put(NavigationItem.class, "admin_console_logs", logs);
%>
<bbNG:adminConsolePage title="Administration console" navItem="bb-admin-console">
  <p id="consoleBody">System status</p>
</bbNG:adminConsolePage>
