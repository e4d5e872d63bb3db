/*
 * Drives the collaboration tags (layout columns, panels, entries, instructions, templates and the
 * contributor list) on one mock page per test. Each tag is built through a helper that sets the
 * page, the parent and an optional body. Children end before their parent. Columns hand their
 * bodies to the collab tag, which writes them when it ends, while panels, legends and entry-free
 * tags write when they themselves end. Orphaned parts must fail with a JspException. The @After
 * hook clears the in-memory store that the contributor test fills.
 */
package blackboard.servlet.tags.ngui.collab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeWithAttemptScore;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.TestPages;
import blackboard.servlet.data.CollabContributor;

import java.util.Arrays;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockPageContext;

public class CollabTagsTest
{
  /**
   * A new page for each test, so output from one test never mixes into another's.
   */
  private MockPageContext _page;

  @Before
  public void setUp()
  {
    _page = TestPages.pageFor("instructor");
  }

  @After
  public void tearDown()
  {
    InMemoryStore.getInstance().clear();
  }

  /**
   * Generic, so each call returns the concrete tag type and further setters can be chained.
   */
  private <T extends BodyTagSupport> T tag(T tag, Tag parent, String body)
  {
    tag.setPageContext(_page);
    tag.setParent(parent);
    // A null body leaves the tag without body content, which the empty-body tests rely on.
    if (body != null)
    {
      tag.setBodyContent(new MockBodyContent(body, (HttpServletResponse)_page.getResponse()));
    }
    return tag;
  }

  @Test
  public void collabWritesTheColumnsItsChildrenGave() throws Exception
  {
    CollabTag collab = tag(new CollabTag(), null, null);
    collab.setCssPrefix("blog");
    // The collab tag's CSS prefix is put in front of each column's class name, giving
    // blogleftColumn here.
    tag(new CollabLeftColumnTag(), collab, "<p>left</p>").doEndTag();
    tag(new CollabRightColumnTag(), collab, "<p>right</p>").doEndTag();
    collab.doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<div class=\"blogleftColumn collabLeftColumn\"><p>left</p></div>"));
    assertTrue(html, html.contains("<div class=\"blogrightColumn collabRightColumn\"><p>right</p></div>"));
  }

  @Test
  public void panelsAndLegendTakeThePrefixOfTheirCollab() throws Exception
  {
    CollabTag collab = tag(new CollabTag(), null, null);
    collab.setCssPrefix("wiki");
    CollabPanelTag panel = tag(new CollabPanelTag(), collab, "Pages");
    panel.setPanelId("pages");
    panel.setTitle("All pages");
    panel.doEndTag();
    CollabPanelTag hidden = tag(new CollabPanelTag(), collab, "Secret");
    // A panel set invisible writes nothing, so its body Secret never appears.
    hidden.setVisible(false);
    hidden.doEndTag();
    tag(new CollabPanelLegendTag(), collab, "Legend").doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<div id=\"pages\" class=\"wikipanel collabPanel\">"));
    assertTrue(html, html.contains("All pages</a></h3>"));
    assertTrue(html, html.contains("<div class=\"wikipanelContent\">Pages</div>"));
    assertFalse(html, html.contains("Secret"));
    assertTrue(html, html.contains("<div class=\"wikipanelLegend collabPanelLegend\">Legend</div>"));
  }

  @Test
  public void partsOutsideTheirParentFail() throws Exception
  {
    // Each orphan has a body but no parent and must fail in doEndTag with a "must be defined
    // within" message.
    for (BodyTagSupport orphan : Arrays.asList(new CollabPanelTag(), new CollabLeftColumnTag(),
                                               new CollabEntryDateTag(), new CollabEntryCommentsTag()))
    {
      try
      {
        tag(orphan, null, "x").doEndTag();
        // The message is the tag's class name, so a failure report shows which orphan was
        // accepted.
        fail(orphan.getClass().getSimpleName());
      }
      catch (JspException e)
      {
        assertTrue(e.getMessage(), e.getMessage().contains("must be defined within"));
      }
    }
  }

  @Test
  public void entryJoinsItsHeaderDateContentAndComments() throws Exception
  {
    // The entry is created first and given to each part as its parent. The parts end before the
    // entry, and the entry's end puts them together.
    CollabEntryTag entry = tag(new CollabEntryTag(), null, null);
    entry.setCssClass("blogEntry");
    CollabEntryHeaderTag header = tag(new CollabEntryHeaderTag(), entry, "Week one");
    header.setName("Ann");
    header.setNameAnchor("e1");
    header.setButtonUrl("edit.jsp");
    header.setButtonLabel("Edit");
    header.doEndTag();
    CollabEntryDateTag date = tag(new CollabEntryDateTag(), entry, "Monday");
    date.setCssClass("posted");
    date.doEndTag();
    tag(new CollabEntryContentTag(), entry, "Hello").doEndTag();
    CollabEntryCommentsTag comments = tag(new CollabEntryCommentsTag(), entry, null);
    comments.setJsProxy("proxy");
    comments.setEntryId("e1");
    // One comment gives the label Comment (1), and the limit of 200 becomes a maxlength attribute.
    comments.setNumComments(1);
    comments.setCanComment(true);
    comments.setMaxCommentLen(200);
    comments.doEndTag();
    entry.doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<div class=\"collabEntry blogEntry\">"));
    assertTrue(html, html.contains("<a name=\"e1\"></a>Ann</span>"));
    assertTrue(html, html.contains("href=\"edit.jsp\""));
    assertTrue(html, html.contains(">Edit</a>"));
    assertTrue(html, html.contains("<div class=\"entryDate posted\">Monday</div>"));
    assertTrue(html, html.contains(">Hello</div>"));
    assertTrue(html, html.contains("Comment (1)"));
    assertTrue(html, html.contains("maxlength=\"200\""));
  }

  @Test
  public void entryWithEmptyDateAndContentStillRenders() throws Exception
  {
    CollabEntryTag entry = tag(new CollabEntryTag(), null, null);
    entry.setCssClass("blogEntry");
    // Date and content are given no body at all, yet the entry must still write its wrapper div.
    tag(new CollabEntryDateTag(), entry, null).doEndTag();
    tag(new CollabEntryContentTag(), entry, null).doEndTag();
    entry.doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<div class=\"collabEntry blogEntry\">"));
  }

  @Test
  public void columnsPanelAndInstructionsWithoutABodyStillRender() throws Exception
  {
    CollabTag collab = tag(new CollabTag(), null, null);
    collab.setCssPrefix("blog");
    tag(new CollabLeftColumnTag(), collab, null).doEndTag();
    tag(new CollabRightColumnTag(), collab, null).doEndTag();
    CollabPanelTag panel = tag(new CollabPanelTag(), collab, null);
    panel.setPanelId("empty");
    panel.doEndTag();
    // The instructions tag runs here with neither a parent nor a body.
    tag(new CollapsibleInstructionsTag(), null, null).doEndTag();
    collab.doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<div class=\"blogpanelContent\"></div>"));
    assertTrue(html, html.contains("<div class=\"blogleftColumn collabLeftColumn\"></div>"));
    assertTrue(html, html.contains("<div class=\"blogrightColumn collabRightColumn\"></div>"));
  }

  @Test
  public void instructionsFollowTheUsersLastChoice() throws Exception
  {
    CollapsibleInstructionsTag shown = tag(new CollapsibleInstructionsTag(), null, "Post weekly.");
    shown.setExpandMsg("Show");
    shown.setCollapseMsg("Hide");
    shown.doEndTag();
    // Storing FALSE under the user's permanent key folds the next instructions block. The first
    // block was rendered with nothing stored and came out expanded.
    UserDataServiceFactory.getInstance().setStringIgnoreError("collab.instructionsExpanded", "FALSE",
                                                              UserDataService.Scope.PERMANENT);
    CollapsibleInstructionsTag folded = tag(new CollapsibleInstructionsTag(), null, "Post weekly.");
    folded.setExpandMsg("Show");
    folded.setCollapseMsg("Hide");
    folded.doEndTag();
    // Removes the stored choice so it does not carry over to later renders.
    UserDataServiceFactory.getInstance().removeValue("collab.instructionsExpanded", UserDataService.Scope.PERMANENT);
    String html = TestPages.output(_page);
    // Searching from one past the first match skips the first block and finds where the second
    // begins. Output before that point belongs to the expanded block, and output after it to the
    // folded one.
    int second = html.indexOf("collapsibleInstructions", html.indexOf("collapsibleInstructions") + 1);
    assertTrue(html, html.substring(0, second).contains("aria-expanded=\"true\">Hide</a>"));
    assertTrue(html, html.substring(second).contains("aria-expanded=\"false\">Show</a>"));
    // The folded block's body is still written but hidden with display:none.
    assertTrue(html, html.substring(second).contains("style=\"display:none\">Post weekly.</div>"));
  }

  @Test
  public void templatesAndLegend() throws Exception
  {
    CollabTemplatesTag templates = tag(new CollabTemplatesTag(), null, null);
    templates.setJsProxy("proxy");
    templates.doEndTag();
    tag(new ViewContributorsLegendTag(), null, null).doEndTag();
    // Output builds up on the same page, so each later read also includes this earlier output.
    String plain = TestPages.output(_page);
    assertTrue(plain, plain.contains("data-proxy=\"proxy\""));
    // Without canGrade, the legend leaves out the Needs grading entry.
    assertFalse(plain, plain.contains("Needs grading"));
    ViewContributorsLegendTag grading = tag(new ViewContributorsLegendTag(), null, null);
    grading.setCanGrade(true);
    grading.doEndTag();
    // Only the second legend has canGrade set, so the Needs grading text found here comes from it.
    assertTrue(TestPages.output(_page).contains("Needs grading"));
  }

  @Test
  public void contributorsStepToTheirNeighboursAndShowGrades() throws Exception
  {
    InMemoryStore store = InMemoryStore.getInstance();
    store.put(CourseMembership.class, "_1_1/ann", new CourseMembership(CourseMembership.Role.STUDENT));
    store.put(CourseMembership.class, "_1_1/bob", new CourseMembership(CourseMembership.Role.STUDENT));
    store.put(User.class, "ann", new User("ann"));
    Id ann = Id.valueOf(CourseMembership.DATA_TYPE, "_1_1/ann");
    Id bob = Id.valueOf(CourseMembership.DATA_TYPE, "_1_1/bob");
    Id item = Id.valueOf(GradableItem.DATA_TYPE, "_9_1");
    // Only Ann has a stored grade; Bob has none.
    store.put(GradeWithAttemptScore.class, "ann", new GradeWithAttemptScore(item, ann, 4, true));
    ViewContributorsTag tag = tag(new ViewContributorsTag(), null, null);
    tag.setContributors(Arrays.asList(new CollabContributor(ann, "Ann", 2, true, false, "ann.jsp"),
                                      new CollabContributor(bob, "Bob", 0, false, true, "bob.jsp")));
    // Bob is the current user and the last in the list, so the previous link points to Ann and the
    // next link falls back to the show-all URL.
    tag.setCourseUserId(bob);
    tag.setOutcomeDefinitionId("_9_1");
    tag.setShowAllUsersUrl("all.jsp");
    tag.doEndTag();
    String html = TestPages.output(_page);
    assertTrue(html, html.contains("<a class=\"prevContributor\" href=\"ann.jsp\">&lt; Ann</a>"));
    assertTrue(html, html.contains("<a class=\"nextContributor\" href=\"all.jsp\">Show all &gt;</a>"));
    assertTrue(html, html.contains("data-user-id=\"_ann_1\""));
    assertTrue(html, html.contains("<a href=\"bob.jsp\">Bob</a>"));
    assertTrue(html, html.contains("title=\"Needs grading\">!</span>"));
    // After rendering, the tag leaves a session attribute whose name joins collab.gradesByStudent,
    // the outcome id _9_1 and version; its value must be 4L.
    assertEquals(4L, _page.getSession().getAttribute("collab.gradesByStudent_9_1version"));
  }
}
