/*
 * Builds a multipart request of file picker fields, each prefixed "files", and checks how
 * FilePickerRequestHelper reads them per attachment index. Repeated fields add one part per value,
 * so the n-th value of each field belongs to attachment n, while fields ending in a number, such
 * as files_LocalFile0 or filesalign0, belong to that index. The first test also passes the helper
 * to FileAttachmentProcesssor with a callback that records which handler received each index. The
 * other tests cover the link title standing in for a missing path, a blank type, an unknown type,
 * and a folder read grant recorded in the in-memory store, which is cleared after each test.
 */
package blackboard.servlet.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.servlet.data.ngui.EmbedOptions;
import blackboard.servlet.fileusage.attachment.FileAttachmentCallback;
import blackboard.servlet.fileusage.attachment.FileAttachmentProcesssor;
import blackboard.servlet.helper.FilePickerRequestHelper.AttachmentType;
import blackboard.servlet.helper.FilePickerRequestHelper.SpecialAction;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPart;

/**
 * Reading the file picker's submitted fields into attachments, and handing them to the callbacks.
 */
public class FilePickerRequestHelperTest
{
  /**
   * Each test instance has one request: field adds parts to it and submit wraps it, so every field
   * must be added before submit is called.
   */
  private final MockHttpServletRequest _request = new MockHttpServletRequest("POST", "/webapps/taglibs/save");

  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private void field(String name, String... values)
  {
    for (String value : values)
    {
      // Each value becomes its own part under the same name, in call order.
      _request.addPart(new MockPart(name, value.getBytes(StandardCharsets.UTF_8)));
    }
  }

  private MultipartRequest submit()
  {
    _request.setContentType("multipart/form-data; boundary=x");
    ContextManagerFactory.getInstance().setContext(_request);
    return MultipartRequest.getRequestInstance(_request);
  }

  @Test
  public void readsLocalFileCourseFileAndLinkAndHandsThemToTheCallback() throws Exception
  {
    // Types L, C and AC make index 0 a new local file, index 1 a new content-system file and index
    // 2 an already attached content-system file, as the asserts below confirm.
    field("files_attachmentType", "L", "C", "AC");
    // The uploaded file's name contains markup, to check that the name is returned HTML-escaped.
    _request.addPart(new MockPart("files_LocalFile0", "<b>essay</b>.txt", "my essay".getBytes(StandardCharsets.UTF_8)));
    field("files_CSFile", "/courses/PICK101/notes.pdf");
    field("files_CSFileUrl", "/bbcswebdav/courses/PICK101/notes.pdf");
    field("files_linkTitle", "Essay", "Notes <script>x</script>", "Old");
    // Only index 2 has a file id; the blank values keep the lists aligned with the types.
    field("files_fileId", "", "", "_9_1");
    // The removal value matches index 2's file id, which marks that attachment, and only that one,
    // for removal.
    field("files_remove", "_9_1");
    field("files_specialAction", "EMBED", "LINK", "PACKAGE");
    field("files_specialActionIndex", "0", "-1", "-1");
    // Embed options come from the fields numbered 0, so index 1, which has none, gives null.
    field("filesalign0", "Center");
    field("fileswidth0", "320");
    field("filesalttext0", "An \"essay\"");
    FilePickerHelper helper = new FilePickerRequestHelper("files", submit());

    assertEquals(3, helper.getAttachmentCount());
    assertTrue(helper.hasLocalFileAttachments());
    assertEquals(AttachmentType.NEW_LOCAL, helper.getAttachmentType(0));
    assertEquals("&lt;b&gt;essay&lt;/b&gt;.txt", helper.getNewLocalFileName(0));
    assertEquals("my essay", new String(Files.readAllBytes(helper.getNewLocalFile(0).toPath()), StandardCharsets.UTF_8));
    EmbedOptions embed = helper.getEmbedOptions(0);
    assertEquals(EmbedOptions.Alignment.Center, embed.getAlignment());
    assertEquals(Integer.valueOf(320), embed.getWidth());
    // Double quotes in the alt text come back as &quot;.
    assertEquals("An &quot;essay&quot;", embed.getAltText());
    assertEquals(SpecialAction.EMBED, helper.getSpecialAction(0));
    assertEquals("Embed this file", helper.getSpecialAction(0).getMessage());

    assertEquals(AttachmentType.NEW_CONTENT_SYSTEM, helper.getAttachmentType(1));
    assertEquals("/courses/PICK101/notes.pdf", helper.getNewCsFileLocation(1));
    assertEquals("/bbcswebdav/courses/PICK101/notes.pdf", helper.getNewCsFileUrl(1));
    // Tags are stripped from the link title but the text between them is kept, so Notes
    // <script>x</script> gives Notes x.
    assertEquals("Notes x", helper.getLinkTitle(1));
    assertNull(helper.getEmbedOptions(1));

    assertEquals(AttachmentType.ATTACHED_CONTENT_SYSTEM, helper.getAttachmentType(2));
    assertEquals("_9_1", helper.getAttachmentIdExternalString(2));
    assertTrue(helper.isAttachmentMarkedForRemoval(2));
    assertFalse(helper.isAttachmentMarkedForRemoval(1));

    final List<String> handled = new ArrayList<String>();
    // The course is null here; the expected list shows one handler call per index in index order,
    // and handleAttachedLocal is not reached because no type selects it.
    new FileAttachmentProcesssor().attachFiles(null, helper, new FileAttachmentCallback()
    {
      public void handleAttachedContentSystem(Course c, FilePickerHelper h, FileAttachmentCallback cb, int i)
      {
        handled.add("attachedCS:" + h.getAttachmentIdExternalString(i));
      }

      public void handleAttachedLocal(Course c, FilePickerHelper h, FileAttachmentCallback cb, int i)
      {
        handled.add("attachedLocal:" + i);
      }

      public void handleNewContentSystem(Course c, FilePickerHelper h, FileAttachmentCallback cb, int i)
      {
        handled.add("newCS:" + h.getNewCsFileLocation(i));
      }

      public void handleNewLocal(Course c, FilePickerHelper h, FileAttachmentCallback cb, int i)
      {
        handled.add("newLocal:" + h.getNewLocalFileName(i));
      }
    });
    // The local-file handler receives the escaped file name.
    assertEquals("[newLocal:&lt;b&gt;essay&lt;/b&gt;.txt, newCS:/courses/PICK101/notes.pdf, attachedCS:_9_1]", handled.toString());
  }

  @Test
  public void courseFileWithoutPathTakesItsOwnLinkTitle()
  {
    field("files_attachmentType", "L", "C");
    _request.addPart(new MockPart("files_LocalFile0", "essay.txt", "my essay".getBytes(StandardCharsets.UTF_8)));
    // No files_CSFile is posted, so index 1's location and url both come from its link title.
    field("files_linkTitle", "Essay", "/courses/PICK101/notes.pdf");
    FilePickerHelper helper = new FilePickerRequestHelper("files", submit());
    assertEquals("/courses/PICK101/notes.pdf", helper.getNewCsFileLocation(1));
    assertEquals("/courses/PICK101/notes.pdf", helper.getNewCsFileUrl(1));
  }

  @Test
  public void aSingleBlankTypeMeansNoAttachments()
  {
    // A single blank value counts as zero attachments, not as one attachment with an empty type.
    field("files_attachmentType", "");
    FilePickerHelper helper = new FilePickerRequestHelper("files", submit());
    assertEquals(0, helper.getAttachmentCount());
    assertFalse(helper.hasLocalFileAttachments());
  }

  @Test(expected = IllegalArgumentException.class)
  public void anUnknownTypeIsRefused()
  {
    // X is none of the type codes the helper knows, so the constructor is expected to throw.
    field("files_attachmentType", "X");
    new FilePickerRequestHelper("files", submit());
  }

  @Test
  public void grantsTheCourseReadingTheFolderOfAPickedFile()
  {
    Course course = new Course("_6_1", "Pickers course");
    InMemoryStore.getInstance().put(Course.class, course.getId(), course);
    Resource folder = new Resource("/courses/PICK101/week1");
    Resource file = new Resource("/courses/PICK101/week1/notes.pdf");
    InMemoryStore.getInstance().put(Resource.class, "/courses/PICK101/week1", folder);
    InMemoryStore.getInstance().put(Resource.class, "/courses/PICK101/week1/notes.pdf", file);
    // The asserts check the course named by course_id, _6_1, which differs from the _7_1 id passed
    // to the constructor.
    _request.setParameter("course_id", "_6_1");
    field("files_attachmentType", "C");
    field("files_CSFile", "/courses/PICK101/week1/notes.pdf");
    field("files_csPermissionOptionsIndex", "0");
    // The permission field for option index 0; the asserts expect a link from the course on the
    // picked file's parent folder but not on the file itself.
    field("files_csPermissions0", "A");
    new FilePickerRequestHelper("files", submit(), Id.valueOf(Course.DATA_TYPE, "_7_1"));
    assertTrue(folder.isLinkedFrom(course.getId()));
    assertFalse(file.isLinkedFrom(course.getId()));
  }
}
