<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/bbFn" prefix="bbFn" %><%-- End of a module personalization page: the buttons of its form. --%><% pageContext.setAttribute("t", request.getAttribute("blackboard.servlet.tags.ModulePersonalizationPageTag")); %>
<div class="submitStepBottom"><input type="submit" class="submit button-1" name="bottom_Submit" value="Submit"> <input type="button" class="button-4" name="bottom_Cancel" value="Cancel" onclick="history.go(-1)"></div>
</form>
</div>
