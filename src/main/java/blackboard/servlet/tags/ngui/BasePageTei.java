package blackboard.servlet.tags.ngui;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * BasePageTag TagExtraInfo. Provides the variable information to JSP when accessing the ctxId variable in JSP
 */
public class BasePageTei extends TagExtraInfo
{
  /**
   * ctxId attribute for the Context attribute in JSP.
   * This will be available in jsp as Context variable for bean manipulation.
   * Without a ctxId attribute the variable is named bbContext.
   * 
   * @param tagData
   * @return the variable info for the Context variable
   */
  public VariableInfo[] getVariableInfo(TagData tagData)
  {
    // The tag attribute picks the scripting variable name; the variable is NESTED, so it is
    // visible only inside the tag body.
    if(tagData.getAttributeString("ctxId") != null)
    {
      return (new VariableInfo[] {
          new VariableInfo(tagData.getAttributeString("ctxId"), "blackboard.platform.context.Context", true, VariableInfo.NESTED)});
    }
    // The default name is used when no ctxId attribute is present.
    return (new VariableInfo[] {
        new VariableInfo("bbContext", "blackboard.platform.context.Context", true, VariableInfo.NESTED)});

  }
}
