package blackboard.servlet.tags;

import static org.junit.Assert.assertEquals;

import blackboard.base.FormattedText;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The classic text box reads a submitted text back from the fields its editor writes.
 */
public class TextboxTagTest
{
  @Test
  public void submittedTextIsReadFromTheEditorsFields()
  {
    MockHttpServletRequest request = new MockHttpServletRequest();
    request.addParameter("notestext", "Plain *words*");
    request.addParameter("notestype", TextboxTag.PLAIN_TEXT);
    FormattedText text = TextboxTag.getFormattedText(request, "notes");
    assertEquals("Plain *words*", text.getText());
    assertEquals(FormattedText.Type.PLAIN_TEXT, text.getType());
  }
}
