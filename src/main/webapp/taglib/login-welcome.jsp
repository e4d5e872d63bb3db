<%@ page pageEncoding="UTF-8" import="blackboard.platform.security.EscapeUtility" %><%--
  bbUI:loginWelcome: the welcome image, text (in its font) and error message of the login page.
--%><%
  String imgSrc = (String) request.getAttribute("loginWelcome.welcomeImgSrc");
  String text = (String) request.getAttribute("loginWelcome.welcomeText");
  String error = (String) request.getAttribute("loginWelcome.errorMessage");
%><div class="loginWelcome"><% if (imgSrc != null) { %><img src="<%= imgSrc %>" alt="<%= EscapeUtility.escapeForHTML((String) request.getAttribute("loginWelcome.welcomeImgAlt")) %>"><% } %><p style="font-family: ${requestScope['loginWelcome.welcomeFontFace']}; font-size: ${requestScope['loginWelcome.welcomeFontSize']};"><%= text == null ? "" : EscapeUtility.escapeForHTML(text) %></p><% if (error != null) { %><div class="loginError"><%= EscapeUtility.escapeForHTML(error) %></div><% } %></div>
