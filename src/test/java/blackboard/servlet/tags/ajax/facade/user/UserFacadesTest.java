/*
 * Covers three user facades against pages built by TestPages.pageFor, calling it again mid-test to
 * change the acting user. The tests check whether a user is found, temporary string values,
 * per-user permanent string values, and the page-instructions flag.
 */
package blackboard.servlet.tags.ajax.facade.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import org.junit.Test;

public class UserFacadesTest
{
  @Test
  public void findsTheUserOfTheCall()
  {
    TestPages.pageFor("jdoe");
    assertTrue(new UserDWRFacade().isUserFoundInContext());
    TestPages.pageFor(null);
    assertFalse(new UserDWRFacade().isUserFoundInContext());
  }

  @Test
  public void keepsTemporaryValuesUntilRemoved()
  {
    TestPages.pageFor("jdoe");
    UserDataDWRFacade facade = new UserDataDWRFacade();
    facade.setStringTempScope("k", "v");
    assertEquals("v", facade.getStringTempScope("k"));
    facade.removeStringTempScope("k");
    // A removed key reads back as an empty string, not null.
    assertEquals("", facade.getStringTempScope("k"));
  }

  @Test
  public void permanentValuesBelongToTheirUser()
  {
    TestPages.pageFor("ann");
    UserDataDWRFacade facade = new UserDataDWRFacade();
    facade.setStringPermScope("colour", "blue");
    // Switching to bob hides ann's value and switching back shows it again, so permanent values
    // are kept apart per user.
    TestPages.pageFor("bob");
    assertEquals("", facade.getStringPermScope("colour"));
    TestPages.pageFor("ann");
    assertEquals("blue", facade.getStringPermScope("colour"));
    facade.removeStringPermScope("colour");
    assertEquals("", facade.getStringPermScope("colour"));
  }

  @Test
  public void pageInstructionsShowUntilHidden()
  {
    TestPages.pageFor("carol");
    UserPageInstructionsSettingDWRFacade facade = new UserPageInstructionsSettingDWRFacade();
    // With nothing stored the instructions show; the setter takes the text "false", not a boolean.
    assertTrue(facade.getShowPageInstructions());
    facade.setShowPageInstructions("false");
    assertFalse(facade.getShowPageInstructions());
  }
}
