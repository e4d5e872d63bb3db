<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- End of a module administration page. --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModuleAdminPageTag")); %>
</div>
</div>
