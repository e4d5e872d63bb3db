<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of area 9: a document drawn from the template's head and body parts. --%>
<bbUI:productionDocTemplateHead title="Area 9 parts" outputJsCss="false" />
<bbUI:productionDocTemplateBody onLoad="window.status='parts'" classStyle="documentBody">
  <p id="partsText">A page made of parts.</p>
</bbUI:productionDocTemplateBody>
