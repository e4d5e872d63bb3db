/*
 * Helper methods exposed to renderer templates. Most are thin delegations to platform tag, URL,
 * string and spell-check utilities, and the rest do integer arithmetic on strings.
 */
package blackboard.servlet.renderer.external;

import blackboard.platform.resource.TemplateUtil;
import blackboard.servlet.helper.InventoryListHelper;
import blackboard.servlet.util.SpellCheckUtil;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

public class RendererTemplateUtil extends TemplateUtil
{

  public boolean isRightToLeft()
  {
    return !TagUtil.isLeftToRight();
  }

  public String updateParameterInUrl(String url, String key, String value, boolean encode)
  {
    return InventoryListHelper.updateParameterInUrl(url, key, value, encode);
  }

  public String getAlignAttrValue(String align)
  {
    return TagUtil.getAlignAttrValue(align);
  }

  public String longWordsBreakAllStyle(String string)
  {
    return StringUtil.longWordsBreakAllStyle(string);
  }

  /**
   * The comparisons and arithmetic parse both arguments as decimal integers, so non-numeric or
   * null text throws rather than returning false.
   */
  public boolean isLessThan(String source, String target)
  {
    return getInteger(source) < getInteger(target);
  }

  public boolean isGreaterThan(String source, String target)
  {
    return getInteger(source) > getInteger(target);
  }

  public int getDiff(String source, String target)

  {
    // For example, getDiff("7", "10") parses the arguments to 7 and 10 and returns -3. The
    // subtraction can overflow for values near the int limits.
    return getInteger(source) - getInteger(target);

  }

  private int getInteger(String str)
  {
    int value = Integer.valueOf(str);
    return value;

  }

  public int add(String source, String target)
  {
    return getInteger(source) + getInteger(target);

  }

  /**
   * Whether spell check is enabled.
   */
  public boolean isSpellCheckEnabled()
  {
    return SpellCheckUtil.isSpellCheckEnabled();
  }

}
