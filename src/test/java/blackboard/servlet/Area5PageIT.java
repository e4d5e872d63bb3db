/*
 * Checks the data collection form of area5.jsp and the field tags of area5-form.jsp. Tests of
 * area5.jsp read _html, which is fetched once. Tests of area5-form.jsp each fetch that page again,
 * and two of them post multipart data through postOrder and check the page that comes back. Order
 * checks compare indexOf positions of steps and sub-steps.
 */
package blackboard.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example page of area 5, a data collection form with every field tag, fetched from the built
 * web application.
 */
public class Area5PageIT
{
  private static String _html;

  @BeforeClass
  public static void fetch() throws Exception
  {
    // No query string is sent, unlike the area 3 and area 4 pages.
    _html = JettyPages.page("/webapps/taglibs/examples/area5.jsp", "instructor");
  }

  private static void assertHas(String part)
  {
    // The fragment alone is the failure message.
    assertTrue(part, _html.contains(part));
  }

  @Test
  public void dataCollectionFramesTheStepsWithTopSubmitArea()
  {
    assertHas("<div class=\"dataCollectionContainer markUnsavedChanges\" id=\"courseData\">");
    assertHas("<p class=\"requiredFieldsMessage\">");
    // The top submit area has to come before the first step, infoStep.
    assertTrue(_html.indexOf("class=\"submitStepTop\"") < _html.indexOf("id=\"infoStep\""));
  }

  @Test
  public void stepsAreNumberedInOrder()
  {
    assertHas("<div class=\"step data_collection\" id=\"infoStep\">");
    assertHas("<span class=\"stepNumber\">1</span> <span class=\"stepTitleText\">Course information</span>");
    assertHas("<p class=\"stepHelp\">Describe the course.</p>");
    // Formula is numbered 3 and the submit step below is numbered 4, so the submit step takes the
    // number that follows the steps.
    assertHas("<span class=\"stepNumber\">3</span> <span class=\"stepTitleText\">Formula</span>");
  }

  @Test
  public void subStepRendersInsideItsStep()
  {
    int sub = _html.indexOf("<span class=\"stepTitleText\">Visibility</span>");
    assertHas("<div class=\"step data_collection subStep\" id=\"step11\">");
    // The sub-step title has to lie after the start of infoStep and before the next step's title.
    // That title is matched only by its beginning, "Subjects and roles".
    assertTrue(sub > _html.indexOf("id=\"infoStep\"") && sub < _html.indexOf("<span class=\"stepTitleText\">Subjects and roles"));
  }

  @Test
  public void stepSubtitle()
  {
    assertHas("<li class=\"stepSubtitle\"><h4>Names</h4></li>");
  }

  @Test
  public void stepSubmitComesLastNumberedAfterTheSteps()
  {
    assertHas("<span class=\"stepNumber\">4</span> <span class=\"stepTitleText\">Save the course</span>");
    assertHas("id=\"bottom_Cancel\" name=\"bottom_Cancel\" onclick=\"document.location='/webapps/taglibs/';\">");
    assertHas("<input type=\"submit\" class=\"submit button-1\" value=\"Submit\" id=\"bottom_Submit\"");
  }

  @Test
  public void dataElementLabelsItsRequiredField()
  {
    assertHas("<label for=\"courseName\"><span class=\"required\" title=\"Required\">*</span> Course name</label>");
  }

  @Test
  public void textElementWithValidation()
  {
    // The ampersand in the value is escaped as &amp;.
    assertHas("<input type=\"text\" name=\"courseName\" id=\"courseName\" value=\"Chemistry &amp; Physics\"");
    // The validation rules are rendered as JSON in the order maxlength, then minlength, and this
    // fragment depends on that order.
    assertHas("\"maxlength\":100,\"minlength\":1");
    assertHas("\"nonnegative\":true,\"valid_number\":true,\"integer_number\":true");
  }

  @Test
  public void hiddenElement()
  {
    assertHas("<input type=\"hidden\" name=\"courseKey\" id=\"courseKey\" value=\"c-101\">");
  }

  @Test
  public void elementInstructions()
  {
    assertHas("<div class=\"stepHelp\" id=\"courseNameHelp\">The name students see.</div>");
  }

  @Test
  public void selectWithItsOptionsAndDynamicAttribute()
  {
    assertHas("<select name=\"term\" id=\"term\" title=\"Term\" onchange=\"termChanged()\">");
    assertHas("<option value=\"spring\" selected=\"selected\">Spring</option>");
  }

  @Test
  public void checkboxAndRadio()
  {
    // An empty title attribute is still written, and the label follows the input directly.
    assertHas("<input type=\"checkbox\" name=\"available\" id=\"available\" value=\"true\" title=\"\" checked=\"checked\"><label for=\"available\">Open to students</label>");
    assertHas("<input type=\"radio\" name=\"enrollment\" id=\"enrollmentInvite\" value=\"invite\" title=\"\"><label for=\"enrollmentInvite\">By invitation</label>");
  }

  @Test
  public void multiSelectWithItsAction()
  {
    assertHas("<option value=\"biology\" selected=\"selected\">Biology</option>");
    assertHas("onclick=\"invertSelection('subjects_dest_select','courseForm')\"");
    assertHas("new widget.MultiSelect('subjects_source_select_subjects_dest_select','courseForm');");
  }

  @Test
  public void userRoleSelectSortsTheRoles()
  {
    assertHas("<label for=\"roles_left_select\">Available Roles</label>");
    // Grader has to come before Teaching Assistant, so the role options are sorted.
    assertTrue(_html.indexOf(">Grader</option>") < _html.indexOf(">Teaching Assistant</option>"));
    assertHas("<input type=\"hidden\" name=\"primaryRole\" id=\"primaryRole\" value=\"student\">");
  }

  @Test
  public void secondUserRoleSelectOfThePageTakesItsOwnListNames()
  {
    assertHas("<label for=\"kitchen_left_select\">");
    // The list ids come from this select's own name, kitchen, so a second role select on the page
    // does not reuse the names of the first.
    assertHas("new widget.UserRoleSelect('kitchen_left_select_kitchen_right_select'");
  }

  @Test
  public void mathEditorComesFromTheEditorApplication()
  {
    assertHas("<div class=\"mathEditor\" id=\"gradeFormulaMathEditor\" style=\"width:400px;height:100px\"");
    assertHas("<textarea name=\"gradeFormula\" aria-label=\"Grade formula\">x+1</textarea>");
  }

  @Test
  public void textboxDrawsTheEditorWithItsTextFormatAndToolbarButton()
  {
    // The description is escaped once more for the textarea. Its stored HTML, <p>Atoms &amp;
    // molecules</p>, becomes &lt;p&gt;Atoms &amp;amp; molecules&lt;/p&gt;.
    assertHas("<textarea name=\"courseDescriptiontext\" id=\"courseDescriptiontext\" rows=\"6\" cols=\"70\" "
              + "aria-label=\"Description\" aria-required=\"true\" maxlength=\"2000\" title=\"Course description\">"
              + "&lt;p&gt;Atoms &amp;amp; molecules&lt;/p&gt;</textarea>");
    // The text format travels in a separate hidden field with the same name plus "type". The
    // courseDescription name is cut off before "text" for the textarea and before "type" here.
    assertHas("<input type=\"hidden\" name=\"courseDescriptiontype\" id=\"courseDescriptiontype\" value=\"H\">");
    // The toolbar button is part of the JSON editor configuration and is the last entry of its
    // array, which is why the fragment ends with ]};.
    assertHas("\"tooltip\":\"Insert formula\",\"imagePath\":\"/images/ci/icons/formula.gif\",\"popupUrl\":\"javascript:insertFormula()\","
              + "\"cssClass\":\"formulaButton\",\"alwaysDisabled\":true}]};");
    assertHas("<div class=\"stepHelp\">Shown on the course card.</div>");
    assertHas("<script type=\"text/javascript\" src=\"/webapps/taglibs/dwr_open/interface/UserDataDWRFacade.js?v=1\"></script>");
  }

  @Test
  public void formBodyRendersEachElementWithItsLabelAndValueInItsStep() throws Exception
  {
    // This page is fetched again here and is not read from the shared _html, which holds
    // area5.jsp.
    String html = JettyPages.page("/webapps/taglibs/examples/area5-form.jsp", "instructor");
    // Each fragment is the output of one field tag. Quoting differs between tag kinds, with double
    // quotes for some and single quotes with doubled spaces for others, and every fragment has to
    // match exactly.
    String[] parts = {
      "<div class=\"step data_collection\" id=\"step1\">",
      "<span class=\"stepTitleText\">About you</span>",
      "<label for=\"personName\"><span class=\"required\" title=\"Required\">*</span> Name</label>",
      "<input type=\"text\" name=\"personName\" id=\"personName\" value=\"Ada\"",
      "\"minlength\":1,\"trim\":\"1\",\"ref_label\":\"Name\"",
      "<input  type='text'  name='age'  id='age'  value='36' />",
      "<input  type='hidden'  name='surveyId'  id='surveyId'  value='_5_1' />",
      "<label for=\"course\">Course</label></div>\n  <div class=\"field\">\nBiology 101",
      "<p class=\"stepHelp\">Pick what you like.</p>",
      "<option  value='green'  selected > Green</option>",
      "<input  name='size'  id='size_L'  type='radio'  value='L'  checked ><label for=\"size_L\">Large</label>",
      "<input type=\"checkbox\" name=\"news\" id=\"news\" value=\"Yes\" title=\"Send news\" checked=\"checked\">",
      "<label for=\"due_chk_true\">Use this date</label>",
      "new calendar.DatePicker('due','2025-03-14 00:00:00'",
      "onclick='popup.launchPicker(\"/webapps/blackboard/execute/userPicker?cmd=search&elementId=reviewers&view=%2Fwebapps%2Ftaglibs%2Fuser%3Fid%3D\", \"reviewers\")'/>",
      "<tr class=\"listHeader\"><th scope=\"col\">Remove</th><th scope=\"col\">Reviewer</th></tr>",
      "<tr class=\"bWhite\"><td align=\"center\" valign=\"middle\"><input type='checkbox' name='remove.reviewers.ckbox' value='_5_11' />"
      + "<input type='hidden' name='hidden.reviewers.pre-ckbox' value='_5_11' /></td>"
      + "<td align=\"left\" valign=\"middle\"><a target='_blank' href='/webapps/taglibs/user?id=_5_11'>Ada Lovelace</a></td></tr>",
      "<label for=\"keywords_input\">Keywords</label>",
      "<input id='keywords_input' type='text'  name='keywords_input'  size='40' />&nbsp;<a href='javascript:addStringTableRow(\"keywords\",\"keywords_input\");' "
      + "class='inlineAction'>Add</a><br/><span class=\"helpText\">Add one word at a time.</span>",
      "<tr class=\"bLight\"><td align=\"center\" valign=\"middle\"><input type='checkbox' name='remove.keywords.ckbox' value='genes' />",
      "<input type='hidden' name='keywords.row' value='0' />" };
    for (String part : parts)
    {
      // Each fragment is its own failure message, so a failure names the first missing piece.
      assertTrue(part, html.contains(part));
    }
    // The first step has to come before the second.
    assertTrue(html.indexOf("id=\"step1\"") < html.indexOf("id=\"step2\""));
  }

  @Test
  public void textFieldWithoutMaxLengthOrSizeIsDrawnWithTheDefaults() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area5-form.jsp", "instructor");
    // No maxlength or size is given for this field, so it is drawn with size 20 and maxlength 40.
    assertTrue(html.contains("<input type=\"text\" name=\"personName\" id=\"personName\" value=\"Ada\" size=\"20\" maxlength=\"40\">"));
    // A zero length is excluded in both forms, as an HTML attribute and as a JSON validation rule.
    assertFalse(html.contains("maxlength=\"0\"") || html.contains("\"maxlength\":0"));
  }

  @Test
  public void passwordElementIsAPasswordField() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area5-form.jsp", "instructor");
    // The password field is drawn with an empty value.
    assertTrue(html.contains("<input type=\"password\" name=\"secret\" id=\"secret\" value=\"\""));
  }

  @Test
  public void textElementWithoutValueIsDrawnEmpty() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area5-form.jsp", "instructor");
    assertTrue(html.contains("<input type=\"text\" name=\"nickname\" id=\"nickname\" value=\"\""));
  }

  @Test
  public void failingElementIsLeftOutAndTheRestOfThePageRenders() throws Exception
  {
    String html = JettyPages.page("/webapps/taglibs/examples/area5-form.jsp", "instructor");
    // The failing element's text is missing, but a later step is still drawn and the page still
    // closes with </html>. So the failure did not cut the response short.
    assertFalse(html.contains("Left out"));
    assertTrue(html.contains("<span class=\"stepTitleText\">Your choices</span>"));
    assertTrue(html.trim().endsWith("</html>"));
  }

  /** @return the page the form of area5-form.jsp posts the fields to, as multipart form data */
  private static String postOrder(String... namesAndValues) throws Exception
  {
    // The connection from JettyPages.get is switched to POST. setRequestMethod and setDoOutput
    // have to come before getOutputStream, because HttpURLConnection refuses these changes once it
    // is connected.
    HttpURLConnection c = JettyPages.get("/webapps/taglibs/examples/area5-form.jsp", "instructor");
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    // The boundary is "part". Each field begins with --part, and the body ends with --part--.
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
    StringBuilder body = new StringBuilder();
    // The arguments are read in pairs, name then value, so ("title", "Tea") becomes one part. An
    // odd count makes namesAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < namesAndValues.length; i += 2)
    {
      body.append("--part\r\nContent-Disposition: form-data; name=\"").append(namesAndValues[i])
          .append("\"\r\n\r\n").append(namesAndValues[i + 1]).append("\r\n");
    }
    try (OutputStream out = c.getOutputStream())
    {
      // The closing boundary is appended just before the body is written, and closing the stream
      // in try sends the request body.
      out.write(body.append("--part--\r\n").toString().getBytes(StandardCharsets.UTF_8));
    }
    // getResponseCode waits for the reply. Any status other than 200 fails the test before the
    // body is read.
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void postedFormIsReadBackIntoTheObjectItWasDrawnFrom() throws Exception
  {
    // The values come back in the order the fields were posted. The level posted as expert is read
    // back in upper case as EXPERT.
    String html = postOrder("title", "Dinner for two", "count", "5", "fruit", "pear", "portion", "large", "level", "expert");
    // The unchecked gift box is not posted: false.
    assertTrue(html.contains("<p id=\"orderRead\">Read back: Dinner for two, 5, pear, large, false, EXPERT</p>"));
  }

  @Test
  public void viewFormTypeShowsTheValuesWithoutInputs() throws Exception
  {
    // Unlike the test above, this one posts the gift box as Yes, so every field of the order has a
    // value.
    String html = postOrder("title", "Tea", "count", "1", "fruit", "pear", "portion", "large", "gift", "Yes", "level", "expert");
    // Only the text from the order form onward is checked, so inputs earlier on the page do not
    // count. If the form is missing, indexOf returns -1 and substring throws, which fails the test
    // with an error.
    String order = html.substring(html.indexOf("<form name=\"order\""));
    // The fruit pear is shown as the label Pear followed by <BR>, not as a selected option.
    assertTrue(order.contains("\nPear<BR>"));
    assertFalse(order.contains("<select") || order.contains("type='radio'") || order.contains("type=\"checkbox\""));
  }
}
