/*
 * Fills a mock POST request with fields named behind the prefix body and reads them back through
 * DefaultCSArtifactInputSource. The two tests differ only in the footer field. With it every
 * document field is read; without it only the checkbox value is, and the other getters return
 * null.
 */
package blackboard.servlet.fileattachment.csartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Reading the "save as a content system document" fields of a file.
 */
public class DefaultCSArtifactInputSourceTest
{
  /**
   * JUnit makes a new test object for each test method, so every test starts with an empty
   * request.
   */
  private final MockHttpServletRequest _request = new MockHttpServletRequest("POST", "/webapps/taglibs/save");

  private void fill()
  {
    // Each name is the prefix body followed by the field name. The checkbox is left out here, so
    // each test adds it itself.
    _request.addParameter("bodysaveAsArtifactType", "syllabus");
    _request.addParameter("bodycurrentFileId", "2");
    _request.addParameter("bodysaveAsArtifactLocationValue", "/users/jdoe");
    _request.addParameter("bodysaveAsArtifactOverwriteValue", "true");
    _request.addParameter("bodysaveAsArtifactName", "Syllabus");
  }

  @Test
  public void readsTheDocumentFieldsWhenSavingIsAsked()
  {
    fill();
    _request.addParameter("bodysaveAsArtifactCheckBoxValue", "true");
    _request.addParameter("bodyshowArtifactVTBEFooter", "true");
    CSArtifactInputSource source = new DefaultCSArtifactInputSource(null, _request, "body");
    assertEquals("true", source.getSaveAsArtifactCheckBoxValue());
    assertEquals("syllabus", source.getSaveAsArtifactType());
    assertEquals("2", source.getCurrentFileId());
    assertEquals("/users/jdoe", source.getSaveAsArtifactLocationValue());
    assertEquals("true", source.getSaveAsArtifactOverwriteValue());
    assertEquals("Syllabus", source.getSaveAsArtifactName());
  }

  @Test
  public void readsNoMoreWithoutTheFooter()
  {
    fill();
    _request.addParameter("bodysaveAsArtifactCheckBoxValue", "true");
    CSArtifactInputSource source = new DefaultCSArtifactInputSource(null, _request, "body");
    assertEquals("true", source.getSaveAsArtifactCheckBoxValue());
    // With no footer field, the type and location come back null even though they were submitted.
    assertNull(source.getShowArtifactVTBEFooter());
    assertNull(source.getSaveAsArtifactType());
    assertNull(source.getSaveAsArtifactLocationValue());
  }
}
