<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of area 9: a whole document drawn by the production document template. --%>
<bbUI:productionDocTemplate title="Area 9 document" onLoad="window.status='loaded'">
  <p id="documentText">A document page.</p>
</bbUI:productionDocTemplate>
