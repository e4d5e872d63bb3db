/*
 * Tells the JSP container which variables a list-based picker tag exposes to its body: the item
 * variable named by var, typed by className, and an Integer index.
 */
package blackboard.servlet.tags.ngui.picker;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * A TEI class for List.js-based pickers.  
 *
 *
 */
public class BaseListBasedPickerTei
extends TagExtraInfo
{
  @Override
  public VariableInfo[] getVariableInfo(TagData data)
  {
    String className = data.getAttributeString("className");

    if (null == className)
    {
      // Without a className attribute the item is declared as java.lang.Object, the tag's own
      // default.
      className = BaseListBasedPickerTag.DEFAULT_CLASS_NAME;
    }
    // NESTED scope limits both variables to the tag body, where the tag sets them again for each
    // item.
    return new VariableInfo[] { new VariableInfo(data.getAttributeString("var"), className, true, VariableInfo.NESTED),
                                new VariableInfo("index", "java.lang.Integer", true, VariableInfo.NESTED) };
  }

}
