package blackboard.platform.context;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.Group;
import blackboard.data.user.User;
import blackboard.persist.Id;

import javax.servlet.http.HttpServletRequest;
import blackboard.data.navigation.NavigationItem;
import java.util.List;

/**
 * Stand-in for the platform's Context: who and where the current request is (user, course,
 * content), as the host gave it for the request.
 */
public interface Context
{
  /** Ways a page can override how the context is seen. */
  enum OverrideType
  {
    /** The page is part of the administrator panel. */
    ADMIN_PANEL,
    /** The global navigation area is being drawn. */
    GLOBAL_NAV_AREA
  }

  /** @return the request the context was made for, or null */
  HttpServletRequest getRequest();

  /** @return the user, or null when nobody is logged in */
  User getUser();

  /** @return the user's id, or Id.UNSET_ID */
  Id getUserId();

  /** @return the course, or null outside a course */
  Course getCourse();

  /** @return the course's id, or Id.UNSET_ID */
  Id getCourseId();

  /** @return the user's membership in the course, or null */
  CourseMembership getCourseMembership();

  /** @return the group, or null */
  Group getGroup();

  /** @return the content item of the request, or Id.UNSET_ID */
  Id getContentId();

  /** @return whether the request is in a course */
  boolean hasCourseContext();

  /** @return a value kept for the request */
  Object getAttribute(String name);

  /** Keeps a value for the request. */
  void setAttribute(String name, Object value);

  /** Forgets a value kept for the request. */
  void removeAttribute(String name);

  /** @return the override in force, or null */
  OverrideType getContextOverride();

  /** Sets or (with null) clears the override. */
  void setContextOverride(OverrideType override);

  /** @return the installation the request was sent to */
  blackboard.platform.vxi.data.VirtualInstallation getVirtualInstallation();

  /** @return the locale of a session without a user (e.g. "en_US") */
  String getGuestSessionLocale();

  /** @return whether a user is logged in */
  boolean hasUserContext();

  /** @return the user of the session (the logged-in user), or null */
  User getSessionUser();

  /** @return the bridges (navigation items) the request came through, in order */
  List<NavigationItem> getNavigationBridgeList();

  /** @return the host name the request was sent to */
  String getHostName();

  /** @return whether the request names a content item */
  boolean hasContentContext();
}
