<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: a flyout form, added to the page by its page frame. --%>
<bbNG:genericPage title="Flyout form">
  <bbNG:flyoutForm id="renameFlyout" header="Rename" action="/webapps/taglibs/rename" method="post" legend="New name" name="renameForm" showSubmitCancel="true">
    <input type="text" name="newName">
  </bbNG:flyoutForm>
</bbNG:genericPage>
