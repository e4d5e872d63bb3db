package blackboard.servlet.tags.ajax.facade.nautilus;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.PkId;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.nautilus.DiscoverableModule;
import blackboard.platform.nautilus.NotificationEventInfo;
import blackboard.platform.nautilus.internal.ExtendedNotificationItem;
import blackboard.platform.nautilus.internal.NautilusEventType;
import blackboard.platform.nautilus.internal.NotificationItemRecipient;
import blackboard.platform.nautilus.service.DiscoverableModuleFactory;
import blackboard.platform.nautilus.service.UserNotificationsParcel;
import blackboard.platform.nautilus.service.internal.InternalNotificationStoreManagerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The early warning module of the notification view: the warnings are the current user's
 * notifications of the early warning tool ("EW"), whose object is the item the warning is about.
 */
public class NautilusEwsRuleDisplayHelper
{
  private static final String EWS_SOURCE = "EW";

  private NautilusEwsRuleDisplayHelper()
  {
  }

  /**
   * @param courseId the course, or null for all the user's courses
   * @return the user's warnings, or null when there are none
   * @throws PersistenceException when the notifications cannot be read
   */
  public static NautilusEwsRuleDisplayInfo getNautilusEwsRuleInfo(Id courseId) throws PersistenceException
  {
    UserNotificationsParcel parcel = load(courseId);
    if (parcel.getAvailableNotifications().isEmpty())
    {
      return null;
    }
    List<Map<String, String>> rules = new ArrayList<Map<String, String>>();
    Set<Long> courseIds = new LinkedHashSet<Long>();
    for (ExtendedNotificationItem item : parcel.getAvailableNotifications())
    {
      Map<String, String> rule = new HashMap<String, String>();
      rule.put("id", item.getId().toExternalString());
      rule.put("title", item.getTitle());
      rule.put("targetItemId", item.getSourceIdentifier());
      rule.put("courseId", item.getCourseId().toExternalString());
      rules.add(rule);
      if (item.getCourseId() instanceof PkId)
      {
        courseIds.add(((PkId)item.getCourseId()).getKey());
      }
    }
    String refreshDate = LocaleManagerFactory.getInstance().getLocale()
        .formatDateTime(parcel.getCreateDate(), BbLocale.Date.LONG, BbLocale.Time.SHORT);
    return new NautilusEwsRuleDisplayInfo(courseId == null ? null : courseId.toExternalString(), rules, courseIds,
                                          null, refreshDate);
  }

  /**
   * @return the page the receiver's action leads to for the warning about the item in the course
   * @throws PersistenceException when the notifications cannot be read
   * @throws IllegalArgumentException when there is no such warning or action
   */
  public static String handleNavigateAction(Id courseId, String targetItemId, String actionKey)
    throws PersistenceException
  {
    return module().handleNotificationAction(find(courseId, targetItemId), NotificationItemRecipient.Type.RECEIVER,
                                             actionKey);
  }

  /**
   * @return what the receiver's update action did for the warning, with the view's line as "viewId"
   * @throws PersistenceException when the notifications cannot be read
   * @throws IllegalArgumentException when there is no such warning or action
   */
  public static Object handleUpdateAction(Id courseId, String targetItemId, String actionKey, String viewId)
    throws PersistenceException
  {
    Map<String, Object> result = new HashMap<String, Object>();
    result.put("viewId", viewId);
    result.put("result", module().handleUpdateAction(find(courseId, targetItemId),
                                                     NotificationItemRecipient.Type.RECEIVER, actionKey));
    return result;
  }

  private static UserNotificationsParcel load(Id courseId) throws PersistenceException
  {
    Id userId = ContextManagerFactory.getInstance().getContext().getSessionUser().getId();
    return InternalNotificationStoreManagerFactory.getInstance()
        .getUserNotifications(userId, courseId, null, Collections.singletonList(NautilusEventType.fromString(EWS_SOURCE)),
                              false, true, false);
  }

  private static NotificationEventInfo find(Id courseId, String targetItemId) throws PersistenceException
  {
    Collection<ExtendedNotificationItem> items = load(courseId).getAvailableNotifications();
    for (ExtendedNotificationItem item : items)
    {
      if (item.getSourceIdentifier().equals(targetItemId))
      {
        NotificationEventInfo info = new NotificationEventInfo(item.getParentId(), item.getCourseId(),
                                                               item.getCourseContentId(), item.getSourceType(),
                                                               item.getEventType());
        info.setSourceId(item.getSourceId());
        return info;
      }
    }
    throw new IllegalArgumentException("No warning about " + targetItemId);
  }

  private static DiscoverableModule module()
  {
    DiscoverableModule module = DiscoverableModuleFactory.Default.getModulesMap().get(EWS_SOURCE);
    if (module == null)
    {
      throw new IllegalArgumentException("The early warning tool is not installed");
    }
    return module;
  }
}
