/*
 * Exercises TinyMceDWRFacade for a page set up as user jdoe: its editor settings, the two-way
 * mapping between a stored ResourceFile's location and its view URL, and its HTML filter. The
 * mapping test puts one file into InMemoryStore before it creates the facade.
 */
package blackboard.servlet.tags.ajax.facade.textbox;

import static org.junit.Assert.assertEquals;

import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.contentsystem.data.ResourceFile;
import blackboard.servlet.TestPages;

import org.junit.Test;

public class TinyMceDWRFacadeTest
{
  @Test
  public void answersTheEditorsSettingsAndMessages()
  {
    TestPages.pageFor("jdoe");
    TinyMceDWRFacade facade = new TinyMceDWRFacade();
    assertEquals("/webapps/vtbe-tinymce/", facade.getBaseURL());
    assertEquals("Insert image", facade.getLocalizedString("tinymce.insert.image"));
  }

  @Test
  public void mapsCollectionFilesBetweenViewUrlAndLocation()
  {
    TestPages.pageFor("jdoe");
    InMemoryStore.getInstance().put(ResourceFile.class, "/courses/BIO/notes.pdf",
                                    new ResourceFile("/courses/BIO/notes.pdf", "/bbcswebdav/courses/BIO/notes.pdf"));
    TinyMceDWRFacade facade = new TinyMceDWRFacade();
    assertEquals("/courses/BIO/notes.pdf", facade.getLocation("/bbcswebdav/courses/BIO/notes.pdf"));
    assertEquals("/bbcswebdav/courses/BIO/notes.pdf", facade.getViewUrl("/courses/BIO/notes.pdf"));
    // Paths with no stored file come back unchanged in either direction, and so does an absolute
    // URL.
    assertEquals("/unknown", facade.getLocation("/unknown"));
    assertEquals("/unknown", facade.getViewUrl("/unknown"));
    assertEquals("http://example.com/a.png", facade.getViewUrl("http://example.com/a.png"));
  }

  @Test
  public void filtersScriptOutOfHtml()
  {
    // The script element and the onerror attribute are dropped, while the paragraph and the image
    // with its src remain.
    assertEquals("<p>Hi</p><img src=\"a.png\">",
                 new TinyMceDWRFacade().filterHtml("<p>Hi</p><script>alert(1)</script><img src=\"a.png\" onerror=\"alert(2)\">"));
  }
}
