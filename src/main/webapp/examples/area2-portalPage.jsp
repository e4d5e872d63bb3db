<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the portal page frame. --%>
<bbNG:portalPage title="Portal">
  <p id="portalBody">Portal modules</p>
</bbNG:portalPage>
