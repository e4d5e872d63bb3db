/*
 * Builds WysiwygText from FormattedText, an optional FileLocation and a mock request from
 * TestPages. The display form replaces the location token with the web URL, and the encoded form
 * turns the URL back into the token. The last two tests check how TempFileLocation matches folders
 * and that GradeCenterPrivateStorage refuses an unset id.
 */
package blackboard.servlet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import blackboard.base.FormattedText;
import blackboard.persist.Id;
import blackboard.servlet.TestPages;

import java.security.InvalidParameterException;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Display and stored forms of editor text, and the file locations they rest on.
 */
public class WysiwygTextTest
{
  private static HttpServletRequest request()
  {
    return (HttpServletRequest)TestPages.pageFor("jdoe").getRequest();
  }

  @Test
  public void displayTextIsWrappedMendedAndTokensFilled()
  {
    FileLocation location = new TempFileLocation("/tmp/files", "http://host/files/", null);
    WysiwygText wt = new WysiwygText(new FormattedText("<p><img src=\"" + WysiwygText.WEB_LOC_TOKEN + "a.png\">",
                                                       FormattedText.Type.HTML), location, request(), false);
    assertEquals("<div class=\"vtbegenerated\"><p><img src=\"http://host/files/a.png\"></p></div>",
                 wt.getDisplayFormattedText().getText());
  }

  @Test
  public void plainTextIsEscapedAndNotWrapped()
  {
    // Plain text has the less-than sign escaped and the newline turned into a br tag, and it gets
    // no wrapping div.
    WysiwygText wt = new WysiwygText(new FormattedText("a < b\nc", FormattedText.Type.PLAIN_TEXT), null, request(), false);
    assertEquals("a &lt; b<br>c", wt.getDisplayText());
  }

  @Test
  public void symbolTextKeepsTheFontListOfANestedSpan()
  {
    String html = "<span style=\"font-family:symbol\">a<span style=\"font-family: times, symbol;\">b</span></span>";
    WysiwygText wt = new WysiwygText(new FormattedText(html, FormattedText.Type.HTML), null, request(), false);
    // The nested span's font list comes out unchanged, written with a space before the closing
    // bracket.
    assertTrue(wt.getDisplayText(), wt.getDisplayText().contains("<span style=\"font-family: times, symbol;\" >"));
  }

  @Test
  public void encodedTextPutsTheTokenBackForTheUrlStub()
  {
    FileLocation location = new TempFileLocation("/tmp/files", "http://host/files/", null);
    WysiwygText wt = new WysiwygText(new FormattedText("<img src=\"http://host/files/a.png\">", FormattedText.Type.HTML),
                                     location, request(), false);
    // The reverse of the display step: the web URL prefix becomes the token again when a location
    // is set.
    assertTrue(wt.getEncodedFormattedText(false).getText().contains(WysiwygText.WEB_LOC_TOKEN + "a.png"));
  }

  @Test
  public void filteredTextFiltersItsDataImagesLikeTheRest()
  {
    String html = "<b>x</b><img src=\"data:image/png;base64,AAAA\" alt=\"dot\">";
    WysiwygText wt = new WysiwygText(new FormattedText(html, FormattedText.Type.HTML), null, request(), false);
    // Filtering with true leaves only the text x: the bold tag and the image with its data URL are
    // both removed.
    assertEquals("x", wt.getEncodedFormattedText(true).getText());
  }

  @Test
  public void temporaryLocationMatchesOnlyItsOwnFolderAndUrl()
  {
    FileLocation location = new TempFileLocation("/tmp/files", "http://host/files/", null);
    // A trailing slash on the folder still matches, while another folder with the same web URL
    // does not.
    assertTrue(location.hasSameFileAndWebLoc("/tmp/files/", "http://host/files/"));
    assertTrue(!location.hasSameFileAndWebLoc("/tmp/other", "http://host/files/"));
  }

  @Test(expected = InvalidParameterException.class)
  public void privateStorageNeedsAGradeOrAnAttempt()
  {
    // With Id.UNSET_ID the chain throws InvalidParameterException.
    GradeCenterPrivateStorage.forAttempt(request(), Id.UNSET_ID, false).getFileLocation();
  }
}
