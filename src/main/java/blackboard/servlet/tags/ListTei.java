package blackboard.servlet.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares the variables the list tags give their body: the current object under the object id,
 * of the class named by className (Object when none is named), and the row's index.
 */
public class ListTei extends TagExtraInfo
{
  @Override
  public VariableInfo[] getVariableInfo(TagData data)
  {
    String className = data.getAttributeString("className");
    if (null == className)
    {
      className = Object.class.getName();
    }
    return new VariableInfo[] { new VariableInfo(data.getAttributeString("objectId"), className, true, VariableInfo.NESTED),
                                new VariableInfo("index", Integer.class.getName(), true, VariableInfo.NESTED) };
  }
}
