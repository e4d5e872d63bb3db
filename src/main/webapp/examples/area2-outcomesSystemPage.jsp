<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.navigation.Tab, blackboard.persist.impl.InMemoryStore" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the outcomes page frame, with the outcomes menu; open to users with
     the administration tab. --%>
<%
  Tab admin = new Tab("_24_1", "System Admin", "admin_main");
  admin.setExtRef(Tab.TabType.admin.name());
  InMemoryStore.getInstance().put(Tab.class, admin.getId(), admin);
%>
<bbNG:outcomesSystemPage title="Outcomes" cssClass="outcomesPage">
  <p id="outcomesBody">Evidence collections</p>
</bbNG:outcomesSystemPage>
