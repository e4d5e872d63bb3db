package blackboard.servlet.tags.ajax.facade.user;

import blackboard.data.user.User;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.tags.ajax.facade.BaseDWRFacade;

    /**
     * Facade to make Blackboard Ajax objects available to web client.
     */
    public class UserDWRFacade extends BaseDWRFacade {
        /**
         * Return true if there is a user in the current Context
         * @return whether a session user is present
         */
        public boolean isUserFoundInContext() {
            User user = ContextManagerFactory.getInstance().getContext().getSessionUser();
            // True whenever the context has a session user, whether or not that user is
            // authenticated further.
            return user != null ? true : false;
        }
    }
