/*
 * Checks whether a profile URI is valid for the current session user by asking the registered
 * profile provider. It returns false when the URI is empty, when there is no session user, or when
 * the provider fails. When a user exists, each rejected URI is logged as a warning.
 */
package blackboard.servlet.tags.ajax.facade.social;

import blackboard.data.user.User;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.social.profile.ProfileProvider;
import blackboard.platform.social.profile.ProfileProviderFactory;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;

public class SocialProfileDWRFacade {

    public static boolean isValidProfileUri(String userProfileUri) {
        boolean isValid = false;
        if (StringUtil.notEmpty(userProfileUri)) {
            User user = ContextManagerFactory.getInstance().getContext().getSessionUser();
            ProfileProvider profileProvider = ProfileProviderFactory.getInstance();
            if (null != user)         {
                try {
                    isValid = profileProvider.isValidProfileUri(userProfileUri, user);
                } catch (Throwable th) {
                    ExceptionUtil.checkForThreadDeath(th);
                    LogServiceFactory.getInstance().logError("Error in calling " +
                        "isValidProfileUri in the registered profile provider.", th);
                }
                // This is reached both when the provider returned false and when it threw, so a
                // provider failure is also logged as an invalid access attempt.
                if (!isValid) {
                    String warningMsgFmt = "Invalid profile URL access attempt (%s) for user %s.";
                    LogServiceFactory.getInstance().logWarning(String.format(warningMsgFmt, userProfileUri,
                        user.getUserName()));
                }
            }
        }
        return isValid;
    }

}
