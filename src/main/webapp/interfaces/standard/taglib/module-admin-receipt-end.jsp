<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- End of a module administration receipt: the button back to the recall URL. --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModuleAdminReceiptTag")); %>
</div>
<div class="formButtons"><a class="button-1" id="receiptOk" href="${bbFn:textEscape(t.recallUrl)}">OK</a></div>
</div>
