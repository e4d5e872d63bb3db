/*
 * Reads a submitted form into the object it edits. A Form for a Survey is stored in the in-memory
 * store, parts are submitted through MultipartRequest, and HTTPBbObjectMapUnmarshaller reads them
 * into the Survey. Each input's attribute name matches a Survey property, so a part named by that
 * attribute, with the prefix if one is given, reaches the matching setter. The tests cover type
 * conversion, checkboxes, enumerated codes, user lookup, the safe variant, objects without a form
 * or with an unsupported value type, and joining ids for an add list.
 */
package blackboard.servlet.form.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import blackboard.data.user.User;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.metadata.EnumeratedAttributeDefinition;
import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.forms.Form;
import blackboard.platform.forms.FormEditable;
import blackboard.platform.forms.InputBoolean;
import blackboard.platform.forms.InputInteger;
import blackboard.platform.forms.InputText;
import blackboard.platform.forms.Select;
import blackboard.platform.forms.SelectUser;
import blackboard.platform.forms.Step;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPart;

/**
 * Reading a submitted form back into the fields of the object it edits.
 */
public class HTTPBbObjectMapUnmarshallerTest
{
  /**
   * The data type every attribute definition in the form is bound to.
   */
  private static final DataType SURVEY = new DataType(Survey.class);

  /**
   * Each test gets a new request; submit adds its parts to it.
   */
  private final MockHttpServletRequest _request = new MockHttpServletRequest("POST", "/webapps/taglibs/save");

  /** The object the form edits. */
  public static class Survey implements FormEditable
  {
    /**
     * The stored Form is looked up by this id; with null, unmarshall throws NullPointerException.
     */
    private final Id _formId;
    /**
     * Non-null starting values show whether a field was overwritten, set false, or cleared to
     * null.
     */
    private String _title = "old";
    private Integer _count = 3;
    private Boolean _visible = Boolean.TRUE;
    private String _colour;
    private Id _owner;

    Survey(Id formId)
    {
      _formId = formId;
    }

    @Override
    public Id getAssociatedFormId()
    {
      return _formId;
    }

    public String getTitle() { return _title; }
    public void setTitle(String title) { _title = title; }
    public Integer getCount() { return _count; }
    public void setCount(Integer count) { _count = count; }
    public Boolean getVisible() { return _visible; }
    public void setVisible(Boolean visible) { _visible = visible; }
    public String getColour() { return _colour; }
    public void setColour(String colour) { _colour = colour; }
    public Id getOwner() { return _owner; }
    public void setOwner(Id owner) { _owner = owner; }
  }

  @After
  public void clearStore()
  {
    InMemoryStore.getInstance().clear();
  }

  private static PropertyAttributeDefinition property(String name, PropertyAttributeDefinition.ValueType type)
  {
    PropertyAttributeDefinition def = new PropertyAttributeDefinition(name, SURVEY, true, false);
    def.setValueType(type);
    return def;
  }

  /** Stores a form of one step holding a title, count, visibility, colour and owner field. */
  private static Survey surveyWithForm()
  {
    EnumeratedAttributeDefinition colour = new EnumeratedAttributeDefinition("colour", SURVEY);
    // Submissions use the codes r and g; the object receives the names, so g is stored as GREEN.
    colour.addValue("RED", "r", "Red");
    colour.addValue("GREEN", "g", "Green");
    Step step = new Step();
    step.getChildren().addAll(Arrays.asList(
        new InputText(property("title", PropertyAttributeDefinition.ValueType.ShortString)),
        new InputInteger(property("count", PropertyAttributeDefinition.ValueType.Integer)),
        new InputBoolean(property("visible", PropertyAttributeDefinition.ValueType.Boolean)),
        new Select(colour),
        new SelectUser(property("owner", PropertyAttributeDefinition.ValueType.LoadableUserId))));
    Form form = new Form();
    form.setId(Id.valueOf(Form.DATA_TYPE, "_5_1"));
    form.getSteps().add(step);
    // The form is stored under its id, so the object's getAssociatedFormId().loadObject() finds
    // it.
    InMemoryStore.getInstance().put(Form.class, form.getId(), form);
    return new Survey(form.getId());
  }

  private MultipartRequest submit(String... namesAndValues)
  {
    // Names and values alternate, so the argument count must be even.
    for (int i = 0; i < namesAndValues.length; i += 2)
    {
      _request.addPart(new MockPart(namesAndValues[i], namesAndValues[i + 1].getBytes(StandardCharsets.UTF_8)));
    }
    _request.setContentType("multipart/form-data; boundary=x");
    // The context is set on the same request before MultipartRequest wraps it.
    ContextManagerFactory.getInstance().setContext(_request);
    return MultipartRequest.getRequestInstance(_request);
  }

  @Test
  public void submittedFieldsAreReadIntoTheObject() throws Exception
  {
    User ada = new User("ada");
    InMemoryStore.getInstance().put(User.class, ada.getId(), ada);
    // Every part name carries the sv_ prefix that is passed as the last argument.
    Survey survey = HTTPBbObjectMapUnmarshaller.unmarshall(surveyWithForm(),
        submit("sv_title", "Biology", "sv_count", "12", "sv_colour", "g", "sv_owner", "ada"), "sv_");

    assertEquals("Biology", survey.getTitle());
    assertEquals(Integer.valueOf(12), survey.getCount());
    assertEquals("GREEN", survey.getColour());
    assertEquals(ada.getId(), survey.getOwner());
    // An unchecked checkbox is not submitted: false.
    assertEquals(Boolean.FALSE, survey.getVisible());
  }

  @Test
  public void unparsableOrMissingValuesClearTheirFields() throws Exception
  {
    // With no prefix, 12a is not an integer and blue is not a colour code, so both fields become
    // null; the owner, not submitted, is null too.
    Survey survey = HTTPBbObjectMapUnmarshaller.unmarshall(surveyWithForm(),
        submit("count", "12a", "colour", "blue", "visible", ""));

    assertNull(survey.getCount());
    assertNull(survey.getColour());
    assertNull(survey.getOwner());
    // A visible part that is present, even empty, gives TRUE, while leaving it out in the first
    // test gave FALSE.
    assertEquals(Boolean.TRUE, survey.getVisible());
  }

  @Test
  public void unknownUserFailsUnlessUnmarshalledSafely() throws Exception
  {
    try
    {
      // A user name with no stored user makes unmarshall throw KeyNotFoundException.
      HTTPBbObjectMapUnmarshaller.unmarshall(surveyWithForm(), submit("owner", "nobody"));
      fail("an unknown user is an error");
    }
    catch (KeyNotFoundException e)
    {
      // expected
    }
    // The safe variant reads the same submission without the exception and leaves the owner null.
    Survey survey = HTTPBbObjectMapUnmarshaller.safeUnmarshall(surveyWithForm(), submit("owner", "nobody"));
    assertNull(survey.getOwner());
  }

  @Test
  public void objectWithoutFormOrWithUnreadableTypeIsRejected() throws Exception
  {
    try
    {
      HTTPBbObjectMapUnmarshaller.unmarshall(new Survey(null), submit());
      fail("an object without a form cannot be read");
    }
    catch (NullPointerException e)
    {
      // expected
    }
    Survey survey = surveyWithForm();
    Form form = (Form) survey.getAssociatedFormId().loadObject();
    // A second input reads colour as a plain property of type Enum, which the unmarshaller refuses
    // with a PersistenceException.
    form.getSteps().get(0).getChildren().add(new InputText(property("colour", PropertyAttributeDefinition.ValueType.Enum)));
    try
    {
      HTTPBbObjectMapUnmarshaller.unmarshall(survey, submit("colour", "r"));
      fail("an enum value of a plain property cannot be read");
    }
    catch (PersistenceException e)
    {
      assertEquals("Value type :Enum not supported.", e.getMessage());
    }
  }

  @Test
  public void addListJoinsCheckedIdsAndTheTypedOneOnce() throws Exception
  {
    DataType users = new DataType(User.class);
    // The two checked ids come first and the typed _2_1 is not added again, so the list holds two
    // ids in that order.
    assertEquals(Arrays.asList(Id.valueOf(users, "_1_1"), Id.valueOf(users, "_2_1")),
        HTTPBbObjectMapUnmarshaller.getAddToList(submit("hidden.owners.ckbox", "_1_1", "hidden.owners.ckbox", "_2_1",
                                                        "owners_input", "_2_1"), "owners", users));
  }
}
