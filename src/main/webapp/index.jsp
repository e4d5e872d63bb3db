<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%@ taglib uri="/bbUI" prefix="bbUI" %>
<%@ taglib uri="/bbData" prefix="bbData" %>
<%@ taglib uri="/bbFn" prefix="bbFn" %>
<%-- Example page: the page frame with its title, a breadcrumb bar and a button, the request's
     context and the copyright footer. --%>
<bbNG:genericPage title="Tag library example" ctxId="ctx">
  <bbNG:breadcrumbBar>
    <bbNG:breadcrumb href="/webapps/taglibs/" title="Tag library" />
    <bbNG:breadcrumb>Example</bbNG:breadcrumb>
  </bbNG:breadcrumbBar>
  <p id="welcome">Welcome, ${bbFn:textEscape(ctx.user.userName)}.</p>
  <bbData:context id="dataCtx">
    <p id="contextUser">${bbFn:textEscape(dataCtx.user.userName)}</p>
  </bbData:context>
  <bbNG:button id="backButton" label="Back" url="/webapps/taglibs/" />
  <bbUI:copyright showFooterImage="false" />
</bbNG:genericPage>
