<%@ page contentType="text/html; charset=UTF-8"
         import="java.util.*,blackboard.data.course.Course,blackboard.data.navigation.NavigationItem,blackboard.persist.impl.InMemoryStore,blackboard.platform.context.ContextManagerFactory,blackboard.platform.tagging.Tag,blackboard.servlet.data.MultiSelectBean,blackboard.platform.reporting.*,blackboard.platform.reporting.prompt.*" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of area 9: the classic tags M to Z, inside the page frame. Call with course_id=_9_1. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  Course course = new Course("_9_1", "Biology 101");
  course.setCourseId("BIO101");
  store.put(Course.class, course.getId(), course);
  NavigationItem courseTop = new NavigationItem("course_top", "Course Home", "/webapps/taglibs/examples/area9.jsp", null);
  store.put(NavigationItem.class, courseTop.getInternalHandle(), courseTop);
  NavigationItem tools = new NavigationItem("area9_tools", "Course Tools", "/webapps/taglibs/examples/area9.jsp", null);
  tools.setFamily("area9_menu");
  tools.setDescription("Tools of @X@course@X@");
  store.put(NavigationItem.class, tools.getInternalHandle(), tools);
  NavigationItem roster = new NavigationItem("area9_roster", "Roster", "/webapps/taglibs/examples/area9.jsp?view=roster", "area9_tools");
  roster.setFamily("area9_menu");
  roster.setDescription("People of @X@course@X@");
  store.put(NavigationItem.class, roster.getInternalHandle(), roster);
  // The context filter ran before the course was stored: set the request's context again.
  ContextManagerFactory.getInstance().setContext(request);

  pageContext.setAttribute("barButtons", Arrays.asList(new blackboard.servlet.data.TitlebarButtonBean("Help", "/webapps/taglibs/help", null, null, null),
                                                     new blackboard.servlet.data.TitlebarButtonBean("Tools", "/webapps/taglibs/tools", null, null, null)));
  pageContext.setAttribute("substitutions", Collections.singletonMap("@X@course@X@", "Biology 101"));
  pageContext.setAttribute("navItems", Arrays.asList(tools, roster));
  pageContext.setAttribute("currentTags", Arrays.asList(new Tag("cells"), new Tag("genes")));
  pageContext.setAttribute("allTags", Arrays.asList(new Tag("cells"), new Tag("genes"), new Tag("plants")));
  List<MultiSelectBean> available = new ArrayList<MultiSelectBean>();
  for (String role : new String[] { "Teaching Assistant", "Grader" })
  {
    MultiSelectBean bean = new MultiSelectBean();
    bean.setLabel(role);
    bean.setValue(role.substring(0, 1));
    available.add(bean);
  }
  MultiSelectBean chosen = new MultiSelectBean();
  chosen.setLabel("Guest");
  chosen.setValue("G");
  pageContext.setAttribute("available", available);
  pageContext.setAttribute("chosen", Collections.singletonList(chosen));

  ReportDefinition grades = new ReportDefinition("_9_5", "Grades by section", "course",
                                                 new Prompt("term", "Term", new ParameterInfo(true, false, false)),
                                                 new Prompt("section", "Section", new ParameterInfo(false, false, false), "A", "B"),
                                                 new Prompt("season", "Season", new ParameterInfo(false, false, false), "Spring", "Summer"));
  store.put(ReportDefinition.class, grades.getId(), grades);
  ReportBundle bundle = new ReportBundle("_9_3", "course", course.getId());
  store.put(BundledReportDefinition.class, "_9_3/_9_5", new BundledReportDefinition(bundle.getId(), grades.getId(),
      Arrays.asList(new ParameterValue("section", BundleParameters.Type.DeferChoice.getValue()), new ParameterValue("year", "2026"),
                    new ParameterValue("branding_logo", "logo.png"))));
  pageContext.setAttribute("reportBundle", bundle);
  // The first page of a roster of 12 that the page loaded itself: the pagination list links the other pages.
  pageContext.setAttribute("rosterPage", Arrays.asList("Student 1", "Student 2", "Student 3", "Student 4", "Student 5"));
  // The work contexts already picked in the work context picker, by id.
  Map<blackboard.persist.Id, String> workContexts = new LinkedHashMap<blackboard.persist.Id, String>();
  workContexts.put(blackboard.persist.Id.generateId(blackboard.platform.workctx.WorkContext.DATA_TYPE, "_9_22"), "Science Faculty");
  workContexts.put(blackboard.persist.Id.generateId(blackboard.platform.workctx.WorkContext.DATA_TYPE, "_9_21"), "Biology Department");
  pageContext.setAttribute("workContexts", workContexts);
  pageContext.setAttribute("additionalParams", Arrays.asList(new ReportDefinitionParameterValue(grades.getId(), "section", "B"),
                                                           new ReportDefinitionParameterValue(grades.getId(), "season", "Summer")));
  // The form posted back: whether its nonce validates.
  pageContext.setAttribute("nonceValid", blackboard.platform.security.NonceUtil.validate(request, "area9Form", true));
%>
<bbNG:genericPage title="Area 9 example" ctxId="ctx">
  <bbUI:ppgBase />
  <bbUI:pageHeader pageTitle="Area 9 header" navItem="area9_roster" showInlineReceipt="true" />
  <bbUI:titlebar iconUrl="/images/ci/icons/tools.gif">Classic title bar
    <bbUI:titlebarButton title="Help" href="/webapps/taglibs/help" imgUrl="/images/ci/icons/help.gif" />
  </bbUI:titlebar>
  <bbUI:titlebar>Context title bar
    <bbUI:titlebarContextButton active="Help" buttons="${barButtons}" />
  </bbUI:titlebar>
  <bbUI:titlebar iconUrl="/icons/bar.gif" pluginId="plug-px1">Plug-in title bar</bbUI:titlebar>
  <bbUI:navigationItemMenu id="area9Menu" family="area9_menu" substitutionMap="${substitutions}" />
  <bbUI:moduleAdminPage title="Module settings" iconUrl="/images/ci/icons/settings.gif">
    <bbUI:module title="Weather" borderColor="#cccccc" borderSize="1">Sunny all week.</bbUI:module>
  </bbUI:moduleAdminPage>
  <bbUI:modulePersonalizationPage title="Personalize module" formName="personalizeForm">
    <input type="text" name="city" value="Springfield">
  </bbUI:modulePersonalizationPage>
  <bbUI:receipt type="SUCCESS" title="Saved" recallUrl="/webapps/taglibs/examples/area9.jsp" suppressDate="true">The item was saved.</bbUI:receipt>
  <bbUI:receipt type="FAIL" cancelUrl="/webapps/blackboard/cancel" />
  <% for (String px : new String[] { "px1", "px2" }) { pageContext.setAttribute("px", px); %>
  <bbUI:receipt iconUrl="/icons/${px}.gif" pluginId="plug-${px}" title="Plug-in ${px}" suppressDate="true">Saved by ${px}.</bbUI:receipt>
  <% } %>
  <form name="area9Form" action="/webapps/taglibs/examples/area9.jsp" method="post">
    <bbUI:nonce nonceId="area9Form" /><span id="nonceValid">${nonceValid}</span>
    <bbUI:step title="Choose roles" number="1">
      <bbUI:multiSelect formName="area9Form" widgetName="roles" leftTitle="Available" rightTitle="Chosen" leftCollection="${available}" rightCollection="${chosen}">
        <bbUI:multiSelectAction label="Select All" javaScriptFunc="selectAll" value="all" />
      </bbUI:multiSelect>
      <bbUI:textbox name="roleNotes" label="Notes on the roles" text="Assistants *grade* the labs." format="S" rows="4" cols="40" isSpellcheck="false" />
    </bbUI:step>
    <bbUI:userRoleSelect formName="area9Form" widgetName="userRoles" primaryTitle="Primary role" primaryInputName="primaryRole" primaryRoleId="S" primaryRoleName="Student" size="5" secondaryTitle="Secondary roles" leftCollection="${available}" rightCollection="${chosen}" />
    <bbUI:userPicker formName="area9Form" textFieldName="userName" username="jdoe" />
    <bbUI:workContextPicker elementId="units" label="Units" isRequired="true" existingSelections="${workContexts}" />
    <bbUI:timeSelectionDropdown timeField="start" />
    <bbUI:tagging fieldName="tags" formName="area9Form" currentTagList="${currentTags}" fullTagList="${allTags}" removeMsg="Remove tag" tagClickUrl="/webapps/taglibs/tags?tag=@X@TagValue@X@" outputJavascript="true" />
    <bbUI:reportBundleRemainingPrompts reportBundle="${reportBundle}" additionalParams="${additionalParams}" />
    <bbUI:stepSubmit title="Save the roles" instructions="Check the roles, then save." cancelUrl="/webapps/blackboard/roles" previewUrl="javascript:preview()" />
    <bbUI:null anything="ignored">Text inside the null tag.</bbUI:null>
  </form>
  <bbNG:toolbar>
    <bbNG:toolbarButton label="Blog" link="/webapps/taglibs/blog" icon="/images/ci/icons/blog.gif" iconAlternative="Blog" />
    <bbNG:toolbarDivider />
    <bbNG:toolbarEmpty />
    <bbNG:toolbarForm name="searchForm" action="/webapps/taglibs/search" method="get">
      <bbNG:toolbarSelect inputId="scope" label="Scope"><option value="all">All</option></bbNG:toolbarSelect>
      <bbNG:toolbarText inputId="query" label="Search" size="20" value="cells" />
    </bbNG:toolbarForm>
  </bbNG:toolbar>
  <bbNG:treeNavMenu name="area9CtxMenu">
    <bbNG:menuItem name="open" caption="Open" url="open.do" handlerName="openHandler" showHandlerName="canOpen" />
    <bbNG:menuSeparator name="sep1" />
    <bbNG:menuItem name="remove" caption="Remove" url="remove.do" />
  </bbNG:treeNavMenu>
  <bbUI:treeNav name="area9Tree" target="_self" contextMenuName="area9CtxMenu">
    <bbUI:treeOptions checkboxEnabled="false" showIcons="true" />
    <bbUI:treeNodes collection="${navItems}" name="internalHandle" label="label" link="href" parentName="parentHandle" sortType="Label" />
  </bbUI:treeNav>
  <bbUI:paginationList collection="${rosterPage}" recordCount="12" resultsPerPage="5" objectId="student" className="java.lang.String"
                       elementId="rosterList" collectionLabel="area9Roster" sortUrl="/webapps/taglibs/examples/area9.jsp?course_id=_9_1&view=roster">
    <bbUI:listElement label="Student" align="left" valign="top" width="60%">${student}</bbUI:listElement>
    <bbUI:listElement label="Row">${index + 1}</bbUI:listElement>
  </bbUI:paginationList>
</bbNG:genericPage>
