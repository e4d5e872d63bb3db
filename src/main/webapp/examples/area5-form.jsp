<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.servlet.form.*, blackboard.servlet.form.element.*, blackboard.servlet.form.enumeration.*, blackboard.base.FormattedText, java.util.Calendar, java.util.GregorianCalendar" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of the form framework of area 5: a form body of two steps built from its
     elements, rendered by the form body tag. --%>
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
  HiddenElement hidden = new HiddenElement();
  hidden.setName("surveyId");
  hidden.setValue("_5_1");
  about.add(hidden);
  DisplayFieldElement shown = new DisplayFieldElement();
  shown.setName("course");
  shown.setLabel("Course");
  shown.setValue("Biology 101");
  about.add(shown);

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
%>
<bbNG:genericPage title="Form framework example">
  <bbNG:form id="survey">
    <bbUI:formBody formBody="${surveyForm}" name="survey" formType="edit" />
  </bbNG:form>
</bbNG:genericPage>
