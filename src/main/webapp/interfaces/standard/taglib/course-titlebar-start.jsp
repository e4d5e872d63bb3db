<%@ page pageEncoding="UTF-8" import="blackboard.platform.security.EscapeUtility,blackboard.util.StringUtil" %><%--
  bbUI:courseTitlebar start: the course's title bar in its colours (request attributes title,
  background, bgcolor, textColor), the banner image as its background when there is one.
--%><%
  String title = (String) request.getAttribute("title");
  String background = (String) request.getAttribute("background");
%><div class="courseTitlebar" style="background-color: ${requestScope.bgcolor}; color: ${requestScope.textColor};<% if (StringUtil.notEmpty(background)) { %> background-image: url('<%= background %>');<% } %>"><span class="courseTitlebarTitle"><%= title == null ? "" : EscapeUtility.escapeForHTML(title) %></span>
