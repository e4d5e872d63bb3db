<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.course.Course, blackboard.data.navigation.NavigationItem, blackboard.data.rubric.LightweightRubric,
                 blackboard.data.gradebook.impl.OutcomeDefinition, blackboard.persist.impl.InMemoryStore,
                 blackboard.servlet.data.ngui.TagData, java.util.Arrays" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the page widgets inside the page frame. Open it with ?course_id=_2_1. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  store.put(Course.class, blackboard.persist.Id.generateId(Course.DATA_TYPE, "_2_1"), new Course("_2_1", "Widget course"));
  // A tool of the course that an instructor may view and, holding course.content.MODIFY, edit.
  NavigationItem cabinet = new NavigationItem("area2_cabinet", "Cabinet", "/webapps/taglibs/examples/area2.jsp", null);
  cabinet.setEntitlementUid("course.content.VIEW");
  store.put(NavigationItem.class, "area2_cabinet", cabinet);
  store.put(NavigationItem.class, "course_top", new NavigationItem("course_top", "Course", "/webapps/blackboard/execute/launcher?type=Course", null));
  store.put(NavigationItem.class, "cp_gradebook2_rubric_associations_report",
            new NavigationItem("cp_gradebook2_rubric_associations_report", "Rubric report",
                               "/webapps/gradebook/report?gb=@X@reportParam.gradebook_main_pk1@X@&qti=@X@reportParam.qti_asi_data_pk1@X@", null));
  pageContext.setAttribute("rubrics", Arrays.asList(new LightweightRubric("_5_1", "Essay rubric"), new LightweightRubric("_6_1", "Lab rubric")));
  pageContext.setAttribute("column", new OutcomeDefinition("_7_1", blackboard.persist.Id.generateId(Course.DATA_TYPE, "_2_1")).getId());
  // The course came into the store with this request: the context is set again to find it.
  blackboard.platform.context.ContextManagerFactory.getInstance().setContext(request);
  pageContext.setAttribute("currentTags", Arrays.asList(new TagData("alpha"), new TagData("beta")));
  // A lesson plan whose summary shows its description and the components students see.
  blackboard.data.content.LessonPlan plan = new blackboard.data.content.LessonPlan("_24_1", "Week one", null, Arrays.asList(
      new blackboard.data.content.LessonPlanComponent("lessonplan.objectives", "Objectives", "Name the parts of a widget.", "P", null, true),
      new blackboard.data.content.LessonPlanComponent("lessonplan.notes", "Teacher notes", "Bring spares.", "P", null, false)));
  plan.setBody(new blackboard.base.FormattedText("Plan for the first week.", blackboard.base.FormattedText.Type.PLAIN_TEXT));
  pageContext.setAttribute("lessonPlan", plan);
  pageContext.setAttribute("crumbItems", Arrays.asList(new blackboard.servlet.data.ngui.ContextMenuItem("Rename", "/webapps/taglibs/rename", "crumbRename", null, null)));
%>
<bbNG:genericPage title="Page widgets" ctxId="ctx">
  <bbNG:cssFile href="/css/widgets.css" />
  <bbNG:cssFile href='<%= blackboard.servlet.util.InterfaceManager.getCssPath(pageContext, "/widgets.css") %>' />
  <bbNG:cssBlock><style>.widget { margin: 1em; }</style></bbNG:cssBlock>
  <bbNG:javascriptFile href="/javascript/widgets.js" />
  <bbNG:javascriptBlock><script type="text/javascript">var widgets = true;</script></bbNG:javascriptBlock>
  <bbNG:javascriptOnLoadBlock>widgets = false;</bbNG:javascriptOnLoadBlock>
  <bbNG:javascriptBundleMessage uniqueKey="widgets.hello" value="Hello widgets" />
  <bbNG:uiStrategy navItem="cp_widgets" />
  <bbNG:breadcrumbBar>
    <bbNG:breadcrumb href="/webapps/taglibs/" title="Tag library">
      <bbNG:breadcrumbContextMenu>
        <bbNG:contextMenuItem title="Open" url="/webapps/taglibs/" id="crumbOpen" />
      </bbNG:breadcrumbContextMenu>
    </bbNG:breadcrumb>
    <bbNG:breadcrumb title="Widgets"><bbNG:delegateContextMenu menuItems="${crumbItems}" menuLinkTitle="Widget options" /></bbNG:breadcrumb>
  </bbNG:breadcrumbBar>
  <bbNG:pageHeader navItem="area2_cabinet">
    <bbNG:pageTitleBar title="Basalt Cabinet">
      <bbNG:pageTitleBarContextMenu menuItems="${crumbItems}" />
    </bbNG:pageTitleBar>
    <bbNG:editModeToggle editHref="?mode=cabinetEdit" readHref="?mode=cabinetRead" altEntitlement="course.gradebook.MODIFY" />
  </bbNG:pageHeader>
  <bbNG:pageTabs>
    <bbNG:pageTab title="First tab" url="/webapps/taglibs/examples/area2.jsp" active="true" />
    <bbNG:pageTab title="Second tab" url="/webapps/taglibs/" />
  </bbNG:pageTabs>
  <bbNG:viewToggle title="Views">
    <bbNG:viewToggleItem title="List view" href="?view=list" isActive="true" />
    <bbNG:viewToggleItem title="Grid view" href="?view=grid" />
  </bbNG:viewToggle>
  <bbNG:editModeToggle editHref="?mode=edit" readHref="?mode=read" showToggle="true" />
  <bbNG:lockUnlockToggle id="lockToggle" isLocked="true" lockedTitle="Locked" unlockedTitle="Unlocked" onToggle="toggleLock()" />
  <bbNG:onOffToggle id="onOff" isOn="true" onTitle="On" offTitle="Off" onToggle="toggle()" />
  <bbNG:contextMenu menuLinkTitle="Item options">
    <bbNG:contextMenuItem title="Edit item" url="/webapps/taglibs/edit" id="editItem" />
  </bbNG:contextMenu>
  <bbNG:accordion expandMode="multiple">
    <bbNG:accordionToggle expanded="true" customClass="firstSection">First section<bbNG:accordionContent>First content</bbNG:accordionContent></bbNG:accordionToggle>
  </bbNG:accordion>
  <bbNG:tabView style="widgetTabs">
    <bbNG:tabViewTab title="Overview" active="true">Overview body</bbNG:tabViewTab>
    <bbNG:tabViewTab title="Details">Details body</bbNG:tabViewTab>
  </bbNG:tabView>
  <bbNG:drawerContainer label="Contents" initialSize="Normal" initialLocation="Side" navigationHtml="<ul><li>Chapter</li></ul>">Drawer container body</bbNG:drawerContainer>
  <bbNG:drawer title="Picked items" id="pickDrawer" formActionUrl="/webapps/taglibs/pick">
    <bbNG:drawerColumn name="title" label="Title" />
  </bbNG:drawer>
  <bbNG:MiniFlyout inputTitle="Points" linkLabel="Set points" linkValue="10" id="pointsFlyout" position="3" />
  <bbNG:nextSteps>Grade the essays next.</bbNG:nextSteps>
  <bbNG:confirmPopup var="confirmDelete" registryKey="widgets.delete" title="Delete?" message="Really delete?" />
  <bbNG:bbDialogs />
  <bbNG:image src="/images/widget.png" alt="Widget" width="16" />
  <bbNG:calendarType id="calType" type="hijri" displayDefaultOption="true" />
  <bbNG:tagging fieldName="tags" containerString="widget" currentTagList="${currentTags}" showCurrentTags="true" addTagLabel="New tag" addTagButtonLabel="Add" />
  <bbNG:rubricEvalReport rubrics="${rubrics}" associatedEntityId="${column}" />
  <bbNG:evalMathFormula />
  <bbNG:contentSummary content="${lessonPlan}" />
  <bbNG:hideForUltra><p id="classicOnly">Classic view only</p></bbNG:hideForUltra>
  <bbNG:jspBlock><p id="jspBlock">JSP block</p></bbNG:jspBlock>
  <bbNG:includePage page="/examples/area2-part.jsp" />
  <bbNG:form id="widgetForm" name="widgetForm" action="widgetSave.jsp" isSecure="true" nonceId="/examples/area2"><input type="text" name="q"></bbNG:form>
  <bbNG:genericSubmit cancelUrl="/webapps/taglibs/">
    <bbNG:genericSubmitButton label="Save" primary="true" id="saveButton" />
  </bbNG:genericSubmit>
  <bbNG:okButton url="/webapps/taglibs/" />
</bbNG:genericPage>
