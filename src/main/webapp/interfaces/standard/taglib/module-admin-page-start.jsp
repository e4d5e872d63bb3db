<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- Start of a module administration page: its title and icon (the page tag is in the request under its class name). --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModuleAdminPageTag")); %>
<div class="moduleAdminPage">
<h1 class="pageTitle"><% if (((blackboard.servlet.tags.ModuleAdminPageTag)pageContext.getAttribute("t")).getIconUrl() != null) { %><img src="${bbFn:textEscape(t.iconUrl)}" alt=""><% } %><span id="pageTitleText">${bbFn:textEscape(t.title)}</span></h1>
<div class="moduleAdminContent">
