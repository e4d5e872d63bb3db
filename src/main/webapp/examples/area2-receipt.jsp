<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: a receipt, which titles the page in its header and takes the page body
     with its message, date and buttons. --%>
<bbNG:genericPage title="Receipt">
  <bbNG:receipt type="SUCCESS" title="Item saved" buttonName="submit" cancelUrl="/webapps/taglibs/examples/area2.jsp"
                recallUrl="/webapps/taglibs/examples/area2-header.jsp">The item was saved.</bbNG:receipt>
</bbNG:genericPage>
