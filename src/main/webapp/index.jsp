<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbFn" prefix="bbFn" %>
<%-- Example page: the page frame with its title, a breadcrumb bar and a button. --%>
<bbNG:genericPage title="Tag library example" ctxId="ctx">
  <bbNG:breadcrumbBar>
    <bbNG:breadcrumb href="/webapps/taglibs/" title="Tag library" />
    <bbNG:breadcrumb>Example</bbNG:breadcrumb>
  </bbNG:breadcrumbBar>
  <p id="welcome">Welcome, ${bbFn:textEscape(ctx.user.userName)}.</p>
  <bbNG:button id="backButton" label="Back" url="/webapps/taglibs/" />
</bbNG:genericPage>
