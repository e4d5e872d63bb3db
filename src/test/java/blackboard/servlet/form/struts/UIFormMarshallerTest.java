/*
 * Checks a round trip: a Survey tied to a form stored in the in-memory store is rendered to HTML
 * by a FormBodyTag. A browser post of that HTML is simulated as a multipart request, and
 * HTTPBbObjectMapUnmarshaller reads it into a fresh Survey. The submit helper scans the markup
 * with two regular expressions and remembers the name of the last select, so that its chosen
 * option is posted under that name. A second test expects the converter lookup to fail for a
 * subclass of a registered field class. The store is shared state between storedForm and the
 * read-back, and it is cleared after each test.
 */
package blackboard.servlet.form.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.metadata.EnumeratedAttributeDefinition;
import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.forms.Form;
import blackboard.platform.forms.InputBoolean;
import blackboard.platform.forms.InputInteger;
import blackboard.platform.forms.InputText;
import blackboard.platform.forms.Select;
import blackboard.platform.forms.Step;
import blackboard.servlet.TestPages;
import blackboard.servlet.form.FormBodyTag;
import blackboard.servlet.form.struts.HTTPBbObjectMapUnmarshallerTest.Survey;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockPart;

/**
 * Building a form from an object's fields and reading its submission back into an object.
 */
public class UIFormMarshallerTest
{
  private static final DataType SURVEY = new DataType(Survey.class);
  /**
   * Matches an opening input or option tag, with the tag name in group 1 and its attributes in
   * group 2, or an opening select tag, with its attributes in group 3 and group 1 left null;
   * closing tags and other elements are not matched.
   */
  private static final Pattern CONTROL = Pattern.compile("<(input|option)\\b([^>]*)>|<select\\b([^>]*)>");
  /**
   * Group 2 captures the opening quote and the backreference ends the value at the same kind of
   * quote, so alt="it's" keeps its apostrophe; bare attributes such as selected or checked have no
   * value and are not matched, so the caller tests for them with contains.
   */
  private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(['\"])(.*?)\\2");

  @After
  public void clearStore()
  {
    // The form that storedForm puts in the singleton store would otherwise still be there for
    // later tests.
    InMemoryStore.getInstance().clear();
  }

  /**
   * Makes an attribute definition on the Survey data type with the given name and value type; each
   * input in storedForm is built on one of these.
   */
  private static PropertyAttributeDefinition property(String name, PropertyAttributeDefinition.ValueType type)
  {
    PropertyAttributeDefinition def = new PropertyAttributeDefinition(name, SURVEY, true, false);
    def.setValueType(type);
    return def;
  }

  /** Stores a form of one step holding a title, count, visibility and colour field. */
  private static Form storedForm()
  {
    EnumeratedAttributeDefinition colour = new EnumeratedAttributeDefinition("colour", SURVEY);
    colour.addValue("RED", "r", "Red");
    colour.addValue("GREEN", "g", "Green");
    Step step = new Step();
    step.setTitle("Survey");
    step.getChildren().addAll(Arrays.asList(
        new InputText(property("title", PropertyAttributeDefinition.ValueType.ShortString)),
        new InputInteger(property("count", PropertyAttributeDefinition.ValueType.Integer)),
        new InputBoolean(property("visible", PropertyAttributeDefinition.ValueType.Boolean)),
        new Select(colour)));
    Form form = new Form();
    form.setId(Id.valueOf(Form.DATA_TYPE, "_5_2"));
    form.getSteps().add(step);
    // Storing the form under its id lets a Survey that carries only that id, such as the one built
    // for the read-back, reach the same steps and fields.
    InMemoryStore.getInstance().put(Form.class, form.getId(), form);
    return form;
  }

  /** @return the request a browser submits from the page: filled fields, checked boxes, chosen options */
  private static MultipartRequest submit(String html)
  {
    MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webapps/taglibs/save");
    String select = null;
    Matcher control = CONTROL.matcher(html);
    while (control.find())
    {
      // Group 1 is null only for a select, whose attributes are in group 3.
      String attributes = control.group(control.group(1) == null ? 3 : 2);
      Map<String, String> values = new HashMap<String, String>();
      for (Matcher a = ATTRIBUTE.matcher(attributes); a.find();)
      {
        values.put(a.group(1), a.group(3));
      }
      // Three cases. A select posts nothing itself but sets the name for the options after it. An
      // option is posted only when its attributes contain " selected". An input is posted unless
      // it is a checkbox without checked, so text fields always send their value and an unchecked
      // box sends nothing, as a browser does.
      if (control.group(1) == null)
      {
        select = values.get("name");
      }
      else if ("option".equals(control.group(1)) ? attributes.contains(" selected")
               : !"checkbox".equals(values.get("type")) || attributes.contains("checked"))
      {
        String name = "option".equals(control.group(1)) ? select : values.get("name");
        // Each posted control must carry a value attribute; its text is sent as UTF-8 bytes under
        // the field name or, for an option, under the enclosing select's name.
        request.addPart(new MockPart(name, values.get("value").getBytes(StandardCharsets.UTF_8)));
      }
    }
    // The multipart content type, with the boundary parameter the header needs, makes the wrapped
    // request treat the added parts as form fields.
    request.setContentType("multipart/form-data; boundary=x");
    // The request is set as the current context and then wrapped as the MultipartRequest that the
    // unmarshaller takes.
    ContextManagerFactory.getInstance().setContext(request);
    return MultipartRequest.getRequestInstance(request);
  }

  @Test
  public void submittedFormReadsBackTheValuesItWasBuiltFrom() throws Exception
  {
    Survey shown = new Survey(storedForm().getId());
    shown.setTitle("Biology");
    shown.setCount(12);
    // A false value checks that the read-back gives FALSE rather than leaving the field null.
    shown.setVisible(Boolean.FALSE);
    shown.setColour("GREEN");
    MockPageContext page = TestPages.pageFor("jdoe");
    FormBodyTag tag = new FormBodyTag();
    tag.setPageContext(page);
    tag.setName("survey");
    // The tag writes the form body that generateForm built from the Survey's values; doStartTag
    // and doEndTag run in that order, as a page would run them, and the output is collected from
    // the page.
    tag.setFormBody(DynamicFormFactory.generateForm(shown));
    tag.doStartTag();
    tag.doEndTag();

    // The target Survey holds only the form id, so each asserted value must come from the posted
    // parts.
    Survey read = HTTPBbObjectMapUnmarshaller.unmarshall(new Survey(shown.getAssociatedFormId()), submit(TestPages.output(page)));

    assertEquals("Biology", read.getTitle());
    assertEquals(Integer.valueOf(12), read.getCount());
    assertEquals(Boolean.FALSE, read.getVisible());
    assertEquals("GREEN", read.getColour());
  }

  @Test
  public void fieldOfAnUnregisteredClassIsRejected() throws Exception
  {
    // Converters are found by the exact class: a subclass of a text field has none.
    InputText subclassed = new InputText(property("title", PropertyAttributeDefinition.ValueType.ShortString))
    {
    };
    try
    {
      UIFormMarshaller.getInstance().createElement(subclassed, null, null);
      fail("no converter for the subclass");
    }
    catch (Exception e)
    {
      // The message ends with the anonymous subclass's own class name, not InputText's, which
      // shows that the lookup used the runtime class.
      assertEquals("No converter registered for provided class:" + subclassed.getClass().getName(), e.getMessage());
    }
  }
}
