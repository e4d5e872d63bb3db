<%@ page contentType="text/html; charset=UTF-8" %><%--
  Stand-in text editor: the text box handed over in the request attribute "textboxParam" (with
  "textboxHelpText", "textboxIsDisplayOnly" and "textboxIsLegacy") as a text area named NAMEtext
  holding its text, sized as the tag says, the format in the hidden field NAMEtype, and the
  editor's settings for the page's script; display only, the text alone.
--%><% pageContext.setAttribute("p", request.getAttribute("textboxParam")); %><div class="vtbe${p.isSpellcheckOnly ? ' spellcheckOnly' : ''}${requestScope.textboxIsLegacy ? ' legacyEditor' : ''}" id="${p.name}_vtbe"><%
  if (Boolean.TRUE.equals(request.getAttribute("textboxIsDisplayOnly"))) {
%><div class="vtbeDisplay" id="${p.name}text">${p.displayText}</div><%
  } else {
%><textarea name="${p.name}text" id="${p.name}text" rows="${p.rows}" cols="${p.cols}" aria-label="${p.labelForErrors}"${p.ancestorDataElementIsRequired ? ' aria-required="true"' : ''}${empty p.maxLength ? '' : ' maxlength="'.concat(p.maxLength).concat('"')}${empty p.title ? '' : ' title="'.concat(p.title).concat('"')}>${p.displayText}</textarea><input type="hidden" name="${p.name}type" id="${p.name}type" value="${p.format}">
<script type="text/javascript">
  window.vtbeSettings = window.vtbeSettings || {};
  vtbeSettings['${p.name}'] = {tagIndex: ${p.tagIndex}, format: '${p.format}', formattedText: ${p.isFormattedText}, mathML: ${p.isMathML}, spellcheck: ${p.isSpellcheck}, contentLinking: ${p.isContentLinking}, urlLink: ${p.isUrlLink}, autoInitialize: ${p.isAutoInitialize}, minLength: '${p.minLength}', maxLength: '${p.maxLength}', toolbarButtons: ${p.addedToolbarButtonsJson}};
</script><%
  }
%>${requestScope.textboxHelpText}</div>
