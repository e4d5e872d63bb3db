/*
 * Checks that SocialProfileDWRFacade.isValidProfileUri accepts only the profile path of the user
 * set up by TestPages.pageFor. Another user's path, an empty string, and any path once no user is
 * set are all refused.
 */
package blackboard.servlet.tags.ajax.facade.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;

public class SocialProfileDWRFacadeTest
{
  @Test
  public void onlyTheUsersOwnProfileIsValid()
  {
    TestPages.pageFor("jdoe");
    assertTrue(SocialProfileDWRFacade.isValidProfileUri("/webapps/social/profile/jdoe"));
    assertFalse(SocialProfileDWRFacade.isValidProfileUri("/webapps/social/profile/other"));
    assertFalse(SocialProfileDWRFacade.isValidProfileUri(""));
    TestPages.pageFor(null);
    assertFalse(SocialProfileDWRFacade.isValidProfileUri("/webapps/social/profile/jdoe"));
  }
}
