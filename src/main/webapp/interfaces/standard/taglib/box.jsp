<%@ page pageEncoding="UTF-8" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  bbUI:box: the box tag (request attribute blackboard.servlet.tags.BoxTag) with its colours and body.
--%><c:set var="box" value="${requestScope['blackboard.servlet.tags.BoxTag']}" /><div class="box" style="border: 1px solid ${box.borderColor}; background-color: ${box.backgroundColor};">${box.body}</div>
