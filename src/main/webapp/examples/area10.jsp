<%@ page contentType="text/html; charset=UTF-8"
         import="java.util.*,blackboard.data.course.Course,blackboard.data.navigation.NavigationItem,blackboard.persist.impl.InMemoryStore,blackboard.platform.context.ContextManagerFactory,blackboard.platform.integration.launch.LaunchHandler,blackboard.servlet.tags.login.LoginErrorMessageTag,blackboard.base.FormattedText,blackboard.data.announcement.Announcement,blackboard.data.gradebook.impl.Attempt,blackboard.data.user.User,blackboard.persist.Id,blackboard.platform.nautilus.internal.NotificationItem,blackboard.platform.nautilus.internal.NotificationItemRecipient" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%@ taglib uri="/bbLogin" prefix="bbLogin" %>
<%-- Example page of area 10: login page tags, navigation, grade, LOR and toggle tags, and a script calling a facade.
     Call with nav_bridge=area10_bridge. --%>
<%
  InMemoryStore store = InMemoryStore.getInstance();
  Course course = new Course("_10_1", "Chemistry 201");
  store.put(Course.class, course.getId(), course);
  NavigationItem bridge = new NavigationItem("area10_bridge", "Grade Center bridge", "/webapps/gradebook/", null);
  bridge.setBridge(true);
  store.put(NavigationItem.class, bridge.getInternalHandle(), bridge);
  NavigationItem tool = new NavigationItem("area10_tool", "Announcements", "/webapps/taglibs/examples/area10.jsp?view=announcements", null);
  store.put(NavigationItem.class, tool.getInternalHandle(), tool);
  NavigationItem folder = new NavigationItem("area10_folder", "Lab folder",
      "/webapps/blackboard/content/listContent.jsp?course_id=@X@course.pk_string@X@&content_id=@X@content.pk_string@X@", null);
  store.put(NavigationItem.class, folder.getInternalHandle(), folder);
  // The context filter ran before the course was stored: set the request's context again.
  ContextManagerFactory.getInstance().setContext(request);

  LoginErrorMessageTag.enforceUserMessageOnLoginPage(request, "Wrong password for <b>jdoe</b>.");
  pageContext.setAttribute("courseType", LaunchHandler.Type.Course);
  pageContext.setAttribute("courseId", course.getId());
  pageContext.setAttribute("toolUrl", "/webapps/taglibs/tool?x=1");
  Map<String, Object> counts = new LinkedHashMap<String, Object>();
  counts.put("7", "Last 7 days");
  counts.put("30", "Last 30 days");
  request.setAttribute("ActivityCounterData", counts);

  store.put(Announcement.class, "a1", new Announcement("Maintenance", Announcement.Type.SYSTEM,
      new FormattedText("<p>The system is down on <b>Sunday</b>.</p>", FormattedText.Type.HTML)));
  store.put(Announcement.class, "a2", new Announcement("Welcome back", Announcement.Type.SYSTEM,
      new FormattedText("Classes start Monday.", FormattedText.Type.PLAIN_TEXT)));
  store.put(Announcement.class, "a3", new Announcement("Lab safety", Announcement.Type.COURSE,
      new FormattedText("Wear goggles.", FormattedText.Type.HTML)));
  User ann = new User("alee");
  ann.setGivenName("Ann");
  ann.setFamilyName("Lee");
  store.put(User.class, ann.getUserName(), ann);
  Attempt attempt = new Attempt("_5_1", ann, Attempt.Status.NEEDS_GRADING, new Date(0));
  store.put(Attempt.class, attempt.getId(), attempt);
  // A notification for the instructor, which the page's script counts through the notification facade.
  NotificationItem note = new NotificationItem("_7_1", "AS", "AS_AVAIL", Id.valueOf(Attempt.DATA_TYPE, "_3_1"), course.getId());
  note.setTitle("Lab report 1 is available");
  store.put(NotificationItem.class, note.getId(), note);
  NotificationItemRecipient toMe = new NotificationItemRecipient("_8_1", note.getId(),
      ContextManagerFactory.getInstance().getContext().getUser().getId(), NotificationItemRecipient.Type.RECEIVER);
  store.put(NotificationItemRecipient.class, toMe.getId(), toMe);
%>
<bbNG:genericPage title="Area 10 example" ctxId="ctx">
  <div id="loginArea">
    <bbUI:loginHeaderIcon loginCssClass="loginLogo" customizedCssClass="customLogo" title="Home" headerText="Learning Environment" />
    <bbUI:loginHeaderIcon loginCssClass="footerLogo" />
    <bbUI:gatewayAccessibility />
    <bbUI:loginErrorMessage />
    <bbUI:welcomeArea welcomeImgAlt="Product" />
    <bbLogin:loginForm target="_top" showCreateAccount="${true}" createAccountText="New here?" createAccountLink="/webapps/taglibs/register" createAccountLinkText="Register" />
    <bbLogin:gatewayButtons titleText="Visitors" />
  </div>
  <bbUI:gatewayLocalePicker />
  <bbUI:systemAnnouncements maxItems="2" />
  <bbUI:lorHeaders />
  <p id="bridgeUrl">/webapps/gradebook/?<bbUI:bridge item="area10_bridge" /></p>
  <form id="bridgeForm"><bbUI:bridge item="area10_bridge" form="true" /></form>
  <p id="parametersUrl"><bbUI:parameters /></p>
  <form id="parametersForm"><bbUI:parameters form="true" /></form>
  <bbUI:parameters appendTo="toolUrl" />
  <p id="appendedUrl">${toolUrl}</p>
  <p id="toolLink"><bbUI:url navItem="area10_tool" contextParameters="course_id=_10_1" /></p>
  <p id="folderLink"><bbUI:url navItem="area10_folder" contextParameters="content_id=_101_1" /></p>
  <p id="launch"><a href="<bbUI:launchUrl type="${courseType}" id="${courseId}" />" target="<bbUI:launchUrlTarget url="http://elsewhere.example.com/page" />">Launch</a></p>
  <bbUI:featureToggle featureName="area10Feature"><p id="newFeature">The new feature.</p></bbUI:featureToggle>
  <bbUI:featureToggle featureName="area10Feature" reverseVisibility="true"><p id="oldFeature">The feature as it was.</p></bbUI:featureToggle>
  <bbUI:activityCountOptions />
  <bbNG:actionControlBar id="attemptBar" showWhenEmpty="true">
    <bbUI:attemptStatusPanelButton onSubmit="checkGrade()" />
    <bbUI:jumpToPanelButton formElementsToIgnore="gradeNotes" />
  </bbNG:actionControlBar>
  <bbNG:genericSubmit>
    <bbUI:attemptNavButtons onSubmit="checkGrade()" />
  </bbNG:genericSubmit>
  <bbUI:bottomNavBar onSubmit="checkGrade()" />
  <bbUI:bottomNavBar interactiveTool="true" label="Done" cancelUrl="/webapps/taglibs/" />
  <script type="text/javascript" src="/webapps/taglibs/dwr/engine.js"></script>
  <script type="text/javascript" src="/webapps/taglibs/dwr/interface/UserDataDWRFacade.js"></script>
  <script type="text/javascript" src="/webapps/taglibs/dwr/interface/NautilusViewDWRFacade.js"></script>
  <script type="text/javascript">
    UserDataDWRFacade.setStringPermScope('area10.lastVisit', new Date().toISOString());
    NautilusViewDWRFacade.getUnreadCountViewInfo('_10_1', function(info) { document.title += ' (' + (info.unreadCounts.AS || 0) + ')'; });
  </script>
</bbNG:genericPage>
