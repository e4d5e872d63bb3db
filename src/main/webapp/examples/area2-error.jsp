<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the error receipt in the page frame, reporting content that is not
     available. --%>
<% request.setAttribute("area2Error", new javax.servlet.ServletException("Opening failed", new blackboard.servlet.ContentUnavailableException("The item is hidden."))); %>
<bbNG:genericPage title="Error">
  <bbNG:error exception="${area2Error}" />
</bbNG:genericPage>
