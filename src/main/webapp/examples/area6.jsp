<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.course.Course, blackboard.persist.impl.InMemoryStore" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 6: the pickers, in the page frame, for a course put into the store. --%>
<%
  Course course = new Course("_6_1", "Pickers course");
  course.setCourseId("PICK101");
  InMemoryStore.getInstance().put(Course.class, course.getId(), course);
%>
<bbNG:genericPage title="Pickers" ctxId="ctx">
  <form id="copyForm" action="#">
    <bbNG:courseFilesExcludeFoldersPicker courseId="PICK101" formId="copyForm" />
    <bbNG:multiUserPicker elementId="recipients" label="Recipients" enrollType="Enrolled" hideGuest="true" entitlementFilter="course.user.VIEW" />
  </form>
</bbNG:genericPage>
