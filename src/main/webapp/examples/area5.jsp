<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="blackboard.servlet.data.MultiSelectBean, java.util.ArrayList, java.util.List" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 5: a data collection form with steps, data elements and every field tag. --%>
<%!
  private static MultiSelectBean option(String label, String value, boolean selected)
  {
    MultiSelectBean bean = new MultiSelectBean();
    bean.setLabel(label);
    bean.setValue(value);
    bean.setSelected(selected);
    return bean;
  }
%>
<%
  List<MultiSelectBean> available = new ArrayList<MultiSelectBean>();
  available.add(option("Maths", "maths", false));
  available.add(option("History", "history", false));
  List<MultiSelectBean> chosen = new ArrayList<MultiSelectBean>();
  chosen.add(option("Biology", "biology", true));
  pageContext.setAttribute("available", available);
  pageContext.setAttribute("chosen", chosen);
  List<MultiSelectBean> roles = new ArrayList<MultiSelectBean>();
  roles.add(option("Teaching Assistant", "ta", false));
  roles.add(option("Grader", "grader", false));
  List<MultiSelectBean> secondaryRoles = new ArrayList<MultiSelectBean>();
  secondaryRoles.add(option("Guest", "guest", false));
  pageContext.setAttribute("roles", roles);
  pageContext.setAttribute("secondaryRoles", secondaryRoles);
%>
<bbNG:genericPage title="Data collection example">
  <form name="courseForm" action="/webapps/taglibs/examples/area5.jsp" method="post">
  <bbNG:dataCollection id="courseData" markUnsavedChanges="true">
    <bbNG:hiddenElement name="courseKey" value="c-101" />
    <bbNG:step title="Course information" instructions="Describe the course." id="infoStep">
      <bbNG:stepSubtitle text="Names" />
      <bbNG:dataElement label="Course name" labelFor="courseName" isRequired="true">
        <bbNG:textElement name="courseName" value="Chemistry & Physics" maxLength="100" size="40" isRequired="true" />
        <bbNG:elementInstructions text="The name students see." id="courseNameHelp" />
      </bbNG:dataElement>
      <bbNG:dataElement label="Seats">
        <bbNG:textElement name="seats" value="30" type="unsigned_integer" title="Seats" />
      </bbNG:dataElement>
      <bbNG:dataElement label="Term">
        <bbNG:selectElement name="term" title="Term" onchange="termChanged()">
          <bbNG:selectOptionElement value="fall" optionLabel="Fall" />
          <bbNG:selectOptionElement value="spring" optionLabel="Spring" isSelected="true" />
        </bbNG:selectElement>
      </bbNG:dataElement>
      <bbNG:step title="Visibility" subStep="true">
        <bbNG:dataElement label="Available">
          <bbNG:checkboxElement name="available" value="true" optionLabel="Open to students" isSelected="true" />
        </bbNG:dataElement>
        <bbNG:dataElement label="Enrollment">
          <bbNG:radioElement name="enrollment" id="enrollmentOpen" value="open" optionLabel="Open" isSelected="true" />
          <bbNG:radioElement name="enrollment" id="enrollmentInvite" value="invite" optionLabel="By invitation" />
        </bbNG:dataElement>
      </bbNG:step>
    </bbNG:step>
    <bbNG:step title="Subjects and roles">
      <bbNG:dataElement label="Subjects">
        <bbNG:multiSelect formName="courseForm" widgetName="subjects" sourceCollection="${available}" destCollection="${chosen}">
          <bbNG:multiSelectAction label="Invert" javaScriptFunc="invertSelection" />
        </bbNG:multiSelect>
      </bbNG:dataElement>
      <bbNG:userRoleSelect formName="courseForm" widgetName="staff" sourceCollection="${roles}" destCollection="${secondaryRoles}" />
      <bbNG:userRoleSelect formName="courseForm" widgetName="kitchen" sourceCollection="${roles}" destCollection="${secondaryRoles}" />
      <bbNG:userRoleSelect formName="courseForm" widgetName="roles" type="PORTAL_ROLE" primaryTitle="Primary role" primaryRoleName="Student" primaryRoleId="student" primaryInputName="primaryRole" secondaryTitle="Secondary roles" sourceCollection="${roles}" destCollection="${secondaryRoles}" />
    </bbNG:step>
    <bbNG:step title="Formula">
      <bbNG:dataElement label="Grade formula">
        <bbNG:mathEditor name="gradeFormula" formula="x+1" label="Grade formula" width="400" height="100" />
      </bbNG:dataElement>
      <bbNG:dataElement label="Description" isRequired="true">
        <bbNG:textbox name="courseDescription" text="<p>Atoms &amp; molecules</p>" format="HTML" rows="6" cols="70" maxLength="2000" title="Course description" helpText="Shown on the course card.">
          <bbNG:textboxButton tooltip="Insert formula" imagePath="/images/ci/icons/formula.gif" popupUrl="javascript:insertFormula()" cssClass="formulaButton" alwaysDisabled="true" />
        </bbNG:textbox>
      </bbNG:dataElement>
    </bbNG:step>
    <bbNG:stepSubmit title="Save the course" instructions="Click Save to keep your changes." cancelUrl="/webapps/taglibs/" />
  </bbNG:dataCollection>
  </form>
</bbNG:genericPage>
