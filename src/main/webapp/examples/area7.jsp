<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.course.Course, blackboard.data.course.CourseMembership, blackboard.data.user.User,
                 blackboard.data.rubric.Rubric, blackboard.data.rubric.RubricAssociation, blackboard.persist.Id,
                 blackboard.persist.impl.InMemoryStore, blackboard.platform.context.ContextManagerFactory,
                 blackboard.platform.gradebook2.GradableItem, blackboard.platform.gradebook2.GradeWithAttemptScore,
                 blackboard.servlet.data.CollabContributor, java.util.ArrayList, java.util.List" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of area 7: rubric and collaboration tags. Data of course _7_1 is put in the store first. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  Course course = new Course("_7_1", "Writing 101");
  store.put(Course.class, course.getId(), course);
  store.put(CourseMembership.class, "_7_1/" + request.getRemoteUser(), new CourseMembership(CourseMembership.Role.INSTRUCTOR));
  store.put(CourseMembership.class, "_7_1/student", new CourseMembership(CourseMembership.Role.STUDENT));
  store.put(User.class, "student", new User("student"));
  Id essay = Id.generateId(GradableItem.DATA_TYPE, "_70_1");
  Rubric rubric = new Rubric("_71_1", "Essay rubric", Rubric.Type.NUMERIC);
  rubric.setMaxValue(10f);
  store.put(Rubric.class, rubric.getId(), rubric);
  RubricAssociation association = new RubricAssociation();
  association.setId(Id.generateId(RubricAssociation.DATA_TYPE, "_72_1"));
  association.setRubricId(rubric.getId());
  association.setEntityObjectId(essay);
  association.setPercentOfGrade(100);
  association.setDisplayBeforeGrading(true);
  association.setDisplayAfterGrading(true);
  association.setDisplayGradedRubric(true);
  store.put(RubricAssociation.class, association.getId(), association);
  Id studentMember = Id.generateId(CourseMembership.DATA_TYPE, "_7_1/student");
  store.put(GradeWithAttemptScore.class, "_70_1/student", new GradeWithAttemptScore(essay, studentMember, 1, true));
  List<CollabContributor> contributors = new ArrayList<CollabContributor>();
  contributors.add(new CollabContributor(studentMember, "Student", 2, true, false, "entries.jsp?user=student"));
  pageContext.setAttribute("essay", essay);
  pageContext.setAttribute("contributors", contributors);
  pageContext.setAttribute("studentMember", studentMember);
  // The student's grade for the blog: an attempt scored 8 of 10 with feedback.
  pageContext.setAttribute("collabGrade", new blackboard.platform.collab.CollabGradeData(null, studentMember, "Student", null,
      new blackboard.platform.gradebook2.AttemptDetail(Id.generateId(blackboard.data.gradebook.impl.Attempt.DATA_TYPE, "_73_1"), 8.0,
          new blackboard.base.FormattedText("Well argued.", blackboard.base.FormattedText.Type.PLAIN_TEXT), null), null, null, 10));
  ContextManagerFactory.getInstance().setContext(request);
%>
<%
  // A read-only rubric grid of two criteria and three levels, each cell with its points, for the grid control.
  for (String name : new String[] { "rubricGrid", "stepGrid" })
  {
    blackboard.servlet.tags.grid.GridView grid = blackboard.servlet.tags.grid.GridControlFactory.getInstance(
        blackboard.servlet.tags.grid.impl.RubricGridView.class, blackboard.servlet.tags.grid.impl.RubricRow.class,
        blackboard.servlet.tags.grid.impl.RubricColumn.class, blackboard.servlet.tags.grid.impl.RubricCell.class).generateGridView(2, 3);
    grid.setIdentifier(name);
    grid.setTitle("Essay rubric");
    ((blackboard.servlet.tags.grid.impl.RubricGridView)grid).setType("N");
    int points = 0;
    for (blackboard.servlet.tags.grid.Row row : grid.getRowElements())
    {
      row.setHeader("Criterion " + row.getPosition());
      for (blackboard.servlet.tags.grid.Column column : grid.getColumnElements())
      {
        column.setHeader("Level " + column.getPosition());
        blackboard.servlet.tags.grid.impl.RubricCell cell = (blackboard.servlet.tags.grid.impl.RubricCell)grid.getCell(row, column);
        cell.setPointValue((float)++points);
        cell.setDescription("cell " + points);
      }
    }
    pageContext.setAttribute(name, grid);
  }
%>
<bbNG:genericPage title="Grids, rubrics and collaboration">
  <bbNG:rubricDepends />
  <bbNG:rubricPanel panelId="essayRubrics" associationEntityId="${essay}" showEmptyMsg="true" />
  <bbNG:showViewRubric title="View rubric" courseId="_7_1" associationEntityId="${essay}" associationEntityTitle="Essay" />
  <bbNG:gradeWithRubric associationEntityId="${essay}" targetGradeFieldId="grade" prefix="essay" maxValue="10" view="editmode" />
  <bbNG:collab cssPrefix="blog">
    <bbNG:collabLeftColumn>
      <bbNG:collapsibleInstructions description="How to post" expandMsg="Show instructions" collapseMsg="Hide instructions">Write one entry a week.</bbNG:collapsibleInstructions>
      <bbNG:collabPanel panelId="entriesPanel" title="Entries">
        <bbNG:collabEntry cssClass="blogEntry">
          <bbNG:collabEntryHeader name="Student" nameAnchor="entry1" buttonUrl="edit.jsp?entry=1" buttonLabel="Edit">First week</bbNG:collabEntryHeader>
          <bbNG:collabEntryDate cssClass="posted">Posted on Monday</bbNG:collabEntryDate>
          <bbNG:collabEntryContent cssClass="entryText">My first entry.</bbNG:collabEntryContent>
          <bbNG:collabEntryComments jsProxy="blogProxy" entryId="entry1" entryTitle="First week" entryParentId="blog1" numComments="3" canComment="true" maxCommentLen="500" />
        </bbNG:collabEntry>
      </bbNG:collabPanel>
      <bbNG:collabTemplates jsProxy="blogProxy" />
    </bbNG:collabLeftColumn>
    <bbNG:collabRightColumn>
      <bbNG:collabPanel panelId="contributorsPanel" title="Contributors">
        <bbNG:viewContributors contributors="${contributors}" courseUserId="${studentMember}" outcomeDefinitionId="_70_1" showAllUsersUrl="entries.jsp" />
      </bbNG:collabPanel>
      <bbNG:collabPanelLegend><bbNG:viewContributorsLegend canGrade="true" /></bbNG:collabPanelLegend>
      <bbNG:collabGrading collabGrade="${collabGrade}" canGrade="true" outcomeDefinitionId="_70_1" onClickExtendedHelp="showGradingHelp();" />
    </bbNG:collabRightColumn>
  </bbNG:collab>
  <bbUI:gridControl gridView="${rubricGrid}" rowLabel="Qualities" columnLabel="Levels" isReadOnly="true" />
  <bbNG:dataCollection>
    <bbNG:step title="Rubric">
      <bbUI:gridControl gridView="${stepGrid}" isReadOnly="true" supressDefaultIncludes="true" customScript="/javascript/rubric.js" />
    </bbNG:step>
  </bbNG:dataCollection>
</bbNG:genericPage>
