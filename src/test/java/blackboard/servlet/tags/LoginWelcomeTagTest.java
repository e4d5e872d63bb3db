/*
 * Checks that the login welcome tag lets its body run and puts the welcome text and an image alt
 * text on the request as attributes for the JSP to read.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;

import blackboard.servlet.TestPages;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class LoginWelcomeTagTest
{
  @Test
  public void publishesTheWelcomeForItsJsp() throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    LoginWelcomeTag tag = new LoginWelcomeTag();
    tag.setPageContext(page);
    tag.setWelcomeText("Hello");
    assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
    assertEquals("Hello", page.getRequest().getAttribute(LoginWelcomeTag.WELCOME_TEXT));
    // No alt text is set on the tag, so this value is what the tag supplies by default.
    assertEquals("Learning Environment", page.getRequest().getAttribute(LoginWelcomeTag.WELCOME_IMG_ALT));
  }
}
