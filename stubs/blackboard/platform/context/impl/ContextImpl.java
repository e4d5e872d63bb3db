package blackboard.platform.context.impl;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.Group;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.context.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import blackboard.data.navigation.NavigationItem;
import blackboard.persist.impl.InMemoryStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's ContextImpl: the context of one request. The user's entitlements are
 * the roles the container gives the request's user ({@link HttpServletRequest#isUserInRole}).
 */
public class ContextImpl implements Context
{
  private final HttpServletRequest _request;
  private final User _user;
  private final Course _course;
  private final CourseMembership _membership;
  private final Id _contentId;
  private final Locale _locale;
  private final Map<String, Object> _attributes = new HashMap<String, Object>();
  private final Map<String, Boolean> _entitlements = new HashMap<String, Boolean>();
  private OverrideType _override;

  /**
   * @param request the request, whose roles are the user's entitlements
   * @param user the user, or null
   * @param course the course, or null
   * @param membership the user's membership in the course, or null
   * @param contentId the content item, or null
   * @param locale the locale of the request
   */
  public ContextImpl(HttpServletRequest request, User user, Course course, CourseMembership membership, Id contentId,
                     Locale locale)
  {
    _request = request;
    _user = user;
    _course = course;
    _membership = membership;
    _contentId = contentId;
    _locale = locale;
  }

  @Override
  public HttpServletRequest getRequest()
  {
    return _request;
  }

  /** @return the locale of the request */
  public Locale getLocale()
  {
    return _locale;
  }

  /** @return whether the user holds the entitlement, remembered until {@link #resetEntitlements()} */
  public boolean hasEntitlement(String entitlementUid)
  {
    return _entitlements.computeIfAbsent(entitlementUid,
                                         uid -> _user != null && _request != null && _request.isUserInRole(uid));
  }

  /** Forgets the entitlements checked so far, as after a change of override. */
  public void resetEntitlements()
  {
    _entitlements.clear();
  }

  @Override
  public User getUser()
  {
    return _user;
  }

  @Override
  public Id getUserId()
  {
    return _user == null ? Id.UNSET_ID : _user.getId();
  }

  @Override
  public Course getCourse()
  {
    return _course;
  }

  @Override
  public Id getCourseId()
  {
    return _course == null ? Id.UNSET_ID : _course.getId();
  }

  @Override
  public CourseMembership getCourseMembership()
  {
    return _membership;
  }

  @Override
  public Group getGroup()
  {
    return _group;
  }

  @Override
  public Id getContentId()
  {
    return _contentId == null ? Id.UNSET_ID : _contentId;
  }

  @Override
  public boolean hasCourseContext()
  {
    return _course != null;
  }

  @Override
  public Object getAttribute(String name)
  {
    return _attributes.get(name);
  }

  @Override
  public void setAttribute(String name, Object value)
  {
    _attributes.put(name, value);
  }

  @Override
  public void removeAttribute(String name)
  {
    _attributes.remove(name);
  }

  @Override
  public OverrideType getContextOverride()
  {
    return _override;
  }

  @Override
  public void setContextOverride(OverrideType override)
  {
    _override = override;
  }

  /** @return the installation named by the request's host name ("localhost" outside a request) */
  @Override
  public blackboard.platform.vxi.data.VirtualInstallation getVirtualInstallation()
  {
    return new blackboard.platform.vxi.data.VirtualInstallation(_request == null ? "localhost" : _request.getServerName());
  }

  @Override
  public String getGuestSessionLocale()
  {
    return _locale == null ? null : _locale.toString();
  }

  @Override
  public boolean hasUserContext()
  {
    return _user != null;
  }

  @Override
  public User getSessionUser()
  {
    return _user;
  }

  @Override
  public List<NavigationItem> getNavigationBridgeList()
  {
    List<NavigationItem> bridges = new ArrayList<NavigationItem>();
    String[] handles = _request == null ? null : _request.getParameterValues("nav_bridge");
    if (handles != null)
    {
      for (String handle : handles)
      {
        NavigationItem item = InMemoryStore.getInstance().get(NavigationItem.class, handle);
        if (item != null && item.isBridge())
        {
          bridges.add(item);
        }
      }
    }
    return bridges;
  }

  @Override
  public String getHostName()
  {
    return _request == null ? null : _request.getServerName();
  }

  @Override
  public boolean hasContentContext()
  {
    return Id.isValid(getContentId());
  }

  private Group _group;

  /** @param group the group the request is in, or null */
  public void setGroup(Group group)
  {
    _group = group;
  }
}
