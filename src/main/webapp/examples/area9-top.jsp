<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%-- Example page of area 9: the tags that include their parts with a flush (module receipts, login form script) and so stand at the top of a page. --%>
<bbUI:moduleAdminReceipt title="Module saved" recallUrl="/webapps/taglibs/examples/area9.jsp">The module was saved.</bbUI:moduleAdminReceipt>
<bbUI:modulePersonalizationReceipt title="Module personalized" recallUrl="/webapps/taglibs/examples/area9.jsp">Your choices were saved.</bbUI:modulePersonalizationReceipt>
<form name="login" onsubmit="return validate_form(this)"><bbUI:validateLoginFormScript /></form>
