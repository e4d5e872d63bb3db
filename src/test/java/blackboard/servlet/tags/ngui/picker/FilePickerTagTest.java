/*
 * Tests the file picker tag under different modes. picker builds a tag on a shared page with base
 * element name attachments, loop variable file and the step check bypassed, and render runs the
 * start and end tag and returns the output. The tests check how one attached local file is
 * written, what a read-only picker with no files shows, and that the tag refuses to start outside
 * a data collection step once the bypass is off.
 */
package blackboard.servlet.tags.ngui.picker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.ngui.FilePickerFile;
import blackboard.servlet.data.ngui.FilePickerFileImpl;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The file picker: where it may stand and how it shows the files already attached.
 */
public class FilePickerTagTest
{
  private final MockPageContext _page = TestPages.pageFor("instructor", "instructor");

  /**
   * The step check is bypassed by default so tests need no enclosing step tag;
   * mustStandInADataCollectionStep turns the bypass back off.
   */
  private FilePickerTag picker(String mode)
  {
    FilePickerTag tag = new FilePickerTag();
    tag.setPageContext(_page);
    tag.setBaseElementName("attachments");
    tag.setVar("file");
    tag.setMode(mode);
    tag.setBypassStepCheck(true);
    return tag;
  }

  private String render(FilePickerTag tag) throws Exception
  {
    tag.doStartTag();
    tag.doEndTag();
    return TestPages.output(_page);
  }

  @Test
  public void aSingleAttachedFileIsTheCurrentFileThatCanBeLetGo() throws Exception
  {
    FilePickerTag tag = picker("LOCAL_FILE_ONLY");
    FilePickerFileImpl syllabus = new FilePickerFileImpl("_67_1", "syllabus.pdf", "/courses/syllabus.pdf");
    syllabus.setStorageLocation(FilePickerFile.StorageLocation.LOCAL);
    tag.setAttachedFiles(Arrays.<FilePickerFile>asList(syllabus));
    String html = render(tag);
    // One attached file is written as hidden attachment type AL, with a checkbox that removes it
    // by its id _67_1, and no attachments table.
    assertTrue(html, html.contains("<input type=\"hidden\" name=\"attachments_attachmentType\" value=\"AL\">"));
    assertTrue(html, html.contains("<input type=\"checkbox\" name=\"attachments_remove\" value=\"_67_1\"> Do not attach</label>"));
    assertFalse(html, html.contains("attachments_table"));
  }

  @Test
  public void aReadOnlyPickerWithoutFilesSaysSo() throws Exception
  {
    FilePickerTag tag = picker("READ_ONLY");
    tag.setAttachedFiles(Collections.<FilePickerFile>emptyList());
    // With no files, a read-only picker writes this message inside a noFilesAttached span.
    tag.setEmptyMsg("No files yet.");
    String html = render(tag);
    assertTrue(html, html.contains("<span class=\"noFilesAttached\">No files yet.</span>"));
  }

  @Test
  public void mustStandInADataCollectionStep() throws Exception
  {
    FilePickerTag tag = picker("LOCAL_FILE_ONLY");
    tag.setBypassStepCheck(false);
    try
    {
      tag.doStartTag();
      // This line runs only if doStartTag returns normally, and assertFalse(true) always fails.
      assertFalse("outside a step", true);
    }
    catch (IllegalArgumentException e)
    {
      // The message wording is checked so that an IllegalArgumentException thrown for another
      // reason would not pass.
      assertTrue(e.getMessage(), e.getMessage().contains("inside a data collection step"));
    }
  }
}
