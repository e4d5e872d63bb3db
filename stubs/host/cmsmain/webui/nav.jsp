<%-- Host stand-in: the content system's left menu (action=nav, subaction=printleftframe). --%>
<div id="contentSystemMenu" class="navPaletteContent" data-action="${param.action}" data-subaction="${param.subaction}"><ul class="contentSystemMenu"><li><a href="/webapps/cmsmain/webui/my">My content</a></li></ul></div>
