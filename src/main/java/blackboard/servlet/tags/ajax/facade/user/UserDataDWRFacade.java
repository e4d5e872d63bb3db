/*
 * Lets remote callers get, set and remove string values in the user data service under the
 * TEMPORARY and PERMANENT scopes, with one method for each operation and scope. Reads pass an
 * empty string as the default, so a missing key comes back as "" rather than null. Writes use the
 * ignore-error setter and turn its false result into a PersistenceRuntimeException that names the
 * key and the scope. Removals return nothing and report no result.
 */
package blackboard.servlet.tags.ajax.facade.user;

import blackboard.persist.PersistenceRuntimeException;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.tags.ajax.facade.BaseDWRFacade;

/**
 * Remote interface for the UserData Service
 */
public class UserDataDWRFacade extends BaseDWRFacade
{
  public String getStringTempScope(String key)
  {
    String returnValue = UserDataServiceFactory.getInstance().getString(key,
        UserDataService.Scope.TEMPORARY,
        "");

    return returnValue;
  }

  public void setStringTempScope(String key,
                                 String value)
  {
    boolean saved = UserDataServiceFactory.getInstance().setStringIgnoreError(key,
                                                        value,
                                                        UserDataService.Scope.TEMPORARY);

    // Without this check, a false result from the setter would pass silently back to the caller.
    if (!saved)
    {
      throw new PersistenceRuntimeException("Error saving user data '" + key + "' to temporary scope.");
    }
  }

  public void removeStringTempScope(String key)
  {
    UserDataServiceFactory.getInstance().removeValue(key, UserDataService.Scope.TEMPORARY);
  }

  public String getStringPermScope(String key)
  {
    String returnValue = UserDataServiceFactory.getInstance().getString(key,
        UserDataService.Scope.PERMANENT,
        "");

    return returnValue;
  }

  public void setStringPermScope(String key,
                                 String value)
  {
    boolean saved = UserDataServiceFactory.getInstance().setStringIgnoreError(key,
                                                        value,
                                                        UserDataService.Scope.PERMANENT);

    if (!saved)
    {
      throw new PersistenceRuntimeException("Error saving user data '" + key + "' to permanent scope.");
    }
  }

  public void removeStringPermScope(String key)
  {
    UserDataServiceFactory.getInstance().removeValue(key, UserDataService.Scope.PERMANENT);
  }
}
