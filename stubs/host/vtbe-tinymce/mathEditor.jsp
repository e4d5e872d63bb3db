<%@ page contentType="text/html; charset=UTF-8" %><%--
  Stand-in math editor: a text area for the formula of the math editor tag handed over in the
  request attribute "mathEditorParam", sized and labelled as the tag says.
--%><div class="mathEditor" id="${requestScope.mathEditorParam.name}MathEditor" style="width:${requestScope.mathEditorParam.width}px;height:${requestScope.mathEditorParam.height}px" data-toolbar="${requestScope.mathEditorParam.toolbar}" data-check-syntax="${requestScope.mathEditorParam.checkSyntax}"><textarea name="${requestScope.mathEditorParam.name}" aria-label="${requestScope.mathEditorParam.label}">${requestScope.mathEditorParam.formula}</textarea></div>
