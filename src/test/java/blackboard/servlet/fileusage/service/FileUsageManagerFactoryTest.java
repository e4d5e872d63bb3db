/*
 * Gets file usage managers from their factories. It checks that the default manager turns
 * submitted editor text into display text against a file location. It also checks that the classic
 * manager encrypts file paths with the key from the bbconfig.encryptor.key property, which the
 * tests set and clearKey removes.
 */
package blackboard.servlet.fileusage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.TempFileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.fileattachment.embeddedlink.DefaultEmbeddedTextInputSource;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The file usage managers as their factories hand them out.
 */
public class FileUsageManagerFactoryTest
{
  @After
  public void clearKey()
  {
    System.clearProperty("bbconfig.encryptor.key");
  }

  @Test
  public void processesTheSubmittedTextAgainstTheFileLocation()
  {
    MockHttpServletRequest request = (MockHttpServletRequest)TestPages.pageFor("jdoe").getRequest();
    // The text and its type go in under the body prefix that DefaultEmbeddedTextInputSource is
    // given.
    request.setParameter("bodytext", "<p><img src=\"" + WysiwygText.WEB_LOC_TOKEN + "a.png\"></p>");
    request.setParameter("bodytype", "H");
    WysiwygText wt = FileUsageManagerFactory.getInstance()
        .processEmbeddedLinks("body", new TempFileLocation("/tmp/files", "http://host/files/", request),
                              new DefaultEmbeddedTextInputSource(null, request, "body", "host"), false);
    // The token becomes the location's web URL, and the text is wrapped as display text.
    assertEquals("<div class=\"vtbegenerated\"><p><img src=\"http://host/files/a.png\"></p></div>", wt.getDisplayText());
  }

  @Test
  public void classicManagerEncryptsPathsAndRefusesChangedOnes()
  {
    System.setProperty("bbconfig.encryptor.key", "classic secret");
    ClassicFileUsageManager manager = ClassicFileUsageManagerFactory.getInstance();
    // The encrypted path differs from the plain one and decrypts back to it exactly.
    String encrypted = manager.encryptPath("/courses/C1/embedded");
    assertNotEquals("/courses/C1/embedded", encrypted);
    assertEquals("/courses/C1/embedded", manager.getFileLocationFromEncryptedValue(encrypted));
    // A value with its first character cut off, or null, gives null rather than an exception.
    assertNull(manager.getFileLocationFromEncryptedValue(encrypted.substring(1)));
    assertNull(manager.getFileLocationFromEncryptedValue(null));
  }

  @Test
  public void classicManagerRefusesAValueShorterThanNonceAndTag()
  {
    System.setProperty("bbconfig.encryptor.key", "classic secret");
    ClassicFileUsageManager manager = ClassicFileUsageManagerFactory.getInstance();
    // 27 characters are 20 bytes: the 12 of the nonce and 8 of the 16 of the tag.
    assertNull(manager.getFileLocationFromEncryptedValue(manager.encryptPath("/courses/C1/embedded").substring(0, 27)));
  }
}
