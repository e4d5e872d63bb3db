<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- Start of a module administration receipt: its title and icon. --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModuleAdminReceiptTag")); %>
<div class="moduleReceipt">
<h1 class="pageTitle"><% if (((blackboard.servlet.tags.ModuleAdminReceiptTag)pageContext.getAttribute("t")).getIconUrl() != null) { %><img src="${bbFn:textEscape(t.iconUrl)}" alt=""><% } %><span id="pageTitleText">${bbFn:textEscape(t.title)}</span></h1>
<div class="receiptInfoContainer">
