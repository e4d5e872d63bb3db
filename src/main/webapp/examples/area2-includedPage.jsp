<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: a page part in the included page frame; fetched alone, or included by
     area2-includePage.jsp. --%>
<bbNG:includedPage>
  <bbNG:javascriptBlock><script type="text/javascript">var includedPart = true;</script></bbNG:javascriptBlock>
  <p id="includedPageBody">Included page part</p>
</bbNG:includedPage>
