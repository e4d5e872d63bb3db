<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,blackboard.persist.impl.InMemoryStore,blackboard.persist.DataType,blackboard.data.course.Course,blackboard.data.user.User,blackboard.persist.metadata.PropertyAttributeDefinition,blackboard.platform.attributelist.*,blackboard.servlet.data.*,blackboard.data.course.ButtonStyle,blackboard.data.navigation.NavigationItem,blackboard.platform.intl.BbLocale" %>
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
  InMemoryStore.getInstance().put(NavigationItem.class, "area8_preview", new NavigationItem("area8_preview", "Preview Course", "/webapps/taglibs/preview", "area8_edit"));
  request.setAttribute("selectOptions", Arrays.<ActionOption>asList(new ActionMenuItemBean("First", "/first", null),
                                                                    new ActionMenuItemBean("Second", "/second", null)));
  request.setAttribute("colors", Arrays.asList(Arrays.asList("red", "blue"), Arrays.asList("green")));
%>
<bbNG:genericPage title="Area 8 example">
  <bbUI:actionBar>
    <bbUI:actionItem title="Add Item" href="/webapps/taglibs/add" imgUrl="/images/add.gif" active="true" />
    <bbUI:actionMenu title="Tools">
      <bbUI:actionMenuItem title="Export" href="/webapps/taglibs/export" target="_blank" />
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

  <bbUI:box borderColor="#000000" backgroundColor="#FFFFEE">Boxed text</bbUI:box>
  <bbUI:collapsibleStepContent title="Step One" instructions="Do this first" divId="stepOne">Step body</bbUI:collapsibleStepContent>
  <bbUI:colorPicker name="themeColor" formName="themeForm" color="#336699" />
  <bbUI:constants type="blackboard.servlet.tags.BoxTag" var="boxConstants" />
  <p id="constantValue">${boxConstants.BOX_ATTRIBUTE}</p>
  <bbUI:enum type="blackboard.data.course.Course$Duration" var="durations" />
  <p id="enumValue">${durations.CONTINUOUS}</p>
  <bbUI:filterList items="${colors}" var="colorList">
    <bbUI:containsFilter name="color" displayTitle="Colour" propertyValues="${colorList}" propertyNames="${colorList}" filterValue="${param.color}"><span class="row">${colorList}</span></bbUI:containsFilter>
  </bbUI:filterList>
  <bbUI:coursePage course="${course}">course body<bbUI:courseTitlebar title="Course Tools">titlebar body</bbUI:courseTitlebar></bbUI:coursePage>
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
  <bbUI:filePicker formName="uploadForm" pickerName="attachment" displayName="Attachment" multipleFiles="true" />
  <bbUI:attrListSearchBar model="${userModel}" searchLabel="Find"><em>search help</em></bbUI:attrListSearchBar>
</bbNG:genericPage>
<%-- Tags that flush the page: they frame a document of their own, outside the buffered page frame. --%>
<%-- The document template ends the page (SKIP_PAGE): the login welcome goes inside it. --%>
<bbUI:documentTemplate title="Document title">document body
<bbUI:loginWelcome welcomeText="Welcome to area eight" welcomeImgSrc="/images/welcome.png" errorMessage="Bad login" /></bbUI:documentTemplate>
