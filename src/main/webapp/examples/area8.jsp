<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,blackboard.persist.impl.InMemoryStore,blackboard.persist.DataType,blackboard.data.course.Course,blackboard.data.user.User,blackboard.persist.metadata.PropertyAttributeDefinition,blackboard.platform.attributelist.*,blackboard.servlet.data.*,blackboard.data.course.ButtonStyle,blackboard.data.navigation.NavigationItem,blackboard.platform.intl.BbLocale,blackboard.data.navigation.NavigationApplication" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%
  // Platform data of the example: an attribute list of users and its definition.
  ListId listId = new ListId("area8.users");
  InMemoryStore.getInstance().put(AttributeList.class, listId.getHandle(), new AttributeList(listId, true));
  DataType userType = new DataType(User.class);
  List<AttributeColumnDefinition> columns = Arrays.asList(
      new AttributeColumnDefinition("userName", "User Name", new PropertyAttributeDefinition("userName", userType, true, false), 1, true, true),
      new AttributeColumnDefinition("familyName", "Family Name", new PropertyAttributeDefinition("familyName", userType, true, false), 2, true, false),
      new AttributeColumnDefinition("ssn", "Secret", new PropertyAttributeDefinition("ssn", userType, true, true), 3, false, false));
  List<AttributeListItem> rows = new ArrayList<AttributeListItem>();
  String[][] people = { { "zoe", "Zimmer", "111" }, { "adam", "Abbott", "222" }, { "mia", "Meyer", "333" } };
  for (String[] p : people)
  {
    Map<String, Object> values = new HashMap<String, Object>();
    values.put("userName", p[0]);
    values.put("familyName", p[1]);
    values.put("ssn", p[2]);
    rows.add(new AttributeListItem(values));
  }
  request.setAttribute("userModel", new AttributeListModel(columns, rows));
  request.setAttribute("listId", listId);
  Course course = new Course("_8_1", "Area Eight Course");
  course.setButtonStyle(new ButtonStyle("blue", ButtonStyle.Type.SOLID, "#FFCC00"));
  request.setAttribute("course", course);
  // Installed locales, the named user and the navigation items of the landing page section.
  InMemoryStore.getInstance().put(BbLocale.class, "en_US", new BbLocale(Locale.US, true, true, true, true));
  InMemoryStore.getInstance().put(BbLocale.class, "fr_FR", new BbLocale(Locale.FRANCE, true, true, true, true));
  InMemoryStore.getInstance().put(BbLocale.class, "de_DE", new BbLocale(Locale.GERMANY, true, false, true, true));
  User ada = new User("ada");
  ada.setGivenName("Ada");
  ada.setFamilyName("Lovelace");
  request.setAttribute("namedUser", ada);
  NavigationItem edit = new NavigationItem("area8_edit", "Edit Course", "/webapps/taglibs/edit?user_id=@X@user.pk_string@X@", null);
  edit.setDescription("Change the course");
  NavigationItem step = new NavigationItem("area8_step", "Add Content", "/webapps/taglibs/content", "area8_edit");
  step.setDescription("Add the course content");
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_edit", edit);
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_step", step);
  // The course's home item heads the classic breadcrumb bar of a course page.
  InMemoryStore.getInstance().put(NavigationItem.class, "course_top", new NavigationItem("course_top", "Course Home", "/webapps/taglibs/examples/area8.jsp", null));
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_preview", new NavigationItem("area8_preview", "Preview Course", "/webapps/taglibs/preview", "area8_edit"));
  request.setAttribute("selectOptions", Arrays.<ActionOption>asList(new ActionMenuItemBean("First", "/first", null),
                                                                    new ActionMenuItemBean("Second", "/second", null)));
  request.setAttribute("colors", Arrays.asList(Arrays.asList("red", "blue"), Arrays.asList("green")));
  // Courses of the classic list, with the comparators of its sortable columns.
  Course biology = new Course("_8_11", "Biology");
  biology.setCourseId("BIO101");
  Course chemistry = new Course("_8_12", "Chemistry");
  chemistry.setCourseId("CHEM200");
  Course art = new Course("_8_13", "Art History");
  art.setCourseId("ART150");
  request.setAttribute("listCourses", Arrays.asList(biology, chemistry, art));
  request.setAttribute("byCourseId", new blackboard.base.GenericFieldComparator<Course>("getCourseId", Course.class));
  request.setAttribute("byTitle", new blackboard.base.GenericFieldComparator<Course>("getTitle", Course.class));
%>
<%
  // Dates of the date tags, and the navigation items of the caret list: a tools page with two
  // visible tools (one of an extension's application, opening in a new window) and a hidden one.
  Calendar pickStart = Calendar.getInstance();
  pickStart.set(2021, Calendar.MARCH, 14, 9, 30, 0);
  Calendar pickEnd = (Calendar)pickStart.clone();
  pickEnd.set(Calendar.DATE, 21);
  request.setAttribute("pickStart", pickStart);
  request.setAttribute("pickEnd", pickEnd);
  request.setAttribute("availStart", pickStart.getTime());
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_tools", new NavigationItem("area8_tools", "Tools", "/webapps/taglibs/tools", null));
  NavigationItem mail = new NavigationItem("area8_mail", "Send Email", "/webapps/taglibs/mail", "area8_tools");
  mail.setApplication("area8_mailer");
  mail.setDescription("Write to the class");
  mail.setTarget("_blank");
  mail.setLargeIcon("/images/mail.gif");
  mail.setEntitlementUid("course.content.MODIFY");
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_mail", mail);
  InMemoryStore.getInstance().put(NavigationApplication.class, "area8_mailer", new NavigationApplication("area8_mailer", false));
  NavigationItem roster = new NavigationItem("area8_roster", "Roster", "/webapps/taglibs/roster", "area8_tools");
  roster.setUserLabel("Class List");
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_roster", roster);
  NavigationItem secret = new NavigationItem("area8_secret", "Secret Tool", "/webapps/taglibs/secret", "area8_tools");
  secret.setIsVisible(false);
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_secret", secret);
  // The lists already picked in the deployment list picker: a list definition and a list made from one.
  request.setAttribute("pickedLists", Arrays.asList(
      new blackboard.servlet.tags.DeploymentListPickerTag.ListPickerElement.PickerItem("_8_31", "Biology Students", "course", "list.course", "Spring Term", true),
      new blackboard.servlet.tags.DeploymentListPickerTag.ListPickerElement.PickerItem("_8_32", "Advisors", "user", "list.user", "All Advisors", false)));
  // The error the error receipt reports: it names where to go on.
  request.setAttribute("area8Error", new blackboard.servlet.FlowControlException("Choose a course first.", "/webapps/taglibs/examples/area8.jsp", "/webapps/taglibs/back"));
  // Preset menu items, a second attribute list, two courses that course pages name by id, and hues.
  request.setAttribute("presets", Arrays.<ActionOption>asList(new ActionMenuItemBean("Import", "/webapps/taglibs/import", null)));
  ListId peopleId = new ListId("area8.people");
  InMemoryStore.getInstance().put(AttributeList.class, peopleId.getHandle(), new AttributeList(peopleId, false));
  request.setAttribute("peopleId", peopleId);
  List<Object> courseIds = new ArrayList<Object>();
  for (String[] c : new String[][] { { "_8_2", "Second Course" }, { "_8_3", "Third Course" } })
  {
    Course named = new Course(c[0], c[1]);
    InMemoryStore.getInstance().put(Course.class, named.getId(), named);
    courseIds.add(named.getId());
  }
  request.setAttribute("courseIds", courseIds);
  request.setAttribute("hueIds", Arrays.asList("c1", "c2", "c3"));
  request.setAttribute("hueNames", Arrays.asList("Crimson", "Cobalt", "Saffron"));
%>
<bbNG:genericPage title="Area 8 example">
  <bbUI:actionBar>
    <bbUI:actionItem title="Add Item" href="/webapps/taglibs/add" imgUrl="/images/add.gif" active="true" />
    <bbUI:actionMenu title="Tools">
      <bbUI:actionMenuItem title="Export" href="/webapps/taglibs/export" target="_blank" />
    </bbUI:actionMenu>
    <bbUI:actionMenu title="Presets" menuItems="${presets}">
      <bbUI:actionMenuItem title="Print" href="/webapps/taglibs/print" />
    </bbUI:actionMenu>
    <bbUI:actionSelect title="Jump to" options="${selectOptions}" selectIndex="1" />
  </bbUI:actionBar>

  <bbUI:attributeList model="${userModel}" listId="${listId}" listLabel="Users" description="All users"
                      noResultsMessage="No users" rowsPerPage="2" allowShowAll="true">
    <bbUI:attributeListCheckboxColumn name="pick" value="row" header="Pick" lockLocation="left" position="1" />
    <bbUI:attributeListColumn cols="familyName" halign="left"><b>${_cell}</b><bbUI:attributeListContextMenu menuLinkTitle="Options" /></bbUI:attributeListColumn>
    <bbUI:attributeListControlColumn header="Note" lockLocation="right" position="1">note</bbUI:attributeListControlColumn>
    <bbUI:attributeListButtonColumn header="Action" label="Edit" href="/webapps/taglibs/edit" lockLocation="right" position="2" />
  </bbUI:attributeList>
  <bbUI:attributeList model="${userModel}" listId="${peopleId}" listLabel="People" rowsPerPage="2" allowRefresh="true"
                      refreshUrl="/webapps/taglibs/refresh" allowEditPaging="false">
    <bbUI:attributeListColumn cols="familyName" weight="3" nowrap="true">${_cell}</bbUI:attributeListColumn>
  </bbUI:attributeList>

  <bbUI:box borderColor="#000000" backgroundColor="#FFFFEE">Boxed text</bbUI:box>
  <bbUI:box borderColor="#CC0000" />
  <bbUI:collapsibleStepContent title="Step One" instructions="Do this first" divId="stepOne">Step body</bbUI:collapsibleStepContent>
  <bbUI:colorPicker name="themeColor" formName="themeForm" color="#336699" />
  <bbUI:constants type="blackboard.servlet.tags.BoxTag" var="boxConstants" />
  <p id="constantValue">${boxConstants.BOX_ATTRIBUTE}</p>
  <bbUI:enum type="blackboard.data.course.Course$Duration" var="durations" />
  <p id="enumValue">${durations.CONTINUOUS}</p>
  <bbUI:filterList items="${colors}" var="colorList">
    <bbUI:containsFilter name="color" displayTitle="Colour" propertyValues="${colorList}" propertyNames="${colorList}" filterValue="${param.color}"><span class="row">${colorList}</span></bbUI:containsFilter>
  </bbUI:filterList>
  <bbUI:filterList items="${courseIds}" var="hueRow">
    <bbUI:containsFilter name="hue" displayTitle="Hue" propertyValues="${hueIds}" propertyNames="${hueNames}" filterValue="${param.hue}" />
  </bbUI:filterList>
  <bbUI:coursePage course="${course}">course body
    <%-- The classic breadcrumb bar opens two divs of the page below it; they close after it. --%>
    <bbUI:breadcrumbBar handle="area8_step" environment="course" target="content"><bbUI:breadcrumb href="/webapps/taglibs/tray" target="trayWin">Tray</bbUI:breadcrumb><bbUI:breadcrumb href="/webapps/taglibs/examples/area8.jsp">Area 8</bbUI:breadcrumb></bbUI:breadcrumbBar></div></div>
    <bbUI:courseTitlebar title="Course Tools">titlebar body</bbUI:courseTitlebar></bbUI:coursePage>
  <bbUI:coursePage courseId="${courseIds[0]}"></bbUI:coursePage><bbUI:coursePage courseId="${courseIds[1]}"></bbUI:coursePage>
  <bbUI:createAccountForm createAccountLink="/webapps/taglibs/signup" />
  <p id="duration"><bbUI:duration value="3723000" /></p>
  <bbUI:dynamicTreeNav name="area8Tree" loaderFunctionName="loadNodes" rootNodeName="root" target="content" />
  <bbUI:instructionbar>Follow these instructions</bbUI:instructionbar>
  <bbUI:jsResource file="/javascript/area8.js" />
  <bbUI:lightweightButton href="/webapps/taglibs/go" label="Go" />
  <bbNG:localePicker target="/webapps/taglibs/examples/area8.jsp" locale="fr_FR" size="3" displayDefaultOption="Y" script="onchange=&quot;this.form.submit()&quot;" />
  <p id="formatName"><bbUI:formatName user="${namedUser}" /></p>
  <bbUI:landingPageEditSection editNavItem="area8_edit" previewNavItem="area8_preview" altViewLabel="See it as a student">
    <bbUI:landingPageEditSectionItem navItem="area8_step" style="L" status="C" />
    <bbUI:landingPageEditSectionItem navItem="area8_step" style="D" altLabel="Content" altDescription="Add more" />
  </bbUI:landingPageEditSection>
  <bbUI:instrumentPicker elementId="instrument" label="Instrument" typeKey="rubric" />
  <bbUI:deploymentListPicker elementId="recipients" label="Recipients" isRequired="true" existingSelections="${pickedLists}" workContextId="_8_41"
                             entitlement="course.content.MODIFY" javascriptCallback="listsChosen" countButtonId="recipientCount" includeEmailLists="false" />
  <bbUI:filePicker formName="uploadForm" pickerName="attachment" displayName="Attachment" multipleFiles="true" />
  <bbUI:fileUpload name="upload" formName="uploadForm" principal="Bb:instructor" label="Upload" />
  <bbUI:attrListSearchBar model="${userModel}" searchLabel="Find"><em>search help</em></bbUI:attrListSearchBar>
  <bbUI:dateSelection formName="dueDate" />
  <bbUI:dateAvailability formName="availForm" startDate="${availStart}" startDateField="showFrom" endCaption="Hide after" />
  <bbUI:datePicker formName="pickForm" startDate="${pickStart}" endDate="${pickEnd}" startCaption="From" endCaption="To" isShowTime="true" />
  <ol class="area8Elements">
    <bbUI:dataElement id="nameElement" label="Name" required="true" labelFor="nameField"><input id="nameField" name="name" /></bbUI:dataElement>
    <bbUI:dataSubElement label="Nickname" help="Shown to classmates"><li><input name="nick" /></li></bbUI:dataSubElement>
    <bbUI:dataSubElement id="subSoilElement" label="Subsoil"><li><input name="subsoil" /></li></bbUI:dataSubElement>
  </ol>
  <bbUI:instructions>Fill in every field.</bbUI:instructions>
  <bbUI:caretList navItem="area8_tools" numberOfColumns="2" includeIcons="true" returnUrl="/webapps/taglibs/back">
    <bbUI:caret title="Help" href="/webapps/taglibs/help" target="_blank" description="Read ">the course help</bbUI:caret>
    <bbUI:caret navItem="area8_mail" subGroup="1" />
    <bbUI:caret navItem="area8_edit" />
    <bbNG:editToolContextMenu ifHiddenText="Hidden from students">
      <bbNG:contextMenuItem title="Show" url="#" onClick="showTool('@X@extras@X@')" />
      <bbNG:contextMenuItem title="Hide" url="#" onClick="hideTool('@X@extras@X@')" />
    </bbNG:editToolContextMenu>
  </bbUI:caretList>
  <bbUI:error exception="${area8Error}" />
  <bbUI:list collection="${listCourses}" objectId="listCourse" className="blackboard.data.course.Course" elementId="courseList"
             collectionLabel="area8Courses" initialSortCol="title" resultsPerPage="2" description="Courses of the term" width="80%">
    <bbUI:listElement label="Course ID" name="courseId" comparator="${byCourseId}" nowrap="true">${listCourse.courseId}</bbUI:listElement>
    <bbUI:listElement label="Title" abbr="Name" name="title" comparator="${byTitle}" href="/webapps/taglibs/course?id=${listCourse.courseId}">${listCourse.title}</bbUI:listElement>
  </bbUI:list>
</bbNG:genericPage>
<%-- Tags that flush the page: they frame a document of their own, outside the buffered page frame. --%>
<%-- The document template ends the page (SKIP_PAGE): the login welcome goes inside it. --%>
<bbUI:documentTemplate title="Document title">document body
<bbUI:loginWelcome welcomeText="Welcome to area eight" welcomeImgSrc="/images/welcome.png" errorMessage="Bad login" /></bbUI:documentTemplate>
