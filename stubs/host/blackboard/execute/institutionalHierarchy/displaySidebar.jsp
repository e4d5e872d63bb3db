<%-- Host stand-in: the institutional hierarchy side bar of the node handed over in the request attribute "nodeId". --%>
<div id="hierarchySidebar" class="navPaletteContent" data-node-id="${requestScope.nodeId}"><ul class="hierarchyMenu"><li><a href="/webapps/blackboard/execute/institutionalHierarchy/manageNodes?nodeId=${requestScope.nodeId}">Institutional Hierarchy</a></li></ul></div>
