<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.course.Course, blackboard.data.course.CourseMembership, blackboard.data.navigation.NavigationItem,
                 blackboard.persist.Id, blackboard.persist.impl.InMemoryStore, blackboard.platform.context.ContextManagerFactory,
                 java.util.Arrays" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the learning system page frame of a course, its entry page, with a
     horizontal list. Open it with ?course_id=_21_1. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  Course course = new Course("_21_1", "Botany");
  course.setEntryPoint("cp_botany_home");
  course.setCourseId("BOT101");
  course.setBannerImageFile(new blackboard.data.BbFile("banner.png"));
  course.setBannerAltText("Botany banner");
  store.put(Course.class, course.getId(), course);
  store.put(CourseMembership.class, "_21_1/" + request.getRemoteUser(), new CourseMembership(CourseMembership.Role.INSTRUCTOR));
  store.put(NavigationItem.class, "course_top", new NavigationItem("course_top", "Course", "/webapps/blackboard/execute/launcher?type=Course", null));
  store.put(NavigationItem.class, "cp_botany_home", new NavigationItem("cp_botany_home", "Home", "/webapps/taglibs/examples/area2-learningSystemPage.jsp", null));
  ContextManagerFactory.getInstance().setContext(request);
  pageContext.setAttribute("plants", Arrays.asList("Fern", "Moss", "Oak"));
%>
<bbNG:learningSystemPage title="Botany home" navItem="cp_botany_home" readModeAction="read" editModeAction="edit">
  <bbNG:breadcrumbBar>
    <bbNG:breadcrumb>Home</bbNG:breadcrumb>
  </bbNG:breadcrumbBar>
  <bbNG:horizontalList listId="plantList" collection="${plants}" objectVar="plant" className="String" description="Plants">
    <bbNG:horizontalListRow name="name" label="Plant" isRowHeader="true">${plant}</bbNG:horizontalListRow>
    <bbNG:horizontalListRow name="letters" label="Letters">${plant.length()}</bbNG:horizontalListRow>
  </bbNG:horizontalList>
</bbNG:learningSystemPage>
