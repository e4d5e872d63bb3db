<%@ page pageEncoding="UTF-8" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  bbUI:coursePage start: the course of the page (request attributes course and courseId).
--%><div class="coursePage"><c:if test="${not empty requestScope.course}"><h1 class="courseTitle"><c:out value="${requestScope.course.title}" /></h1></c:if></div>
