/*
 * Checks BbML, the REST form of markup text, and its no-file variant BbMLNoFile. Each test first
 * sets the request's course as classic, Ultra or absent, because cleaning and URL replacement
 * differ between these cases. The tests cover when a submitted file location is accepted through a
 * FileLocationFactory, structured parts, and equality. setKey gives the encryptor a key before
 * each test. clear removes that key, the structured-parts flag and every stored object afterwards,
 * since system properties and the store outlive a test.
 */
package blackboard.servlet.data.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.base.FormattedText;
import blackboard.data.course.Course;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.rest.data.BbMLPart;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.TestPages;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.TempFileLocation;
import blackboard.servlet.data.WysiwygText;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Markup text of the REST interface with its file location, checked before it is trusted.
 */
public class BbMLTest
{
  /**
   * A path below this sessions folder is accepted when a temporary location is required, but one
   * that climbs out of it with .. is refused.
   */
  private static final String SESSIONS = new File(ConfigurationServiceFactory.getInstance().getSharedContentDir(), "sessions").getPath();

  @Before
  public void setKey()
  {
    System.setProperty("bbconfig.encryptor.key", "bbml secret");
  }

  @After
  public void clear()
  {
    System.clearProperty("bbconfig.encryptor.key");
    System.clearProperty("bbconfig.feature.use.structured.bbml");
    InMemoryStore.getInstance().clear();
  }

  /** Sets the request's course: a classic one, an Ultra one, or none. */
  private static void inCourse(Course.UltraStatus status)
  {
    // pageFor has already set the context, so after adding course_id the context is set again to
    // pick up the course; with null there is no course_id at all.
    MockHttpServletRequest request = (MockHttpServletRequest)TestPages.pageFor("instructor").getRequest();
    if (status != null)
    {
      Course course = new Course("_3_1", "REST course");
      course.setUltraStatus(status);
      InMemoryStore.getInstance().put(Course.class, course.getId(), course);
      request.setParameter("course_id", "_3_1");
    }
    ContextManagerFactory.getInstance().setContext(request);
  }

  private static BbML withLocation(String text, String fileLoc, String webLoc)
  {
    // The same text is passed for both string arguments, so only the location varies between
    // callers.
    BbML bbml = new BbML(text, text, new TempFileLocation(fileLoc, webLoc, null));
    return bbml;
  }

  @Test
  public void htmlBecomesDisplayAndEditableTextWithAnEncryptedLocation() throws Exception
  {
    inCourse(Course.UltraStatus.CLASSIC);
    FileLocation location = new TempFileLocation("/data/files", "http://host/files/", null);
    BbML bbml = new BbML(new FormattedText("<p><img src=\"" + WysiwygText.WEB_LOC_TOKEN + "a.png\"></p>", FormattedText.Type.HTML), location);
    assertEquals("<div class=\"vtbegenerated\"><p><img src=\"http://host/files/a.png\"></p></div>", bbml.getDisplayText());
    assertTrue(bbml.getRawText(), bbml.getRawText().contains("a.png"));
    // getFileLocation gives an encrypted value that hides the folder, and getDecryptedFileLocation
    // turns it back into /data/files.
    assertFalse(bbml.getFileLocation().contains("/data/files"));
    assertEquals("/data/files", bbml.getDecryptedFileLocation());
    assertEquals("http://host/files/", bbml.getWebLocation());
    assertTrue(bbml.isFileAndWebLocationSet());
  }

  @Test
  public void ultraRulesStripOrRefuseScriptsAndClassicCoursesFilterThem() throws Exception
  {
    inCourse(Course.UltraStatus.ULTRA);
    // In an Ultra course a script is stripped silently when the text is built, but setting raw
    // text with an event handler throws IllegalArgumentException.
    BbML bbml = new BbML(new FormattedText("Hi<script>x()</script>", FormattedText.Type.SMART_TEXT), null);
    assertFalse(bbml.getRawText(), bbml.getRawText().contains("script"));
    try
    {
      bbml.setRawText("<b onclick=\"x()\">Hi</b>");
      fail();
    }
    catch (IllegalArgumentException expected)
    {
    }
    // The same object then follows the new classic context: the handler is filtered out instead of
    // refused.
    inCourse(Course.UltraStatus.CLASSIC);
    bbml.setRawText("<b onclick=\"x()\">Hi</b>");
    assertFalse(bbml.getRawText(), bbml.getRawText().contains("onclick"));
  }

  @Test
  public void storedFormReplacesTheWebLocationUnlessTheTextIsInATemporaryLocation() throws Exception
  {
    // With no course the web URL prefix in the stored form becomes the token; in a classic course
    // the same prefix stays as written.
    inCourse(null);
    BbML bbml = new BbML("see http://host/files/a.png", null, null);
    bbml.setFileLocationObject(new TempFileLocation("/data/files", "http://host/files/", null));
    assertEquals("see " + WysiwygText.WEB_LOC_TOKEN + "a.png", bbml.getFormattedText().getText());
    inCourse(Course.UltraStatus.CLASSIC);
    bbml = new BbML("<img src=\"http://host/files/a.png\">", null, null);
    bbml.setFileLocationObject(new TempFileLocation("/data/files", "http://host/files/", null));
    assertEquals("<img src=\"http://host/files/a.png\">", bbml.getFormattedText().getText());
  }

  @Test
  public void aLocationIsTrustedInPrivateStorageOrWhenTheFactoryGivesTheSame() throws Exception
  {
    inCourse(Course.UltraStatus.CLASSIC);
    final FileLocation own = new TempFileLocation("/data/files", "http://host/files/", null);
    // The factory always returns the same object, so assertSame shows when a submitted location
    // was swapped for it.
    BbML.FileLocationFactory factory = request -> own;

    BbML privateText = withLocation("<img src=\"a.png\">", SESSIONS + "/abc/embedded", "http://host/s/");
    // With requireTemporary true, a location under the sessions folder is kept as submitted rather
    // than replaced.
    privateText.setFileLocation(factory, true);
    assertEquals(SESSIONS + "/abc/embedded", privateText.getFileLocationObject().getEmbeddedFileDirectory());

    BbML matching = withLocation("text", "/data/files", "http://host/files/");
    // With requireTemporary false, a location equal to the factory's folder and URL is replaced by
    // the factory's own object.
    matching.setFileLocation(factory, false);
    assertSame(own, matching.getFileLocationObject());

    // Leaving the sessions folder, or naming a folder other than the factory's, throws
    // BbSecurityException.
    assertRefused(withLocation("text", SESSIONS + "/../secret", "http://host/s/"), factory, true);
    assertRefused(withLocation("text", "/data/other", "http://host/files/"), factory, false);

    // With no location at all, text referring to a bbupload file takes the factory's location.
    BbML upload = new BbML("<img src=\"bbupload:a.png\">", null, null);
    upload.setFileLocation(factory, false);
    assertSame(own, upload.getFileLocationObject());
  }

  private static void assertRefused(BbML bbml, BbML.FileLocationFactory factory, boolean requireTemporary)
  {
    try
    {
      bbml.setFileLocation(factory, requireTemporary);
      fail(bbml.getRawText());
    }
    catch (BbSecurityException expected)
    {
      // A refused location is not kept: the object is left with no location.
      assertNull(bbml.getFileLocationObject());
    }
  }

  @Test
  public void structuredPartsReplaceTheRawTextOnlyWithTheFeatureOn() throws Exception
  {
    inCourse(null);
    BbML bbml = new BbML("old", null, null);
    // Parts replace the raw text only when setVersion runs while the structured feature property
    // is true. The text part and the file part then join into see bbupload:a.png.
    bbml.setParts(Arrays.asList(new BbMLPart(BbMLPart.TEXT, "see "), new BbMLPart(BbMLPart.FILE, "a.png")));
    bbml.setVersion(2);
    assertEquals("old", bbml.getRawText());
    System.setProperty("bbconfig.feature.use.structured.bbml", "true");
    bbml.setVersion(2);
    assertEquals("see bbupload:a.png", bbml.getRawText());
    assertEquals(Integer.valueOf(2), bbml.getVersion());
    // Going the other way, smart text with one bbupload reference splits into two parts.
    assertEquals(2, new BbML(new FormattedText("a bbupload:b.png", FormattedText.Type.SMART_TEXT), null).getParts().size());
  }

  @Test
  public void textWithoutFilesRefusesFileLocationsAndFileParts() throws Exception
  {
    inCourse(null);
    BbMLNoFile noFile = new BbMLNoFile("shown", null);
    assertEquals("shown", noFile.getRawText());
    // Both location getters of the no-file variant throw UnsupportedOperationException.
    for (Runnable getter : new Runnable[] { noFile::getFileLocation, noFile::getWebLocation })
    {
      try
      {
        getter.run();
        fail();
      }
      catch (UnsupportedOperationException expected)
      {
      }
    }
    try
    {
      // A file part is refused with IllegalArgumentException.
      noFile.setParts(Arrays.asList(new BbMLPart(BbMLPart.FILE, "a.png")));
      fail();
    }
    catch (IllegalArgumentException expected)
    {
    }
    // Equal text does not make the two classes equal; text b sorts after an empty BbML, and a BbML
    // built with no arguments counts as empty.
    assertFalse(new BbML("shown", null, null).equals(new BbMLNoFile("shown", null)));
    assertTrue(new BbML("b", null, null).compareTo(new BbML()) > 0);
    assertTrue(BbML.isEmpty(new BbML()));
  }
}
