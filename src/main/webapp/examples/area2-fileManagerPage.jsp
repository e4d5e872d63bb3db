<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/bbNG" prefix="bbNG" %>
<%-- Example page of area 2: the file manager page frame (the content system's palette navigation). --%>
<bbNG:fileManagerPage>
  <p id="fileManagerBody">Files</p>
</bbNG:fileManagerPage>
