/*
 * Tests the attempt navigation tags of the grading pages: the button list from
 * AttemptNavButtonsTag.getNavButtons, the HTML from AttemptStatusPanelButtonTag.getNavBarHtml for
 * top and bottom bars, and whole tag runs. In one run, an anonymous-grading panel hides the
 * student from a later BottomNavBarTag on the same page. Attempts are put into InMemoryStore, and
 * request parameters such as attempt_id, numAttempts and currentAttemptIndex drive the output. The
 * store is cleared after each test.
 */
package blackboard.servlet.tags.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.user.User;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.TestPages;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.tags.ngui.actioncontrol.ActionControlBarTag;

import java.util.Date;
import java.util.List;

import javax.servlet.jsp.tagext.Tag;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class AttemptNavigationTest
{
  @After
  public void clear()
  {
    InMemoryStore.getInstance().clear();
  }

  /**
   * Builds an instructor page and sets request parameters from name, value pairs. An odd number of
   * arguments throws ArrayIndexOutOfBoundsException at the last name.
   */
  private static MockPageContext page(String... params)
  {
    MockPageContext page = TestPages.pageFor("instructor");
    for (int i = 0; i < params.length; i += 2)
    {
      ((MockHttpServletRequest)page.getRequest()).setParameter(params[i], params[i + 1]);
    }
    return page;
  }

  /**
   * Renders the buttons as their ids in order, with a trailing * on the primary one, e.g.
   * "cancelButton saveAndExitButton*".
   */
  private static String ids(List<GenericSubmitButton> buttons)
  {
    StringBuilder sb = new StringBuilder();
    for (GenericSubmitButton b : buttons)
    {
      sb.append(b.getId()).append(b.getIsPrimary() ? "* " : " ");
    }
    return sb.toString().trim();
  }

  @Test
  public void navButtonsOfferSaveAndNextOnlyWhileAnotherAttemptFollows()
  {
    MockHttpServletRequest request = (MockHttpServletRequest)page().getRequest();
    // With an onclick and the fifth argument true, Save and Next is offered and is primary; with
    // that argument false it is gone and Save and Exit becomes primary.
    assertEquals("cancelButton saveAndExitButton saveAndNextButton*",
                 ids(AttemptNavButtonsTag.getNavButtons(request, "check()", false, true, true, false)));
    assertEquals("cancelButton saveAndExitButton*",
                 ids(AttemptNavButtonsTag.getNavButtons(request, "check()", false, true, false, false)));
    // With a null onclick and either the last or the third argument true, only Cancel is left,
    // even though the fifth argument is true.
    assertEquals("cancelButton", ids(AttemptNavButtonsTag.getNavButtons(request, null, false, true, true, true)));
    assertEquals("cancelButton", ids(AttemptNavButtonsTag.getNavButtons(request, null, true, true, true, false)));
    // In single-attempt mode the exit button is relabelled Submit and its onclick calls
    // saveAndExit with null.
    request.setParameter("singleAttempt", "true");
    List<GenericSubmitButton> single = AttemptNavButtonsTag.getNavButtons(request, null, false, true, true, false);
    assertEquals("cancelButton saveAndExitButton*", ids(single));
    assertEquals("Submit", single.get(1).getLabel());
    assertEquals("return theAttemptNavController.saveAndExit(null);", single.get(1).getOnClick());
  }

  @Test(expected = IllegalArgumentException.class)
  public void navButtonsNeedASubmitTag()
  {
    AttemptNavButtonsTag tag = new AttemptNavButtonsTag();
    // Attempt 1 of 2 with no submit action set is expected to make doTag throw
    // IllegalArgumentException.
    tag.setJspContext(page("currentAttemptIndex", "1", "numAttempts", "2"));
    tag.doTag();
  }

  @Test
  public void theNavBarShowsThePositionTheUserAndTheStatus()
  {
    User ann = new User("alee");
    ann.setGivenName("Ann");
    ann.setFamilyName("Lee");
    Attempt attempt = new Attempt("_5_1", ann, Attempt.Status.COMPLETED, new Date(0));
    InMemoryStore.getInstance().put(Attempt.class, attempt.getId(), attempt);
    // At attempt 3 of 3 the position reads "Attempt 3 of 3", Next is a disabled span while
    // prevAttempt stays a control, the name and status come from the stored attempt, and the
    // viewInfo parameter is HTML-escaped.
    String html = AttemptStatusPanelButtonTag.getNavBarHtml(
        page("attempt_id", "_5_1", "numAttempts", "3", "currentAttemptIndex", "3", "viewInfo", "<i>All</i>"),
        false, null, "gradeInfoHeader", "", false);
    assertTrue(html, html.contains("<span id=\"currentAttemptInfo\">Attempt 3 of 3</span>"));
    assertTrue(html, html.contains("<span id=\"currentUserInfo\">Ann Lee ("));
    assertTrue(html, html.contains("<div class=\"attemptStatus\" id=\"statusInfo\">Completed</div>"));
    assertTrue(html, html.contains("<p class=\"viewInfo\" id=\"viewInfo\">&lt;i&gt;All&lt;/i&gt;</p>"));
    assertTrue(html, html.contains("id=\"prevAttempt\"") && html.contains("<span class=\"disabled\">Next</span>"));
    assertTrue(html, html.contains("class=\"userNametag\" data-user-id=\"_alee_1\""));
    // Drawing the top bar also queues an onload snippet for the attempt nav controller.
    assertTrue(JspResourceIncludeUtil.getThreadInstance().getOnLoadJsSnippets()
        .contains("attempt_nav_controller.stealSubmitButtons();"));
  }

  @Test
  public void theBottomBarOfAnInteractiveToolCarriesItsOwnButtonsAndNoFilterInfo()
  {
    // The bottom bar passes BottomNavBarTag's id suffix, so its ids end in _bottom. At attempt 1
    // of 2 Previous is disabled. Attempt _9_1 is not in the store, and its status div is empty.
    String html = AttemptStatusPanelButtonTag.getNavBarHtml(
        page("attempt_id", "_9_1", "numAttempts", "2", "currentAttemptIndex", "1"), true, "check()",
        "gradeInfoFooter", BottomNavBarTag.BOTTOM_NAV_BAR_ID_SUFFIX, false);
    assertFalse(html, html.contains("viewInfo"));
    assertTrue(html, html.contains("<span class=\"disabled\">Previous</span>") && html.contains("id=\"nextAttempt_bottom\""));
    assertTrue(html, html.contains("id=\"cancelButton_bottom\""));
    assertTrue(html, html.contains("<div class=\"attemptStatus\" id=\"statusInfo_bottom\"></div>"));
    // This bar queues no onload snippet.
    assertTrue(JspResourceIncludeUtil.getThreadInstance().getOnLoadJsSnippets().isEmpty());
  }

  @Test
  public void anonymousGradingNamesTheAttemptByItsKeyAndHidesTheAvatar() throws Exception
  {
    // A groupAttemptId of _42_1 under anonymous grading is shown as "Group 42" under a Group
    // label, with no userNametag avatar.
    MockPageContext page = page("groupAttemptId", "_42_1");
    AttemptStatusPanelButtonTag tag = new AttemptStatusPanelButtonTag();
    tag.setPageContext(page);
    tag.setParent(new ActionControlBarTag());
    tag.setGradingAnonymousItem(true);
    tag.doStartTag();
    try
    {
      String html = AttemptStatusPanelButtonTag.getNavBarHtml(page, false, null, "x", "", false);
      assertTrue(html, html.contains("<span class=\"label\">Group</span> <span id=\"currentUserInfo\">Group 42</span>"));
      assertFalse(html, html.contains("userNametag"));
    }
    finally
    {
      // reset sits in a finally block, so it runs even when an assertion above fails.
      tag.reset();
    }
  }

  @Test
  public void theBottomBarOfAnAnonymousGradingPageHidesTheStudentToo() throws Exception
  {
    Attempt attempt = new Attempt("_5_1", new User("alee"), Attempt.Status.COMPLETED, new Date(0));
    InMemoryStore.getInstance().put(Attempt.class, attempt.getId(), attempt);
    MockPageContext page = page("attempt_id", "_5_1");
    AttemptStatusPanelButtonTag panel = new AttemptStatusPanelButtonTag();
    panel.setPageContext(page);
    panel.setParent(new ActionControlBarTag());
    panel.setGradingAnonymousItem(true);
    // The panel's start and end tags run before the bar's on the same page. The bar's output then
    // shows "Student 5" for attempt _5_1 and no userNametag.
    panel.doStartTag();
    panel.doEndTag();
    BottomNavBarTag bar = new BottomNavBarTag();
    bar.setPageContext(page);
    bar.doStartTag();
    bar.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("<span id=\"currentUserInfo_bottom\">Student 5</span>"));
    assertFalse(html, html.contains("userNametag"));
  }

  @Test
  public void smartPanelsAndBarsOfInteractiveToolsStayHiddenOutsideAGradingSequence() throws Exception
  {
    // No attempt parameters are set, so there is no grading sequence: the smart jump panel skips
    // its body and queues no JS file.
    MockPageContext page = page();
    JumpToPanelButtonTag jump = new JumpToPanelButtonTag();
    jump.setPageContext(page);
    jump.setSmartDisplay(true);
    assertEquals(Tag.SKIP_BODY, jump.doStartTag());
    assertEquals(Tag.EVAL_PAGE, jump.doEndTag());
    assertTrue(JspResourceIncludeUtil.getThreadInstance().getJsFiles().isEmpty());

    BottomNavBarTag bar = new BottomNavBarTag();
    bar.setPageContext(page);
    // An interactive-tool bar outside a sequence still writes its cancel URL and the OK text, but
    // no attemptNavBar markup.
    bar.setInteractiveTool(true);
    bar.setCancelUrl("/webapps/taglibs/done");
    bar.doStartTag();
    bar.doEndTag();
    String html = TestPages.output(page);
    assertTrue(html, html.contains("/webapps/taglibs/done") && html.contains("OK"));
    assertFalse(html, html.contains("attemptNavBar"));
  }
}
