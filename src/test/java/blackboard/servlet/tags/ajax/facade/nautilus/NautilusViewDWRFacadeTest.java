/*
 * Tests NautilusViewDWRFacade against an in-memory store. setUp seeds a user named instructor, the
 * course _10_1 and two modules, AS and EW, each with one event AS_AVAIL or EW_AVAIL whose open and
 * mail actions are URL templates. notify stores a notification item with its recipients, and fails
 * with wrap checks the message carried by the cause of an IllegalStateException. After each test
 * the user's cache is cleared and the store emptied, so loaded notifications and stored records do
 * not carry into the next test.
 */
package blackboard.servlet.tags.ajax.facade.nautilus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.data.course.Course;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.nautilus.DiscoverableModule;
import blackboard.platform.nautilus.internal.NautilusAction;
import blackboard.platform.nautilus.internal.NautilusEvent;
import blackboard.platform.nautilus.internal.NautilusSource;
import blackboard.platform.nautilus.internal.NotificationItem;
import blackboard.platform.nautilus.internal.NotificationItemRecipient;
import blackboard.platform.nautilus.internal.NotificationItemRecipient.Type;
import blackboard.platform.nautilus.service.internal.NautilusCache;
import blackboard.servlet.TestPages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NautilusViewDWRFacadeTest
{
  /**
   * Source filter passed to the view calls, so EW notifications are left out of those views.
   */
  private static final String[] AS = { "AS" };
  /**
   * Shared instance; clear() empties it after each test.
   */
  private final InMemoryStore _store = InMemoryStore.getInstance();
  /**
   * Id of the instructor user, needed to clear that user's cache afterwards.
   */
  private Id _me;

  @Before
  public void setUp()
  {
    // The view is later expected to report instructor as its user, and dismissal rules are checked
    // against this user.
    TestPages.pageFor("instructor");
    // Taken from a fresh User with the stored name, so it is expected to equal the stored user's
    // id.
    _me = new User("instructor").getId();
    _store.put(User.class, "instructor", new User("instructor"));
    Course course = new Course("_10_1", "Chemistry");
    _store.put(Course.class, course.getId(), course);
    for (String source : new String[] { "AS", "EW" })
    {
      // The placeholders are filled from the notification; in actionsLeadWhereTheirToolSays,
      // {courseId} gives _10_1 and {sourceId} gives _3_1_1.
      NautilusAction open = new NautilusAction("open", "action.open", "/webapps/" + source + "?course_id={courseId}&id={sourceId}");
      NautilusAction mail = new NautilusAction("mail", "action.mail", "/webapps/mail?to={userId}&about={sourceId}");
      // open is the action later found as the default receiver action of AS_AVAIL; mail is the one
      // reached through handleActorAction.
      NautilusEvent event = new NautilusEvent(source + "_AVAIL", "event.avail", null, new NautilusAction[] { open },
                                              new NautilusAction[] { mail });
      _store.put(DiscoverableModule.class, source, new DiscoverableModule(new NautilusSource(source, "source.name"),
                                                                          "nautilus", Collections.singletonList(event)));
    }
  }

  @After
  public void clear()
  {
    NautilusCache.getInstance().clearCache(_me);
    _store.clear();
  }

  private NotificationItem notify(String id, String source, String parentId, String... recipients)
  {
    NotificationItem item = new NotificationItem(id, source, source + "_AVAIL", Id.valueOf(Course.DATA_TYPE, "_3" + id), 
                                                 Id.valueOf(Course.DATA_TYPE, "_10_1"));
    // Items with the same parent id are shown as one notification, as the first test checks with
    // "thread".
    item.setParentId(parentId);
    _store.put(NotificationItem.class, item.getId(), item);
    for (String r : recipients)
    {
      String[] parts = r.split("@");
      NotificationItemRecipient recipient = new NotificationItemRecipient(parts[0], item.getId(), new User(parts[1]).getId(),
                                                                          Type.RECEIVER);
      // e.g. "_11_1@ann@_6_1" splits into three parts, so recipient _11_1 goes into group _6_1.
      if (parts.length > 2)
      {
        recipient.setGroupId(Id.valueOf(Course.DATA_TYPE, parts[2]));
      }
      _store.put(NotificationItemRecipient.class, recipient.getId(), recipient);
    }
    return item;
  }

  /**
   * A call that returns normally reaches fail(), whose AssertionError is not caught here, so the
   * test fails.
   */
  private static void fails(String message, Runnable call)
  {
    try
    {
      call.run();
      fail();
    }
    catch (IllegalStateException e)
    {
      assertEquals(message, e.getCause().getMessage());
    }
  }

  private interface Call
  {
    void run() throws Exception;
  }

  /**
   * Wraps any checked exception as the cause of an IllegalStateException, which is what fails
   * unwraps.
   */
  private static Runnable wrap(Call call)
  {
    return () -> {
      try
      {
        call.run();
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
    };
  }

  @Test
  public void theViewGathersNotificationsOfOneEventAndLinksTheirCourse() throws Exception
  {
    notify("_1_1", "AS", "thread", "_11_1@instructor");
    notify("_2_1", "AS", "thread", "_12_1@instructor");
    notify("_4_1", "EW", null, "_14_1@instructor");
    // The last argument marks the shown items as seen; only the two AS items appear, grouped into
    // one entry by their shared parent.
    NautilusViewInfo info = NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "", true);
    assertNull(info.getErrorMessage());
    assertEquals(1, info.getNotifications().length);
    assertEquals(Arrays.asList("_1_1", "_2_1"), info.getNotifications()[0].getIds());
    assertEquals(2, info.getNotifications()[0].getRecipientCount());
    // Course links are keyed by the number 10 taken from _10_1.
    assertEquals("/webapps/blackboard/execute/launcher?type=Course&id=_10_1", info.getCourseLinks().get(10L));
    assertEquals("instructor", info.getUserId());
    assertEquals("Dismiss", info.getResources().get("nautilus.view.dismiss"));
    assertEquals("open", info.getSourceInfo().get("AS").getDefaultReceiverActions().get("AS_AVAIL").getKey());
    assertTrue(((NotificationItemRecipient)_store.get(NotificationItemRecipient.class, Id.valueOf(NotificationItemRecipient.DATA_TYPE, "_11_1"))).isSeen());
  }

  @Test
  public void theViewOutsideACourseNeedsALicenceAndFailuresGiveTheUsersMessage()
  {
    // Asking outside a course returns the message inside the info instead of throwing.
    assertEquals("Notifications outside a course are not available.",
                 wrapInfo(() -> NautilusViewDWRFacade.getViewInfo("", null, AS, "", false)).getErrorMessage());
    // An unknown course is expected to throw, with the user-facing message carried as the cause.
    fails("Your notifications could not be loaded.", wrap(() -> NautilusViewDWRFacade.getViewInfo("_77_1", null, AS, "", false)));
  }

  private interface InfoCall
  {
    NautilusViewInfo run() throws Exception;
  }

  /**
   * Like wrap, but it returns the view so its error message can be read.
   */
  private static NautilusViewInfo wrapInfo(InfoCall call)
  {
    try
    {
      return call.run();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Test
  public void notificationsLoadedAreKeptUntilRefreshed() throws Exception
  {
    notify("_1_1", "AS", null, "_11_1@instructor");
    assertEquals(1, NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "", false).getNotifications().length);
    notify("_2_1", "AS", null, "_12_1@instructor");
    // The second item is not seen yet, because the view is served from the cache until
    // refreshNotifications reloads it.
    assertEquals(1, NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "", false).getNotifications().length);
    new NautilusViewDWRFacade().refreshNotifications("_10_1");
    assertEquals(2, NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "", false).getNotifications().length);
  }

  @Test
  public void aLimitedViewStopsAtTheSetting() throws Exception
  {
    notify("_1_1", "AS", null, "_11_1@instructor");
    notify("_2_1", "AS", null, "_12_1@instructor");
    // The limit comes from a system property and is cleared in finally; with a limit of 1, one of
    // the two items is returned.
    System.setProperty("bbconfig.nautilus.view.limit", "1");
    try
    {
      assertEquals(1, NautilusViewDWRFacade.getViewInfoWithLimit("_10_1", "", AS, "", false).getNotifications().length);
    }
    finally
    {
      System.clearProperty("bbconfig.nautilus.view.limit");
    }
  }

  @Test
  public void expansionsAreKeptByTheTabOfThePage() throws Exception
  {
    NautilusViewDWRFacade.handleExpansion("courses", "/webapps/portal/tab?tabId=_2_1", true);
    NautilusViewDWRFacade.handleExpansion("grades", "/webapps/portal/tab?tabId=_2_1", true);
    // Expansions are toggled per page URL: grades is opened and then closed, leaving only courses,
    // and a different tab URL has none.
    NautilusViewDWRFacade.handleExpansion("grades", "/webapps/portal/tab?tabId=_2_1", false);
    NautilusViewInfo info = NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "/webapps/portal/tab?tabId=_2_1", false);
    assertEquals(Collections.singleton("courses"), info.getExpansionIds());
    assertNull(NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "/webapps/portal/tab?tabId=_3_1", false).getExpansionIds());
  }

  @Test
  public void actionsLeadWhereTheirToolSays() throws Exception
  {
    notify("_1_1", "AS", null, "_11_1@instructor");
    // open fills course_id with _10_1 and id with the item's source id _3_1_1.
    assertEquals("/webapps/AS?course_id=_10_1&id=_3_1_1",
                 NautilusViewDWRFacade.handleNotificationAction("AS", Type.RECEIVER, "_1_1", "open"));
    assertEquals("/webapps/mail?to=_instructor_1&about=_3_1_1", NautilusViewDWRFacade.handleActorAction("AS", "_11_1", "mail"));
    assertEquals("/webapps/AS?course_id=_10_1&id=_3_1_1",
                 ((Map<?, ?>)NautilusViewDWRFacade.handleUpdateNotificationAction("AS", Type.RECEIVER, "_1_1", "open")).get("url"));
    // An unknown notification and an action its event lacks both fail, each with its own message.
    fails("This notification no longer exists.",
          wrap(() -> NautilusViewDWRFacade.handleNotificationAction("AS", Type.RECEIVER, "_9_1", "open")));
    fails("The action share of notification _1_1 could not be done.",
          wrap(() -> NautilusViewDWRFacade.handleNotificationAction("AS", Type.RECEIVER, "_1_1", "share")));
  }

  @Test
  public void usersDismissOnlyTheirOwnNotifications() throws Exception
  {
    notify("_1_1", "AS", null, "_11_1@instructor", "_12_1@student");
    // _12_1 belongs to the student, so the instructor may not dismiss it.
    fails("You can only dismiss your own notifications.", wrap(() -> NautilusViewDWRFacade.removeRecipient("_12_1")));
    NautilusViewDWRFacade.removeRecipient("_11_1");
    assertNull(_store.get(NotificationItemRecipient.class, Id.valueOf(NotificationItemRecipient.DATA_TYPE, "_11_1")));
    notify("_2_1", "AS", null, "_13_1@instructor");
    // Once _11_1 is removed, _1_1 has only the student's recipient left, and _1_1 is the one
    // reported as failed.
    List<Map<String, String>> failures = NautilusViewDWRFacade.removeNotificationsFromUser(Arrays.asList("_2_1", "_1_1"));
    assertEquals(1, failures.size());
    assertEquals("_1_1", failures.get(0).get("notificationId"));
  }

  @Test
  public void actorsOfOneGroupShowOnceAndTooManyAreNarrowedToThoseTheUserMaySee() throws Exception
  {
    // ann and bob share group _6_1; instructor has no group.
    notify("_1_1", "AS", "p", "_11_1@ann@_6_1", "_12_1@bob@_6_1", "_13_1@instructor");
    NotificationItemRecipientView[] actors = NautilusViewDWRFacade.getNotificationActors(new long[] { 1 }, Type.RECEIVER, 3);
    // With room for 3, the group shows once, as _11_1, beside the instructor's recipient.
    assertEquals(2, actors.length);
    assertEquals("_11_1", actors[0].getId());
    // With room for 1, the list is cut down to the instructor's own recipient, _13_1.
    actors = NautilusViewDWRFacade.getNotificationActors(new long[] { 1 }, Type.RECEIVER, 1);
    assertEquals(1, actors.length);
    assertEquals("_13_1", actors[0].getId());
  }

  @Test
  public void whatsNewCountsTheNotificationsNotSeen() throws Exception
  {
    notify("_1_1", "AS", null, "_11_1@instructor");
    notify("_2_1", "EW", null, "_12_1@instructor");
    NautilusUnreadCountViewInfo info = NautilusViewDWRFacade.getUnreadCountViewInfo("_10_1");
    // Counts are per source; AS has one unseen item.
    assertEquals(Integer.valueOf(1), info.getUnreadCounts().get("AS"));
    assertEquals("Discussion Board", info.getResources().get("conference.discussion.board"));
    assertEquals("Expand", info.getResources().get("blog.expand"));
    // Viewing with the seen flag set marks the AS item seen, so AS drops out of the counts.
    NautilusViewDWRFacade.getViewInfo("_10_1", "", AS, "", true);
    assertFalse(NautilusViewDWRFacade.getUnreadCountViewInfo("_10_1").getUnreadCounts().containsKey("AS"));
  }

  @Test
  public void earlyWarningsListAndLeadToTheirItems() throws Exception
  {
    // Before any refresh and with no EW item stored, there are no rules at all.
    assertNull(NautilusViewDWRFacade.getEwsViewInfo("_10_1").getRules());
    new NautilusViewDWRFacade().refreshNotifications("_10_1");
    notify("_4_1", "EW", null, "_14_1@instructor");
    NautilusEwsRuleDisplayInfo info = NautilusViewDWRFacade.getEwsViewInfo("_10_1");
    // The rule points at the item's source id, and the course link is keyed by 10.
    assertEquals("_3_4_1", info.getRules().get(0).get("targetItemId"));
    assertTrue(info.getCourseLinks().containsKey(10L));
    assertEquals("/webapps/EW?course_id=_10_1&id=_3_4_1", NautilusViewDWRFacade.handleGeneralAction("EW", "10", "_3_4_1", "open"));
    // The same item under AS yields no URL.
    assertNull(NautilusViewDWRFacade.handleGeneralAction("AS", "10", "_3_4_1", "open"));
    // The update variant returns a map that carries the given view id back.
    assertEquals("v2", ((Map<?, ?>)NautilusViewDWRFacade.handleUpdateGeneralAction("EW", "10", "_3_4_1", "open", "v2")).get("viewId"));
    fails("The action open of EW on item _3_9_1 could not be done.",
          wrap(() -> NautilusViewDWRFacade.handleGeneralAction("EW", "10", "_3_9_1", "open")));
  }
}
