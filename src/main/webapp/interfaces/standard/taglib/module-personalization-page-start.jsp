<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- Start of a module personalization page: its title and icon, and the form the settings are posted in. --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModulePersonalizationPageTag")); %>
<div class="modulePersonalizationPage">
<h1 class="pageTitle"><% if (((blackboard.servlet.tags.ModulePersonalizationPageTag)pageContext.getAttribute("t")).getIconUrl() != null) { %><img src="${bbFn:textEscape(t.iconUrl)}" alt=""><% } %><span id="pageTitleText">${bbFn:textEscape(t.title)}</span></h1>
<form name="${bbFn:textEscape(t.formName)}" id="${bbFn:textEscape(t.formName)}" method="post" action="">
