<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: a page that includes a page part (area2-includedPage.jsp). --%>
<bbNG:genericPage title="Include page">
  <bbNG:includePage page="/examples/area2-includedPage.jsp" />
</bbNG:genericPage>
