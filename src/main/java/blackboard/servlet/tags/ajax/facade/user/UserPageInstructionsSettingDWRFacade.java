package blackboard.servlet.tags.ajax.facade.user;

import blackboard.servlet.tags.ajax.facade.BaseDWRFacade;
import blackboard.servlet.util.UserPageInstructionsSettingUtil;

/**
 * Thin remote wrapper; parsing of the flag string and storage are left to
 * UserPageInstructionsSettingUtil.
 */
public class UserPageInstructionsSettingDWRFacade extends BaseDWRFacade
{
    /*
        Set the current user's preference for the page instructions.
            @param showFlagStr   String representation of a boolean value.
    */
    public void setShowPageInstructions(String showFlagStr)
    {
        UserPageInstructionsSettingUtil.setShowPageInstructions(showFlagStr);
    }

    /*
        Returns whether the page instructions should be shown to the current user.
    */
    public boolean getShowPageInstructions()
    {
        return UserPageInstructionsSettingUtil.getShowPageInstructions();
    }
}
