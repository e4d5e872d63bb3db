<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- End of a module: the skip-navigation target after its content. --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModuleTag")); %>
</div>
<a name="${bbFn:textEscape(t.anchorName)}" id="${bbFn:textEscape(t.anchorName)}" class="hideoff">${bbFn:textEscape(t.anchorLabel)}</a>
</div>
