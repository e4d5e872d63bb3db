<%@ page pageEncoding="UTF-8" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  bbUI:documentTemplate start: opens the document with its title (request attribute docTemplate.title).
--%><div class="documentTemplate"><h1 class="documentTitle"><c:out value="${requestScope['docTemplate.title']}" /></h1>
