<%@ page pageEncoding="UTF-8" import="blackboard.platform.security.EscapeUtility" %><%--
  bbUI:documentTemplate start: opens the document with its title (request attribute docTemplate.title).
--%><% String title = (String) request.getAttribute("docTemplate.title"); %><div class="documentTemplate"><h1 class="documentTitle"><%= title == null ? "" : EscapeUtility.escapeForHTML(title) %></h1>
