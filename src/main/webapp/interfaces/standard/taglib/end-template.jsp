<%@ page pageEncoding="UTF-8" %><%--
  bbUI:documentTemplate end: closes the document opened by start-template.jsp.
--%></div>
