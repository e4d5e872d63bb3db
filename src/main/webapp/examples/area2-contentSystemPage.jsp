<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the content system page frame, with the content system's menu. --%>
<bbNG:contentSystemPage title="My content">
  <p id="contentSystemBody">Files of the content system</p>
</bbNG:contentSystemPage>
