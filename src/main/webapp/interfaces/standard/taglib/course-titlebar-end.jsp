<%@ page pageEncoding="UTF-8" %><%--
  bbUI:courseTitlebar end: closes the title bar opened by course-titlebar-start.jsp.
--%></div>
