<%@ page pageEncoding="UTF-8" %><%--
  bbUI:box: the box tag (request attribute blackboard.servlet.tags.BoxTag) with its colours and body.
--%><div class="box" style="border: 1px solid ${requestScope['blackboard.servlet.tags.BoxTag'].borderColor}; background-color: ${requestScope['blackboard.servlet.tags.BoxTag'].backgroundColor};">${requestScope['blackboard.servlet.tags.BoxTag'].body}</div>
