package blackboard.servlet.tags.ajax.facade.nautilus;

import blackboard.base.IFactory;
import blackboard.base.SingletonFactory;
import blackboard.data.course.Course;
import blackboard.data.course.CourseManagerFactory;
import blackboard.data.course.Group;
import blackboard.data.navigation.TabTabGroup;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PkId;
import blackboard.persist.course.impl.GroupDAO;
import blackboard.persist.navigation.impl.TabTabGroupDAO;
import blackboard.persist.user.UserDbLoader;
import blackboard.persist.user.impl.ObserverUtil;
import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.integration.exchange.CourseXO;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.nautilus.DiscoverableModule;
import blackboard.platform.nautilus.NotificationEventInfo;
import blackboard.platform.nautilus.internal.ExtendedNotificationItem;
import blackboard.platform.nautilus.internal.NautilusAction;
import blackboard.platform.nautilus.internal.NautilusEvent;
import blackboard.platform.nautilus.internal.NautilusEventType;
import blackboard.platform.nautilus.internal.NautilusSource;
import blackboard.platform.nautilus.internal.NotificationItem;
import blackboard.platform.nautilus.internal.NotificationItemRecipient;
import blackboard.platform.nautilus.internal.NotificationItemRecipient.Type;
import blackboard.platform.nautilus.service.DiscoverableModuleFactory;
import blackboard.platform.nautilus.service.DiscoveryManagerFactory;
import blackboard.platform.nautilus.service.UserNotificationsParcel;
import blackboard.platform.nautilus.service.impl.NautilusToolbox;
import blackboard.platform.nautilus.service.internal.InternalNotificationStoreManager;
import blackboard.platform.nautilus.service.internal.InternalNotificationStoreManagerFactory;
import blackboard.platform.nautilus.service.internal.NautilusCache;
import blackboard.platform.security.AccessException;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.portal.servlet.TabPortalRequestContext;
import blackboard.portal.view.FramesetUtil;
import blackboard.servlet.tags.ajax.facade.BaseDWRFacade;
import blackboard.util.BundleUtil;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class which handles calls from the nautilus view to get the notifications for a user.
 * <p>
 * The notifications for a user are masked in the manner in which they are requested.  The purpose
 * for this is that users want disparate notifications collected into groups and the raw SQL would
 * prevent this or it could mean having a set of queries which are executed in succession to get
 * the notifications and related data.
 * <p>
 * This class will handle retrieving the notifications for a user
 * through the use of the notification store manager and then setting up the data to be sent back to the view
 * in a grouped manner.
 */
public class NautilusViewDWRFacade extends BaseDWRFacade
{
	public static final IFactory<NautilusViewDWRFacade> Factory = SingletonFactory
			.getFactory(new NautilusViewDWRFacade());

	private static final InternalNotificationStoreManager NOTIFICATION_MGR =
			InternalNotificationStoreManagerFactory.getInstance();

	private static HashMap<String, HashMap<String, NautilusSourceInfo>> _locale2sourceInfo =
			new HashMap<String, HashMap<String, NautilusSourceInfo>>();

	private static final NautilusActionView[] EMPTY_ACTION_VIEW = new NautilusActionView[0];
	private static final NotificationItemView[] EMPTY_ITEM_VIEW = new NotificationItemView[0];
	private static final NotificationItemRecipientView[] EMPTY_ACTOR_VIEW = new NotificationItemRecipientView[0];

	private static final String EXPANSION_CONTAINER = "NAUTILUS_EXPANSION_CONTAINER";

	/**
     * key to use for loading message
     */
    private static final String NAUTILUS_BUNDLE_NAME = "nautilus";

    /**
     * message to show user on failure
     */
    private static final String ERROR_GETTING_NOTIFICATIONS_BUNDLE_KEY = "nautilus.getting.notifications.error";

	/**
	 * Requests notifications for display in the Nautilus view.
	 *
	 * @param courseId
	 *            Optional course id
	 * @param groupIdStr
	 *            Optional group id
	 * @param sourceEvents
	 *            Array if source events to filter
	 * @param context
	 *            Source context - Portal, Lms, Cs, etc.
	 * @param markNotificationsSeen
	 *            Should notifications be marked seen
	 * @return Return NautilusViewInfo object containing notifications and info
	 * @throws NautilusViewException
	 */
	public static NautilusViewInfo getViewInfo(String courseId, String groupIdStr, String[] sourceEvents, String context, boolean markNotificationsSeen)
			throws NautilusViewException
	{
		return ((NautilusViewDWRFacade) Factory.getInstance()).mockableGetViewInfo(courseId, groupIdStr, sourceEvents, context, markNotificationsSeen, false);
	}
	public static NautilusViewInfo getViewInfoWithLimit(String courseId, String groupIdStr, String[] sourceEvents, String context, boolean markNotificationsSeen)
			throws NautilusViewException
	{
		return ((NautilusViewDWRFacade) Factory.getInstance()).mockableGetViewInfo(courseId, groupIdStr, sourceEvents, context, markNotificationsSeen, false, true);
	}

	public NautilusViewInfo mockableGetViewInfo(String courseIdStr, String groupIdStr, String[] sourceEvents, String context, boolean markNotificationsSeen, boolean forUpdatesStream) throws NautilusViewException {
		return ((NautilusViewDWRFacade) Factory.getInstance()).mockableGetViewInfo(courseIdStr, groupIdStr, sourceEvents, context, markNotificationsSeen, forUpdatesStream, false);
	}

	public NautilusViewInfo mockableGetViewInfo(Id courseId, String groupIdStr, String[] sourceEvents, String context, boolean markNotificationsSeen, boolean forUpdatesStream) throws NautilusViewException {
		return ((NautilusViewDWRFacade) Factory.getInstance()).mockableGetViewInfo(courseId, groupIdStr, sourceEvents, context, markNotificationsSeen, forUpdatesStream, false);
	}

	private NautilusViewInfo mockableGetViewInfo(String courseIdStr, String groupIdStr, String[] sourceEvents, String context, boolean markNotificationsSeen, boolean forUpdatesStream, boolean limitLoad) throws NautilusViewException {

		Id courseId = null;
		try {
			courseId = StringUtil.isEmpty(courseIdStr) ? Id.UNSET_ID : Id.generateId(Course.DATA_TYPE, courseIdStr);
		}catch (PersistenceException e) {
			throw new NautilusViewException("Cannot generate courseId", e);
		}
		return ((NautilusViewDWRFacade) Factory.getInstance()).mockableGetViewInfo(courseId, groupIdStr, sourceEvents, context, markNotificationsSeen, forUpdatesStream, limitLoad);
	}

	private NautilusViewInfo mockableGetViewInfo(Id courseId, String groupIdStr, String[] sourceEvents,
			String context, boolean markNotificationsSeen, boolean forUpdatesStream, boolean limitLoad) throws NautilusViewException {

		BbResourceBundle nautilusBundle = null;
		try
		{
			initCourseContext(courseId);
			Id groupId = StringUtil.isEmpty(groupIdStr) ? null : Id.generateId(Group.DATA_TYPE, groupIdStr);
			initGroupContext(groupId);

			Id userId = ContextManagerFactory.getInstance().getContext().getSessionUser().getId();

			nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
			BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
			BbResourceBundle localeBundle = BundleManagerFactory.getInstance().getBundle("LocaleSettings", locale.getLocale());

			List<NautilusEventType> nautilusEventTypes = new ArrayList<NautilusEventType>();
			for (String viewSourceEvent : sourceEvents) {
				nautilusEventTypes.add(NautilusEventType.fromString(viewSourceEvent));
			}

			// now make sure that this module is accessible in the context of where it was launched, course, org, org view
			if (!forUpdatesStream && !Id.isValid(courseId) && !LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.ENTERPRISE_COMMUNITY)) {
				return new NautilusViewInfo(nautilusBundle.getString("nautilus.invalidDashboardAccess"));
			}
			Collection<ExtendedNotificationItem> notifications = new ArrayList<ExtendedNotificationItem>();
			String refreshDate = null;

			UserNotificationsParcel parcel = NOTIFICATION_MGR.getUserNotifications(userId,
					courseId, groupId, nautilusEventTypes, markNotificationsSeen,true, limitLoad);
			notifications = parcel.getAvailableNotifications();
			refreshDate = locale .formatDateTime(parcel.getCreateDate(), BbLocale.Date.LONG, BbLocale.Time.SHORT);

			HashMap<Long, String> courseLinkMap = new HashMap<Long, String>();

			NotificationItemView[] views;
			if (notifications.size() == 0) {
				views = EMPTY_ITEM_VIEW;
			} else {
				HashMap<NotificationEventInfo, NotificationItemView> viewHash = new HashMap<NotificationEventInfo, NotificationItemView>();

				long uniqueId = 0L;
				ArrayList<NotificationItemView> list = new ArrayList<NotificationItemView>();
				// Maps group ids to view ids so that the correct groupId is passed to the UI even when notifications are sorted.
				HashMap<Id, Long> groups = new HashMap<Id, Long>();

				for (ExtendedNotificationItem item : notifications) {
					NotificationEventInfo eventInfo = getNotificationEventInfo(item, false);

					NotificationItemView currentView = viewHash.get(eventInfo);
					if (currentView != null) {
						currentView.addId(item.getId());
						if((item.getGroupId() != null && groups.get(item.getGroupId()) != null) && groups.get(item.getGroupId()).longValue() == currentView.getViewId()){
							continue;
						}
						currentView.incrementRecipientCount();
						if(item.getGroupId() != null){
							groups.put(item.getGroupId(), currentView.getViewId());
						}
					} else {

						currentView = new NotificationItemView(uniqueId++, item);
						if (addToCourseLinkMap(courseLinkMap, item.getCourseId())) {
							viewHash.put(eventInfo, currentView);
							list.add(currentView);
						}
						if(item.getGroupId() != null){
							groups.put(item.getGroupId(), currentView.getViewId());
						}
					}
				}

				if (list.size() > 0) {
					views = list.toArray(EMPTY_ITEM_VIEW);
				} else {
					views = EMPTY_ITEM_VIEW;
				}
			}

			// resources from sent from backend for UI display
			Map<String, String> resources = new HashMap<String, String>();

			Set<String> keys = nautilusBundle.getKeys();
			for (String key : keys) {
				if (key.startsWith("nautilus.view.")) {
					resources.put(key, nautilusBundle.getString(key));
				}
			}

			// to make sure the american english text is sent back in case of
			// missing resource entry for a default locale
			if (!LocaleManagerFactory.getInstance().getLocale().getLocale().equals("en_US")) {
				BbResourceBundle tempNautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME, "en_US");
				Set<String> tempKeys = tempNautilusBundle.getKeys();
				for (String key : tempKeys) {
					if (key.startsWith("nautilus.view.") && (resources.get(key) == null)) {
						resources.put(key, tempNautilusBundle.getString(key));
					}
				}
			}

			keys = localeBundle.getKeys();
			for (String key : keys) {
				resources.put(key, localeBundle.getString(key));

			}

			String userIdStr = userId.toExternalString().substring(1, userId.toExternalString().lastIndexOf("_"));

			@SuppressWarnings("unchecked") HashMap<String, Set<String>> expansionIdsContainer =
					(HashMap<String, Set<String>>) UserDataServiceFactory.getInstance().getObject(EXPANSION_CONTAINER,
							UserDataService.Scope.TEMPORARY, new HashMap<String, Set<String>>()).getImmutableObject();
			Set<String> expansionIds = expansionIdsContainer.isEmpty() ? null : expansionIdsContainer
					.get(getExpansionIdsContainerKey(context));
			return new NautilusViewInfo(getSourceInfo(), views, courseLinkMap, resources, expansionIds, userIdStr,
					refreshDate, ObserverUtil.isObserver(UserDbLoader.Default.getInstance().loadById(userId)));
		}
		catch (Throwable t) {
			ExceptionUtil.checkForThreadDeath(t);
			if (nautilusBundle == null) {
				nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
			}

			NautilusToolbox.logError("Error getting notifications for view", t);
			throw new NautilusViewException(
					nautilusBundle.getString(ERROR_GETTING_NOTIFICATIONS_BUNDLE_KEY), t);
		}
	}

	public static NautilusUnreadCountViewInfo getUnreadCountViewInfo(String courseIdStr) throws NautilusViewException
	{
		BbResourceBundle nautilusBundle = null;
		try {
			Id courseId = StringUtil.isEmpty(courseIdStr) ? null : Id.generateId(Course.DATA_TYPE, courseIdStr);
			((NautilusViewDWRFacade) Factory.getInstance()).initCourseContext(courseId);

			Id userId = ContextManagerFactory.getInstance().getContext().getSessionUser().getId();

			nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
			BbResourceBundle bundleForDb = BundleManagerFactory.getInstance().getBundle("discussion_board");
			BbResourceBundle bundleForBlogs = BundleManagerFactory.getInstance().getBundle("blogs");
			BbResourceBundle bundleForNgTags = BundleManagerFactory.getInstance().getBundle("ng_tags");

			String nautilusKeyPrefix = "whatsnew";
			String blogKeyPrefix = "nautilus.blog";
			String blogExpandKey = "blog.expand";
			String dbKey = "conference.discussion.board";
			String keyForNewComment = "collab.legend.new_comments";

			NautilusUnreadCountViewInfo info = WhatsNewUtils.getUnreadCountInfo(courseId, userId);
			// resources from sent from backend for UI display
			Map<String, String> resources = new HashMap<String, String>();
			Set<String> keys = nautilusBundle.getKeys();
			for (String key : keys) {
				if (key.startsWith(nautilusKeyPrefix)) {
					resources.put(key, nautilusBundle.getString(key));
				}
			}
			resources.put(dbKey, bundleForDb.getString(dbKey));
			resources.put(keyForNewComment, bundleForNgTags.getString(keyForNewComment));
			Set<String> blogsKeys = bundleForBlogs.getKeys();
			for (String key : blogsKeys) {
				if (key.startsWith(blogKeyPrefix) || key.equals(blogExpandKey)) {
					resources.put(key, bundleForBlogs.getString(key));
				}
			}
			info.setResources(resources);

			return info;
		} catch (Exception e) {
			if (nautilusBundle == null) {
				nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
			}
			 NautilusToolbox.logError("Error getting notifications for Unread info in What's New module", e);
	         throw new NautilusViewException(
	                 nautilusBundle.getString(ERROR_GETTING_NOTIFICATIONS_BUNDLE_KEY), e);
		}
	}

	public static NautilusEwsRuleDisplayInfo getEwsViewInfo(String courseIdStr) throws NautilusViewException
	{
		try {
			Id courseId = StringUtil.isEmpty(courseIdStr) ? null : Id.generateId(Course.DATA_TYPE, courseIdStr);
			((NautilusViewDWRFacade) Factory.getInstance()).initCourseContext(courseId);

			HashMap<Long, String> courseLinkMap = new HashMap<Long, String>();
			NautilusEwsRuleDisplayInfo ewsInfo = NautilusEwsRuleDisplayHelper.getNautilusEwsRuleInfo(courseId);

            if (ewsInfo != null) {
				addToCourseLinkMap(courseLinkMap, ewsInfo.getCourseIdsList());
				ewsInfo.setCourseLinks(courseLinkMap);
			} else {
				ewsInfo=new NautilusEwsRuleDisplayInfo(null, null, null, null, null);
			}

			return ewsInfo;

		} catch (Exception e) {
			NautilusToolbox.logError("Error getting notifications for view", e);
	        throw new NautilusViewException(
	                BundleUtil.getMessage(NAUTILUS_BUNDLE_NAME, ERROR_GETTING_NOTIFICATIONS_BUNDLE_KEY), e);
		}

	}

	/**
	 * called by the nautilus view when a particular notification is dismissed
	 *
	 * @param notificationStringIds
	 *            ids of the notifications to remove for the logged in user
	 * @throws NautilusViewException
	 *             if the notifications could not be removed
	 * @throws PersistenceException
	 */

	public static List<Map<String, String>> removeNotificationsFromUser(List<String> notificationStringIds) throws NautilusViewException, PersistenceException {
		List<Id> notificationIds = Id.generateIds(NotificationItem.DATA_TYPE, notificationStringIds);

		return removeNotificationsFromUserById(notificationIds);
	}

	public static List<Map<String, String>> removeNotificationsFromUserById(List<Id> notificationIds) throws NautilusViewException, PersistenceException {

		Id userId = ContextManagerFactory.getInstance().getContext().getSessionUser().getId();

		List<Map<String, String>> failedToRemoveNotificationIds =null;
		try{
			failedToRemoveNotificationIds = NOTIFICATION_MGR.removeRecipientsGetFailures(notificationIds, userId);
			// clear session storage here so the poller has fresh data from the db
            NautilusCache.getInstance().clearCache(userId);
            return failedToRemoveNotificationIds;
        } catch (PersistenceException f) {
        	throw new PersistenceException(f.getMessage());
		} catch (Exception e) {
            NautilusToolbox.logError("Error removing notifications for the user :" + userId, e);
			throw new NautilusViewException(BundleUtil.getFormattedMessage(
			        NAUTILUS_BUNDLE_NAME, "nautilus.removing.notifications.error",
			        new Object[]{userId.toExternalString()}), e);
        }
	}

    /**
     * Get the list of notification actors for the given notifications. That is, the UI on the notification
     * view pivots to show the actors. Group recipients of the same parent are only included once.
     * @param notificationIds id of notification item
     * @param recipientType Type of recipient, i.e. TYPE_SENDER or TYPE_RECEIVER
     * @param expectedCount number of expected recipients
     * @return recipient views, possibly empty
     */
    public static NotificationItemRecipientView[] getNotificationActors(
            long[] notificationIds, Type recipientType, long expectedCount) throws NautilusViewException {

        try {
        	List<NotificationItemRecipient> recipients;
        	HashMap<String, Id> groupIds = new HashMap<String, Id>();
        	ArrayList<NotificationItemRecipientView> views = new ArrayList<NotificationItemRecipientView>();

        	recipients = getRecipients(notificationIds, recipientType);

			if (recipients.size() > expectedCount) {
				Id userId = ContextManagerFactory.getInstance().getContext().getSessionUser().getId();

				List<Id> validRecipIds = new ArrayList<Id>();
				for (long notifId : notificationIds) {
					NotificationItem item = NOTIFICATION_MGR.getNotification(Id.toId(
							NotificationItem.DATA_TYPE, notifId));
					List<Id> eudRecipIds = DiscoveryManagerFactory.getInstance().getSelectiveRecipients(userId, item);
					if (eudRecipIds != null && eudRecipIds.size() > 0) {
						validRecipIds.addAll(eudRecipIds);
					}
				}

				if (validRecipIds.size() > 0) {
					Iterator<NotificationItemRecipient> it = recipients.iterator();
					while (it.hasNext()) {
						NotificationItemRecipient recip = it.next();
						if (!validRecipIds.contains(recip.getId())) {
							it.remove();
						}
					}
				}
			}
        	
            for (NotificationItemRecipient recipient : recipients) {
            	Id groupId = recipient.getGroupId();
            	if(recipient.getGroupId() != null){
            		NotificationItem item = NOTIFICATION_MGR.getNotification(recipient.getNotificationItemId());
            		String parentGroupId = item.getParentId() + "::" + groupId.toExternalString();
            		if(groupIds.get(parentGroupId) != null){
                		continue; // Skip if already added record
                	} else {
                		groupIds.put(parentGroupId, groupId);
                	}
            	}
            	views.add(new NotificationItemRecipientView(recipient));
            }
            return views.toArray(EMPTY_ACTOR_VIEW);
        } catch (Exception e) {
            NautilusToolbox.logError("Error getting notifications for notification " +
                    Arrays.toString(notificationIds), e);
            throw new NautilusViewException(BundleUtil.getFormattedMessage(
		            NAUTILUS_BUNDLE_NAME, "nautilus.get.recipients.error",
		            new Object[]{Arrays.toString(notificationIds)}), e);
        }
    }

    /**
     * Handles the action (i.e. url click) for a notification
     * @param sourceType source type
     * @param actorType recipient actor type
     * @param notificationId notification id
     * @param actionKey actionKey which is used to determine the url to open
     * @return returns the url that was sent to the client as a redirect
     * @throws NautilusViewException id was invalid or not found or other exceptions
     */
    public static String handleNotificationAction(String sourceType, Type actorType, String notificationId,
            String actionKey) throws NautilusViewException {
    	return ((NautilusViewDWRFacade)Factory.getInstance()).mockableHandleNotificationAction(sourceType, actorType, notificationId, actionKey);
    }
	
	public String mockableHandleNotificationAction(String sourceType, Type actorType, String notificationId, String actionKey) 
			throws NautilusViewException {

		BbResourceBundle nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
		try {
			Id id = Id.generateId(NotificationItem.DATA_TYPE, notificationId);
			NotificationItem item = NOTIFICATION_MGR.getNotification(id);
			return handleNotificationAction(sourceType, actorType, actionKey, item, nautilusBundle);
		} catch (NautilusViewException nve) {
			throw nve;
		} catch (Exception e) {
			NautilusToolbox.logError(
					"Error handling notification action [" + actionKey + "] " + "for notification id [" + notificationId + "]", e);
			throw new NautilusViewException(nautilusBundle.getString(
					"nautilus.handling.notification.action.error", new String[]{actionKey, notificationId}), e);
		}
	}

	private String handleNotificationAction(String sourceType, Type actorType, String actionKey, NotificationItem item,
			BbResourceBundle nautilusBundle) 
					throws NautilusViewException {
		
		if (nautilusBundle == null) {
			nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
		}
		
		if (item == null) {
			throw new NautilusViewException(
				nautilusBundle.getString("nautilus.nonexistentNotification"));
		}

		NotificationEventInfo source = getNotificationEventInfo(item, true);

		return handleNotificationEventAction(sourceType, actorType, actionKey, source);
	}
	
	public String handleNotificationEventAction(String sourceType, Type actorType, String actionKey, NotificationEventInfo source){
		return getDiscoverableModule(sourceType).handleNotificationAction(source, actorType, actionKey);
	}
	// Store the state of collapse/Expand in the userData
	// we need to filter the list of expansions when items are removed
	// Store an entry per tab, deal with Tod and Ted as a single store.
	//issue: admin navigating to a course after navigation forum is loaded 
	public static void handleExpansion(String expansionId, String context, boolean expand) {
		String tabId = getExpansionIdsContainerKey(context);
		UserDataService userData = UserDataServiceFactory.getInstance();

		@SuppressWarnings("unchecked") HashMap<String, HashSet<String>> expansionIdsContainer =
				(HashMap<String, HashSet<String>>) userData.getObject(EXPANSION_CONTAINER, UserDataService.Scope.TEMPORARY, new HashMap<String, HashSet<String>>())
						.getImmutableObject();

		HashSet<String> expansionIds = expansionIdsContainer.get(tabId);

		if (expansionIds == null) {
			expansionIds = new HashSet<String>();
			expansionIdsContainer.put(tabId, expansionIds);
		}

		if (expand) {
			expansionIds.add(expansionId);
		} else {
			expansionIds.remove(expansionId);
		}
		userData.setObjectIgnoreError(EXPANSION_CONTAINER, expansionIdsContainer,
				UserDataService.Scope.TEMPORARY, false);
	}

    /**
     * @param requestUrl RequestURL or referer of the request
     * @return Tab Id in string format or blank string
     */
    private static String getExpansionIdsContainerKey(String requestUrl) {
        // Get tab Id directly.  It can be from groupId, tabTabGroupId or cmp_tab_id either from Portal/Module
        // First try to get Tab Id and if it is successful, we will not try other cases
        // otherwise we try to find Tab Id using groupId, tabTabGroupId or cmp_tab_id

        // on course launch from tod, frameset.jsp is laded with course_id request parameter and ajaxified.jsp is laded with cmp_tab_id request parameter
        // on course launch from ted, frameset.jsp is laded with course_id request parameter and ajaxified.jsp is laded with tab_tab_group_id request parameter
        // on org group launch, frameset.jsp is loaded with STRUCTURE_ID request parameter and groupajaxified.jsp is loaded with to_group request parameter
        // on my grades page, frameset.jsp is loaded with course_id request parameter and ajaxified.jsp is loaded with groupId request parameter

        //  handled cases :
        // 1. All module launches in Portal
        // 2. All module launches in course, org and group on direct launch of course/org
        // 3. Grade module in my grade page
        // 4. All module launches in course, org and group when navigated from ted
        // 5. All module launches in course, org and group when graded forum/item/test is launched from ted

        // unhandled cases:
        // 1. Tod doesn't have tab id or tab tab group id for links to courses and orgs inside a group
        // 2. Ted doesn't have tab tab group id for a group in Grade Forum/Item/Test column of All Grade Items
        String errorMsg = "Unable to identify Tab Id.  Expansion/contraction state of the module can not be maintained.";

        String result = "";
        String strTabId = UrlUtil.getRequestParameter(requestUrl, TabPortalRequestContext.PortalUrlQueryKey.tabId.name());
        if (StringUtil.notEmpty(strTabId)) {
            result = strTabId;
        } else {
            String strTabTabGroupId = UrlUtil.getRequestParameter(requestUrl, TabPortalRequestContext.PortalUrlQueryKey.tab_tab_group_id.name());
            if (StringUtil.notEmpty(strTabTabGroupId)) {
                try {
                    Id tabTabGroupId = Id.generateId(TabTabGroup.DATA_TYPE, strTabTabGroupId);
                    Id tabGroupId = ((TabTabGroup) TabTabGroupDAO.get().loadById(tabTabGroupId)).getTabId();
                    result = tabGroupId.toExternalString();
                } catch (PersistenceException e) {
                    NautilusToolbox.logError(errorMsg, e);
                }
            }
        }
        if (StringUtil.isEmpty(result)) {
            String strCourseId = UrlUtil.getRequestParameter(requestUrl, TabPortalRequestContext.PortalUrlQueryKey.course_id.name());
            if (StringUtil.notEmpty(strCourseId)) {
                strTabId = UrlUtil.getRequestParameter(requestUrl, TabPortalRequestContext.PortalUrlQueryKey.cmp_tab_id.name());
                if (StringUtil.notEmpty(strTabId)) {
                    result = strTabId;
                } else {
                    String strGroupId = UrlUtil.getRequestParameter(requestUrl, TabPortalRequestContext.PortalUrlQueryKey.group_id.name());
                    if (StringUtil.notEmpty(strGroupId)) {
                        try {
                            Id groupId = Id.generateId(Group.DATA_TYPE, strGroupId);
                            Id tabId = ((Group) GroupDAO.get().loadById(groupId)).getTabId();
                            result = tabId.toExternalString();
                        } catch (PersistenceException e) {
                            NautilusToolbox.logError(errorMsg, e);
                        }
                    }
                }
            }
        }
        if (StringUtil.isEmpty(result)) {
            // At least log a warning. So that we can investigate the case.
            NautilusViewException nautilusViewException = new NautilusViewException(errorMsg);
            NautilusToolbox.logWarning("NautilusViewDWRFacade:", nautilusViewException);
        }
        return result;
    }

	private static DiscoverableModule getDiscoverableModule(String sourceType) {
		Map<String, DiscoverableModule> modulesMap = DiscoverableModuleFactory.Default.getModulesMap();
		return modulesMap.get(sourceType);
	}

	/**
	 * Does update action for notification.
	 * @param sourceType source type
	 * @param actorType recipient actor type
	 * @param notificationId notification id
	 * @param actionKey actionKey which is used to determine the url to open
	 * @return Map which has  updated data.
	 * @throws NautilusViewException id was invalid or not found or other exceptions
	 */
	public static Object handleUpdateNotificationAction(String sourceType, Type actorType, String notificationId,
			String actionKey) throws NautilusViewException {

		BbResourceBundle nautilusBundle = BundleManagerFactory.getInstance().getBundle(NAUTILUS_BUNDLE_NAME);
		try {
			Id id = Id.generateId(NotificationItem.DATA_TYPE, notificationId);
			NotificationItem item = NOTIFICATION_MGR.getNotification(id);
			if (item == null) {
				throw new NautilusViewException(nautilusBundle.getString("nautilus.nonexistentNotification"));
			}

			NotificationEventInfo source = getNotificationEventInfo(item, true);
			return (getDiscoverableModule(sourceType).handleUpdateAction(source, actorType, actionKey));

		} catch (Exception e) {
			if (e instanceof NautilusViewException) {
				throw (NautilusViewException)e;
			}

			NautilusToolbox.logError("Error handling notification action [" + actionKey + "] for "
					+ "notification id [" + notificationId + "]", e);
			throw new NautilusViewException(nautilusBundle.getString("nautilus.handling.notification.action.error",
					new String[] { actionKey, notificationId }), e);
		}

	}

	public static String handleGeneralAction(String sourceType, String courseIdStr, String targetItemId, String actionKey)
			throws NautilusViewException {
		try {
			Id courseId = Id.generateId(Course.DATA_TYPE, Long.valueOf(courseIdStr).longValue());
			((NautilusViewDWRFacade)Factory.getInstance()).initCourseContext(courseId);
			
			if(!sourceType.equals("EW")){
				return null;
			}
			String targetItemUrl = NautilusEwsRuleDisplayHelper.handleNavigateAction(courseId, targetItemId,
					actionKey);

			return targetItemUrl;

		} catch (Exception e) {
			NautilusToolbox.logError("Error handling general action [" + actionKey + "] for source type ["
					+ sourceType + "], and target item id [" + targetItemId + "]", e);
			throw new NautilusViewException(BundleUtil.getFormattedMessage(NAUTILUS_BUNDLE_NAME,
			        "nautilus.handling.general.action.error", new Object[]{actionKey,
			                sourceType, targetItemId}), e);
		}
	}

	public static String handleActorAction(String sourceType, String recipientId, String actionKey)
			throws NautilusViewException {
		try {
			Id id = Id.generateId(NotificationItemRecipient.DATA_TYPE, recipientId);
			NotificationItemRecipient recipient = NOTIFICATION_MGR.getNotificationRecipient(id);
			NotificationItem notification = NOTIFICATION_MGR.getNotification(recipient.getNotificationItemId());
			String targetItemUrl = getDiscoverableModule(sourceType).handleActorAction(notification.getSourceIdentifier(),
					recipient.getUserId(), actionKey);

			return targetItemUrl;

		} catch (Exception e) {
			NautilusToolbox.logError("Error handling recipient action [" + actionKey + "] for "
					+ "recipient id [" + recipientId + "]", e);
			throw new NautilusViewException(BundleUtil.getFormattedMessage(NAUTILUS_BUNDLE_NAME,
			        "nautilus.handling.recipient.action.error", new Object[]{actionKey, recipientId}), e);
		}
	}

    /**
     * Called by the nautilus view when a particular actor is dismissed.
     *
     * @param recipientIdStr by which we uniquely identify the actor
     * @throws NautilusViewException if it could not be removed
     */
    public static void removeRecipient(String recipientIdStr) throws NautilusViewException {

        BbResourceBundle nautilusBundle = BundleManagerFactory.getInstance().getBundle(
                NAUTILUS_BUNDLE_NAME);
        try {
            Id actorId = Id.generateId(NotificationItemRecipient.DATA_TYPE, recipientIdStr);
            NotificationItemRecipient recipient = NOTIFICATION_MGR.getNotificationRecipient(actorId);
            if (recipient == null) {
                String msg =
                        "Attempt to delete nonexistent notification. Recipient id: " +
                                recipientIdStr;
                NautilusToolbox.logWarning(msg, null);
            } else {

                // make sure the current user is dismissing their own
                // notification
                if (!recipient.getUserId().equals(
                        ContextManagerFactory.getInstance().getContext().getSessionUser().getId())) {
                	
                    // User does not own the notification
                    throw new AccessException("You do not have permission to remove this notification", "");
                }

                NOTIFICATION_MGR.removeRecipient(actorId);
                NautilusCache.getInstance().removeRecipient(recipient);

            }
        } catch (AccessException ae) {
        	NautilusToolbox.logError(ae.getMessage(), ae);
            throw new NautilusViewException(
            	nautilusBundle.getString("nautilus.dismissed.permission.error"));
        } catch (Exception e) {
            NautilusToolbox.logError("Error removing actor + [" + recipientIdStr + "]", e);
            String msg = nautilusBundle.getString("nautilus.removing.recipient.error", recipientIdStr);
            throw new NautilusViewException(msg, e);
        }
    }

	/**
	 * called by the nautilus view when the user clear's the session and all
	 * their notifications are cleared out of the nsm call using the active user
	 * method called from the view as the logged in user is determined from the
	 * session, you cannot pass in your own key
	 */

	public void refreshNotifications(String courseIdStr) throws NautilusViewException {
    	try {
    		Id courseId = StringUtil.isEmpty(courseIdStr) ? null : Id.generateId(Course.DATA_TYPE, courseIdStr);
			initCourseContext(courseId);

			// context
			Id userId = ContextManagerFactory.getInstance().getContext().getSessionUser().getId();

			// remove the session storage from the cache
			NautilusCache.getInstance().clearCache(userId);

		} catch (Exception e) {
			NautilusToolbox.logError("Error clearing session", e);
			String msg = BundleUtil.getMessage(NAUTILUS_BUNDLE_NAME, "nautilus.clearing.session.error");
			throw new NautilusViewException(msg, e);
		}
	}
	
    /**
     * Returns whatever is cached in the locale based cache or generates a locale
     * and adds to the cache and returns the source info.
     * @return The source info
     */
    private static HashMap<String, NautilusSourceInfo> getSourceInfo() {

        String currentLocale = LocaleManagerFactory.getInstance().getLocale().getLocale();
        HashMap<String, NautilusSourceInfo> sourceInfo;
        synchronized (_locale2sourceInfo)
        {
            sourceInfo = _locale2sourceInfo.get(currentLocale);
        }
        if (sourceInfo == null)
        {
            sourceInfo = getSourceInfoForCurrentLocale();
            synchronized (_locale2sourceInfo)
            {
                _locale2sourceInfo.put(currentLocale, sourceInfo);
            }
        }

        return sourceInfo;
    }

    /**
     * Returns an event which has the parent id associated and does not have the source id to uniquely
     * identify it. This is to allow
     * grouping. This can be used for a map lookup of events with the caveat that a notification of the
     * same type will not have the same id
     * @param item The notification to find the event for
     * @param includeSourceId Include the sourceId in this event info
     * @return the event info for the notification
     */
    private static NotificationEventInfo getNotificationEventInfo(NotificationItem item,
    	boolean includeSourceId)
    {
        NotificationEventInfo event = new NotificationEventInfo(item.getParentId(),
                item.getCourseId(), item.getCourseContentId(), item.getSourceType(),
                item.getEventType());

        if (StringUtil.isEmpty(item.getParentId()) || includeSourceId)
        {
        	event.setSourceId(item.getSourceId());
        }
        
        return event;
    }

	private static HashMap<String, NautilusSourceInfo> getSourceInfoForCurrentLocale() {

		Collection<DiscoverableModule> modules = DiscoverableModuleFactory.Default.getModules();
		HashMap<String, NautilusSourceInfo> moduleSourceInfo = new HashMap<String, NautilusSourceInfo>();

		for (DiscoverableModule module : modules) {
			List<NautilusEvent> events = module.getEvents();
			HashMap<String, String> eventsMap = new HashMap<String, String>();

			HashMap<String, NautilusActionView[]> senderActionsMap = new HashMap<String, NautilusActionView[]>();
			HashMap<String, NautilusActionView[]> receiverActionsMap = new HashMap<String, NautilusActionView[]>();
			HashMap<String, NautilusActionView[]> actorActionsMap = new HashMap<String, NautilusActionView[]>();

			HashMap<String, NautilusActionView> defaultActionMapForReceivers = new HashMap<String, NautilusActionView>();
			HashMap<String, NautilusActionView> defaultActionMapForSenders = new HashMap<String, NautilusActionView>();

			BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle(
					module.getResourceBundleForNautilusMessages());

			for (NautilusEvent event : events) {
				eventsMap.put(event.getEventKey(), bundle.getString(event.getEventNameKey()));
				senderActionsMap.put(event.getEventKey(), convertActions(event.getSenderActions(), bundle));
				receiverActionsMap.put(event.getEventKey(), convertActions(event.getReceiverActions(), bundle));
				actorActionsMap.put(event.getEventKey(), convertActions(event.getActorActions(), bundle));

				NautilusAction defaultActionForReceiver = event.getDefaultAction(Type.RECEIVER);

				if (defaultActionForReceiver != null) {
					defaultActionMapForReceivers.put(
							event.getEventKey(),
							new NautilusActionView(defaultActionForReceiver, bundle
									.getString(defaultActionForReceiver.getActionNameKey())));
				}

				NautilusAction defaultActionForSender = event.getDefaultAction(Type.SENDER);

				if (defaultActionForSender != null) {
					defaultActionMapForSenders.put(
							event.getEventKey(),
							new NautilusActionView(defaultActionForSender, bundle
									.getString(defaultActionForSender.getActionNameKey())));
				}
			}

			NautilusSource sourceInfo = module.getSourceInfo();
			moduleSourceInfo.put(sourceInfo.getType(), new NautilusSourceInfo(sourceInfo.getType(), bundle
					.getString(sourceInfo.getNameKey()), eventsMap, senderActionsMap, receiverActionsMap,
					defaultActionMapForReceivers, defaultActionMapForSenders, actorActionsMap));
		}

		return moduleSourceInfo;
	}

    private static NautilusActionView[] convertActions(NautilusAction[] actions, BbResourceBundle bundle)
    {
        if (actions == null)
        {
        	return EMPTY_ACTION_VIEW;
        }
        
        NautilusActionView[] view = new NautilusActionView[actions.length];
        int index = 0;
        for (NautilusAction action : actions)
        {
            view[index++] = new NautilusActionView(action,
            	bundle.getString(action.getActionNameKey()));
        }
        
        return view;
    }
    
    public static Object handleUpdateGeneralAction(String sourceType, String courseIdStr, String targetItemId,
			String actionKey, String viewId) throws NautilusViewException {
		try {
			Object object = null;
			Id courseId = Id.generateId(Course.DATA_TYPE, Long.valueOf(courseIdStr).longValue());
			((NautilusViewDWRFacade) Factory.getInstance()).initCourseContext(courseId);

			if (sourceType.equals("EW")) {
				object = NautilusEwsRuleDisplayHelper.handleUpdateAction(courseId, targetItemId, actionKey, viewId);
			}

			return object;

		} catch (Exception e) {
			NautilusToolbox.logError("Error handling Update general action [" + actionKey + "] for source type ["
					+ sourceType + "], and target item id [" + targetItemId + "]", e);
			throw new NautilusViewException(BundleUtil.getFormattedMessage(NAUTILUS_BUNDLE_NAME,
					"nautilus.update.general.action.error", new Object[] { actionKey, sourceType, targetItemId }), e);
		}
	}

    private static List<NotificationItemRecipient> getRecipients(long[] notificationIds,
    		Type actorType) throws Exception {

    	Id[] ids = new Id[notificationIds.length];
    	int index = 0;
    	for (long id : notificationIds) {
    		ids[index++] = Id.generateId(NotificationItem.DATA_TYPE, id);
    	}

    	return NOTIFICATION_MGR.getNotificationRecipients(ids, actorType);
    }
    
    private static boolean addToCourseLinkMap(HashMap<Long, String> courseLinkMap, Id courseId) throws NautilusViewException {

    	if (courseId != null && courseId.getIsSet()) {
    		long courseIdLong = ((PkId)courseId).getKey();
    		return addToCourseLinkMap(courseLinkMap, courseIdLong, courseId);
    	}
    	return false;
    }

	private static void addToCourseLinkMap(HashMap<Long, String> courseLinkMap, Set<Long> courseIds)
			throws NautilusViewException {
		if (courseIds != null && courseIds.size() > 0) {
			for (Long courseId : courseIds) {
				addToCourseLinkMap(courseLinkMap, courseId.longValue(), null);
			}
		}
	}

	private static boolean addToCourseLinkMap(HashMap<Long, String> courseLinkMap, long courseIdLong, Id courseId)
			throws NautilusViewException {
		try {
			if (courseIdLong > 0 && !courseLinkMap.containsKey(courseIdLong)) {
				if (courseId == null) {
					courseId = Id.generateId(Course.DATA_TYPE, courseIdLong);
				}
				Course course = CourseManagerFactory.getInstance().getCourse(courseId);
				CourseXO xoCourse = new CourseXO(course);

				String url = FramesetUtil.getTabTabGroupIdUrl(xoCourse.getTabTabGroupStr(), xoCourse.getLaunchUrl());
				courseLinkMap.put(courseIdLong, url);
			}
			return true;
		} catch (KeyNotFoundException knfe) {
			NautilusToolbox.logError("could not load course:" + courseIdLong + " " + courseId, knfe);
			return false;
		} catch (Exception e) {
			NautilusToolbox.logError("Error getting notifications for view", e);
			throw new NautilusViewException(BundleUtil.getMessage(NAUTILUS_BUNDLE_NAME,
					ERROR_GETTING_NOTIFICATIONS_BUNDLE_KEY), e);
		}
	}
}
