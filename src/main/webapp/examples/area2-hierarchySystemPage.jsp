<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the institutional hierarchy page frame, with the hierarchy side bar. --%>
<bbNG:hierarchySystemPage title="Faculty of Science" nodeId="_25_1" cssClass="hierarchyPage">
  <bbNG:breadcrumbBar>
    <bbNG:breadcrumb>Faculty of Science</bbNG:breadcrumb>
  </bbNG:breadcrumbBar>
  <p id="hierarchyBody">Node details</p>
</bbNG:hierarchySystemPage>
