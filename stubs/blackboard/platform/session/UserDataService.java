package blackboard.platform.session;

import blackboard.data.user.User;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the platform's UserDataService: values the current user keeps, either for the
 * session (TEMPORARY, in the HTTP session of the request) or for good (PERMANENT, in memory by
 * user). Without a request, TEMPORARY values are kept like PERMANENT ones.
 */
public class UserDataService
{
  /** How long a value is kept. */
  public enum Scope
  {
    /** For the session. */
    TEMPORARY,
    /** For good. */
    PERMANENT
  }

  private static final String PREFIX = "blackboard.platform.session.UserDataService:";

  private final Map<String, String> _permanent = new ConcurrentHashMap<String, String>();

  /** @return the value of the key, or the default */
  public String getString(String key, Scope scope, String defaultValue)
  {
    String value = get(key, scope);
    return value == null ? defaultValue : value;
  }

  /** Keeps a text value; @return whether it was kept (always, in memory) */
  public boolean setStringIgnoreError(String key, String value, Scope scope)
  {
    set(key, value, scope);
    return true;
  }

  /** @return the value of the key as a number, or the default when it is missing or no number */
  public int getInt(String key, Scope scope, int defaultValue)
  {
    try
    {
      String value = get(key, scope);
      return value == null ? defaultValue : Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  /**
   * Keeps a number.
   *
   * @param onlyIfMissing whether an existing value is left alone
   */
  public void setIntIgnoreError(String key, int value, Scope scope, boolean onlyIfMissing)
  {
    if (!onlyIfMissing || get(key, scope) == null)
    {
      set(key, String.valueOf(value), scope);
    }
  }

  /** @return the value of the key as a boolean, or the default when it is missing */
  public boolean getBoolean(String key, Scope scope, boolean defaultValue)
  {
    String value = get(key, scope);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  /** Forgets the value of the key. */
  public void removeValue(String key, Scope scope)
  {
    HttpSession session = scope == Scope.TEMPORARY ? getSession() : null;
    if (session != null)
    {
      session.removeAttribute(PREFIX + key);
    }
    else
    {
      _permanent.remove(userKey(key));
    }
  }

  private String get(String key, Scope scope)
  {
    HttpSession session = scope == Scope.TEMPORARY ? getSession() : null;
    if (session != null)
    {
      return (String)session.getAttribute(PREFIX + key);
    }
    return _permanent.get(userKey(key));
  }

  private void set(String key, String value, Scope scope)
  {
    HttpSession session = scope == Scope.TEMPORARY ? getSession() : null;
    if (session != null)
    {
      session.setAttribute(PREFIX + key, value);
    }
    else if (value == null)
    {
      _permanent.remove(userKey(key));
    }
    else
    {
      _permanent.put(userKey(key), value);
    }
  }

  private static HttpSession getSession()
  {
    HttpServletRequest request = ((ContextImpl)ContextManagerFactory.getInstance().getContext()).getRequest();
    return request == null ? null : request.getSession(true);
  }

  private static String userKey(String key)
  {
    User user = ContextManagerFactory.getInstance().getContext().getUser();
    return (user == null ? "" : user.getUserName()) + "/" + key;
  }

  /**
   * Keeps a boolean.
   *
   * @param onlyIfMissing whether an existing value is left alone
   * @return whether the value was kept
   */
  public boolean setBooleanIgnoreError(String key, boolean value, Scope scope, boolean onlyIfMissing)
  {
    if (onlyIfMissing && get(key, scope) != null)
    {
      return false;
    }
    set(key, String.valueOf(value), scope);
    return true;
  }

  private final Map<String, Object> _permanentObjects = new ConcurrentHashMap<String, Object>();

  /** An object the user keeps, as read. */
  public static class StoredObject
  {
    private final Object _object;

    StoredObject(Object object)
    {
      _object = object;
    }

    /** @return the object */
    public Object getImmutableObject()
    {
      return _object;
    }
  }

  /** @return the object of the key, or the default */
  public StoredObject getObject(String key, Scope scope, Object defaultValue)
  {
    HttpSession session = scope == Scope.TEMPORARY ? getSession() : null;
    Object value = session != null ? session.getAttribute(PREFIX + "object:" + key) : _permanentObjects.get(userKey(key));
    return new StoredObject(value == null ? defaultValue : value);
  }

  /**
   * Keeps an object.
   *
   * @param onlyIfMissing whether an existing value is left alone
   */
  public void setObjectIgnoreError(String key, Object value, Scope scope, boolean onlyIfMissing)
  {
    HttpSession session = scope == Scope.TEMPORARY ? getSession() : null;
    if (onlyIfMissing && getObject(key, scope, null).getImmutableObject() != null)
    {
      return;
    }
    if (session != null)
    {
      session.setAttribute(PREFIX + "object:" + key, value);
    }
    else
    {
      _permanentObjects.put(userKey(key), value);
    }
  }
}
