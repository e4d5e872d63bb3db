<%@ page pageEncoding="UTF-8" import="blackboard.platform.security.EscapeUtility,blackboard.servlet.data.FilePickerElementRenderer" %><%--
  bbUI:filePicker: the file picker (request attributes of FilePickerRenderer): a local file field
  when local files may be picked, and the content system's part when it is offered and its
  renderer (csRenderer) is there; the picker's settings and messages go to its script as data.
--%><%
  String pickerName = (String) request.getAttribute("pickerName");
  FilePickerElementRenderer csRenderer = (FilePickerElementRenderer) request.getAttribute("csRenderer");
%><div class="filePicker" id="<%= pickerName %>_picker" data-form="${requestScope.formName}" data-callback="<%= EscapeUtility.escapeForHTML((String) request.getAttribute("javascriptCallback")) %>" data-validate="${requestScope.validate}" data-select="${requestScope.isSelect}" data-override-local="${requestScope.overrideLocalBehavior}" data-cs-target="${requestScope.csTarget}" data-both-nonempty-error="<%= EscapeUtility.escapeForHTML((String) request.getAttribute("bothNonemptyError")) %>" data-invalid-file-error="<%= EscapeUtility.escapeForHTML((String) request.getAttribute("inValidFileError")) %>">
<% if ("true".equals(request.getAttribute("pickLocal"))) { %><label for="<%= pickerName %>_localFile">${requestScope.localFileLabel}</label> <input type="file" id="<%= pickerName %>_localFile" name="<%= pickerName %>_localFile"<% if (Boolean.TRUE.equals(request.getAttribute("localReadOnly"))) { %> disabled<% } %>>
<% } %><% if ("true".equals(request.getAttribute("pickCS"))) { %><span class="csFilePicker">${requestScope.csFileLabel}</span><% if (csRenderer != null) { csRenderer.render(pageContext); } %>
<% } %></div>
