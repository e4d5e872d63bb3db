<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.data.content.Content, blackboard.data.course.Course, blackboard.data.navigation.CourseToolSettings,
                 blackboard.persist.Id, blackboard.persist.impl.InMemoryStore, blackboard.platform.branding.common.ColorPalette,
                 blackboard.platform.branding.common.Theme, blackboard.platform.branding.common.ThemeType,
                 blackboard.platform.institutionalhierarchy.service.Node, blackboard.platform.plugin.ContentHandler,
                 blackboard.platform.plugin.ContentHandlerType, blackboard.platform.plugin.PlugIn,
                 blackboard.servlet.data.ngui.FilePickerFile, blackboard.servlet.data.ngui.FilePickerFileImpl,
                 blackboard.servlet.tags.ngui.picker.NodePickerView, java.util.Arrays, java.util.Calendar, java.util.GregorianCalendar" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 6: the pickers, in the page frame, for a course, its content, themes,
     palettes, hierarchy nodes and mashups put into the store. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  Course course = new Course("_6_1", "Pickers course");
  course.setCourseId("PICK101");
  store.put(Course.class, course.getId(), course);
  Content folder = new Content("_61_1", "Week 1", Id.UNSET_ID, true);
  store.put(Content.class, folder.getId(), folder);

  ThemeType themeType = new ThemeType("2012");
  store.put(ThemeType.class, "2012", themeType);
  Theme theme = new Theme("_62_1", "default", true);
  theme.setThemeTypeId(themeType.getId());
  store.put(Theme.class, theme.getId(), theme);
  ColorPalette ocean = new ColorPalette();
  ocean.setName("colorpalette.ocean");
  ocean.setExtRef("ocean");
  store.put(ColorPalette.class, "ocean", ocean);

  Node college = new Node("_63_1", "College of Arts");
  Node history = new Node("_64_1", "History Department");
  store.put(Node.class, college.getNodeId(), college);
  store.put(Node.class, history.getNodeId(), history);
  pageContext.setAttribute("attachedNodes", Arrays.asList(new NodePickerView(college, NodePickerView.Status.Existing),
                                                          new NodePickerView(history, NodePickerView.Status.Added)));

  PlugIn plugIn = new PlugIn(Id.generateId(new blackboard.persist.DataType(PlugIn.class), "_65_1"));
  store.put(PlugIn.class, "_65_1", plugIn);
  ContentHandler videos = new ContentHandler("_66_1", "Video Mashup", "/webapps/mashups/create.jsp", plugIn.getId());
  store.put(ContentHandlerType.class, "_66_1", new ContentHandlerType(videos.getId(), ContentHandlerType.ActionType.mashup));
  store.put(CourseToolSettings.class, "_6_1/_66_1", new CourseToolSettings(course.getId(), videos, true));

  FilePickerFileImpl syllabus = new FilePickerFileImpl("_67_1", "syllabus.pdf", "/courses/PICK101/syllabus.pdf");
  syllabus.setStorageLocation(FilePickerFile.StorageLocation.LOCAL);
  syllabus.setType("PDF");
  syllabus.setSize("12 KB");
  FilePickerFileImpl reading = new FilePickerFileImpl("_68_1", "reading.docx", "/bbcswebdav/xid-68_1");
  reading.setStorageLocation(FilePickerFile.StorageLocation.CONTENT_SYSTEM);
  reading.setSize("40 KB");
  pageContext.setAttribute("attachedFiles", Arrays.asList(syllabus, reading));
  pageContext.setAttribute("dueDate", new GregorianCalendar(2020, Calendar.JANUARY, 31, 13, 5));
  pageContext.setAttribute("openDate", new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 9, 0));
  pageContext.setAttribute("closeDate", new GregorianCalendar(2020, Calendar.FEBRUARY, 8, 17, 0));
%>
<bbNG:genericPage title="Pickers" ctxId="ctx">
  <form id="copyForm" action="#">
    <bbNG:courseFilesExcludeFoldersPicker courseId="PICK101" formId="copyForm" />
    <bbNG:multiUserPicker elementId="recipients" label="Recipients" enrollType="Enrolled" hideGuest="true" entitlementFilter="course.user.VIEW" />
  </form>
  <bbNG:dataCollection id="pickersForm">
    <bbNG:step title="Dates and colours" id="datesStep">
      <bbNG:dataElement label="Due date" isRequired="true">
        <bbNG:datePicker baseFieldName="due" showTime="true" dateTimeValue="${dueDate}" timeInterval="15" label="Due" helpText="When the work is due." />
      </bbNG:dataElement>
      <bbNG:dataElement label="Availability">
        <bbNG:dateRangePicker baseFieldName="avail" showTime="true" startDateTime="${openDate}" endDateTime="${closeDate}" startCaption="Open from" endCaption="Open until" uncheckEndCheckbox="true" />
      </bbNG:dataElement>
      <bbNG:dataElement label="Text colour">
        <bbNG:colorPicker name="textColor" title="Pick the text colour" initialColor="3AF" />
      </bbNG:dataElement>
      <bbNG:dataElement label="Colour palette">
        <bbNG:colorPalettePicker name="palette" value="ocean" showDownloadButton="true" />
      </bbNG:dataElement>
    </bbNG:step>
    <bbNG:step title="Files and nodes" id="filesStep">
      <bbNG:dataElement label="Attachments">
        <bbNG:filePicker baseElementName="attachments" var="file" allowMultipleFiles="true" attachedFiles="${attachedFiles}" showSpecialAction="true">
          <bbNG:filePickerListElement type="FILE_NAME" />
          <bbNG:filePickerListElement type="SIZE" />
          <bbNG:pickerListElement id="owner" title="Owner" cellGeneratorFunction="widget.FilePicker.cellGenerators.custom">Instructor</bbNG:pickerListElement>
          <bbNG:filePickerListElement type="REMOVE" />
        </bbNG:filePicker>
      </bbNG:dataElement>
      <bbNG:dataElement label="Picture">
        <bbNG:filePicker baseElementName="picture" var="picture" mode="INLINE_SINGLE_LOCAL_FILE_ONLY" required="true" />
      </bbNG:dataElement>
      <bbNG:dataElement label="Hierarchy nodes">
        <bbNG:nodePicker baseElementName="nodes" var="node" attachedNodes="${attachedNodes}">
          <bbNG:nodePickerListElement type="Name" />
          <bbNG:nodePickerListElement type="PrimaryNode" isPrimary="${index == 0}" />
          <bbNG:nodePickerListElement type="Remove" />
        </bbNG:nodePicker>
      </bbNG:dataElement>
    </bbNG:step>
  </bbNG:dataCollection>
  <bbNG:mashupPicker id="mashups" courseId="_6_1" contentId="_61_1" />
</bbNG:genericPage>
