<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.servlet.form.*, blackboard.servlet.form.element.*, blackboard.servlet.form.enumeration.*, blackboard.base.FormattedText, java.util.Calendar, java.util.GregorianCalendar" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ page import="blackboard.persist.DataType, blackboard.persist.Id, blackboard.persist.impl.InMemoryStore, blackboard.persist.metadata.*, blackboard.platform.filesystem.MultipartRequest, blackboard.platform.forms.Form, blackboard.platform.forms.FormEditable, blackboard.platform.forms.InputBoolean, blackboard.platform.forms.InputInteger, blackboard.platform.forms.InputText, blackboard.platform.forms.RadioGroup, blackboard.platform.forms.Select, blackboard.platform.forms.Step, blackboard.servlet.form.struts.*, java.util.Arrays" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of the form framework of area 5: a form body of two steps built from its
     elements, rendered by the form body tag; then a form drawn from an order's stored form, which,
     posted, is read back into the order and shown as a view form. --%>
<%!
  /** Level of an order. */
  public enum Level { BEGINNER, EXPERT }

  /** The object the stored form edits. */
  public static class Order implements FormEditable
  {
    private final Id _formId;
    private String _title = "Lunch";
    private Integer _count = 2;
    private String _fruit = "apple";
    private String _portion = "small";
    private Boolean _gift = Boolean.TRUE;
    private Level _level = Level.BEGINNER;

    Order(Id formId) { _formId = formId; }
    public Id getAssociatedFormId() { return _formId; }
    public String getTitle() { return _title; }
    public void setTitle(String title) { _title = title; }
    public Integer getCount() { return _count; }
    public void setCount(Integer count) { _count = count; }
    public String getFruit() { return _fruit; }
    public void setFruit(String fruit) { _fruit = fruit; }
    public String getPortion() { return _portion; }
    public void setPortion(String portion) { _portion = portion; }
    public Boolean getGift() { return _gift; }
    public void setGift(Boolean gift) { _gift = gift; }
    public Level getLevel() { return _level; }
    public void setLevel(Level level) { _level = level; }
  }

  private static PropertyAttributeDefinition property(String name, PropertyAttributeDefinition.ValueType type)
  {
    PropertyAttributeDefinition def = new PropertyAttributeDefinition(name, new DataType(Order.class), true, false);
    def.setValueType(type);
    return def;
  }

  private static EnumeratedAttributeDefinition choice(String name, Object... valuesAndLabels)
  {
    EnumeratedAttributeDefinition def = new EnumeratedAttributeDefinition(name, new DataType(Order.class));
    for (int i = 0; i < valuesAndLabels.length; i += 2)
    {
      def.addValue(valuesAndLabels[i], valuesAndLabels[i].toString().toLowerCase(), (String) valuesAndLabels[i + 1]);
    }
    return def;
  }
%>
<%
  FormBody form = new FormBody();
  form.setInstructions(new FormattedText("Fill in the survey.", FormattedText.Type.PLAIN_TEXT));

  StepElement about = new StepElement();
  about.setTitle("About you");
  form.add(about);
  TextElement name = new TextElement();
  name.setName("personName");
  name.setLabel("Name");
  name.setValue("Ada");
  name.setMaxLength(40);
  name.setIsRequired(true);
  about.add(name);
  NumberElement age = new NumberElement();
  age.setName("age");
  age.setLabel("Age");
  age.setValue("36");
  about.add(age);
  PasswordElement secret = new PasswordElement();
  secret.setName("secret");
  secret.setLabel("Password");
  secret.setValue("");
  about.add(secret);
  TextElement nickname = new TextElement();
  nickname.setName("nickname");
  nickname.setLabel("Nickname");
  about.add(nickname);
  HiddenElement hidden = new HiddenElement();
  hidden.setName("surveyId");
  hidden.setValue("_5_1");
  about.add(hidden);
  DisplayFieldElement shown = new DisplayFieldElement();
  shown.setName("course");
  shown.setLabel("Course");
  shown.setValue("Biology 101");
  about.add(shown);

  // A text area needs formatted text: given a plain string it fails, is logged and left out.
  StepElement broken = new StepElement();
  broken.setTitle("Left out");
  form.add(broken);
  TextAreaElement notes = new TextAreaElement();
  notes.setName("notes");
  notes.setValue("plain text");
  broken.add(notes);

  StepElement choices = new StepElement();
  choices.setTitle("Your choices");
  form.add(choices);
  InstructionsElement note = new InstructionsElement();
  note.setValue("Pick what you like.");
  choices.add(note);
  SelectElement colour = new SelectElement();
  colour.setName("colour");
  colour.setLabel("Colour");
  colour.setSize(1);
  colour.addOption("Red", "red");
  colour.addOption("Green", "green").setIsSelected(true);
  choices.add(colour);
  RadioGroupElement size = new RadioGroupElement("size");
  size.setLabel("Size");
  size.addOption("Small", "S");
  size.addOption("Large", "L").setIsSelected(true);
  choices.add(size);
  CheckboxElement news = new CheckboxElement();
  news.setName("news");
  news.setLabel("Send news");
  news.setIsSelected(true);
  choices.add(news);
  CalendarElement due = new CalendarElement();
  due.setName("due");
  due.setLabel("Due date");
  due.setValue(new GregorianCalendar(2025, Calendar.MARCH, 14));
  choices.add(due);
  PickerElement reviewers = new PickerElement();
  reviewers.setName("reviewers");
  reviewers.setLabel("Reviewers");
  reviewers.setAttributeLabel("Reviewer");
  reviewers.setListUrl("/webapps/blackboard/execute/userPicker?cmd=search");
  reviewers.setViewUrl("/webapps/taglibs/user?id=");
  reviewers.addItem("Grace Hopper", "_5_12");
  reviewers.addItem("Ada Lovelace", "_5_11");
  choices.add(reviewers);
  StringEnumElement keywords = new StringEnumElement();
  keywords.setName("keywords");
  keywords.setLabel("Keywords");
  keywords.setAttributeLabel("Keyword");
  keywords.setHelpText("Add one word at a time.");
  keywords.addItem("cells");
  keywords.addItem("genes");
  choices.add(keywords);
  request.setAttribute("surveyForm", form);

  Step orderStep = new Step();
  orderStep.setTitle("Your order");
  orderStep.getChildren().addAll(Arrays.asList(
      new InputText(property("title", PropertyAttributeDefinition.ValueType.ShortString)),
      new InputInteger(property("count", PropertyAttributeDefinition.ValueType.Integer)),
      new Select(choice("fruit", "apple", "Apple", "pear", "Pear")),
      new RadioGroup(choice("portion", "small", "Small", "large", "Large")),
      new InputBoolean(property("gift", PropertyAttributeDefinition.ValueType.Boolean)),
      new Select(choice("level", Level.BEGINNER, "Beginner", Level.EXPERT, "Expert"))));
  Form orderForm = new Form();
  orderForm.setId(Id.valueOf(Form.DATA_TYPE, "_5_3"));
  orderForm.getSteps().add(orderStep);
  InMemoryStore.getInstance().put(Form.class, orderForm.getId(), orderForm);
  Order order = new Order(orderForm.getId());
  boolean posted = "POST".equals(request.getMethod());
  if (posted)
  {
    HTTPBbObjectMapUnmarshaller.unmarshall(order, MultipartRequest.getRequestInstance(request));
  }
  request.setAttribute("orderForm", DynamicFormFactory.generateForm(order));
  request.setAttribute("orderFormType", posted ? "view" : "edit");
%>
<bbNG:genericPage title="Form framework example">
  <bbNG:form id="survey">
    <bbUI:formBody formBody="${surveyForm}" name="survey" formType="edit" />
  </bbNG:form>
  <form name="order" method="post" enctype="multipart/form-data" action="area5-form.jsp">
    <bbUI:formBody formBody="${orderForm}" name="order" formType="${orderFormType}" />
<% if (posted) { %>
    <p id="orderRead">Read back: <%= blackboard.util.XSSUtil.escape(order.getTitle() + ", " + order.getCount() + ", " + order.getFruit() + ", "
        + order.getPortion() + ", " + order.getGift() + ", " + order.getLevel()) %></p>
<% } %>
    <input type="submit" value="Order">
  </form>
</bbNG:genericPage>
