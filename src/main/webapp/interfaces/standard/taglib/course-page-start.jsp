<%@ page pageEncoding="UTF-8" import="blackboard.data.course.Course,blackboard.platform.security.EscapeUtility" %><%--
  bbUI:coursePage start: the course of the page (request attribute course).
--%><% Course course = (Course) request.getAttribute("course"); %><div class="coursePage"><% if (course != null) { %><h1 class="courseTitle"><%= EscapeUtility.escapeForHTML(course.getTitle()) %></h1><% } %></div>
