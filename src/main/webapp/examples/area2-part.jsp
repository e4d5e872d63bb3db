<%-- Included by the includePage tag of area2.jsp. --%>
<p id="includedPart">Included part</p>
