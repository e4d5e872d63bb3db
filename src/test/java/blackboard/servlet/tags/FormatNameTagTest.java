/*
 * Checks that the format name tag writes nothing when it has no user and writes the login name for
 * a user; both runs share one page, so the whole output must be just grace.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;

import blackboard.data.user.User;
import blackboard.servlet.TestPages;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class FormatNameTagTest
{
  @Test
  public void printsTheNameOrTheLoginNameAndNothingWithoutAUser() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    FormatNameTag tag = new FormatNameTag();
    tag.setPageContext(page);
    tag.doEndTag();
    tag.setUser(new User("grace"));
    tag.doEndTag();
    assertEquals("grace", TestPages.output(page));
  }
}
