/*
 * Passes the strategy and nav item, set as tag attributes, to the page tag returned by
 * BasePageTag.getParentPageTag, and reports security failures as JSP errors.
 */
package blackboard.servlet.tags.ngui.strategy;

import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.ui.strategy.UiStrategy;
import blackboard.servlet.tags.ngui.BasePageTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class UiStrategyTag extends SimpleTagSupport
{
  private UiStrategy _strategy = null;
  private String _navItem = null;

  public void doTag()
    throws JspException
  {
    BasePageTag tag = BasePageTag.getParentPageTag(this);
    // When no page tag is found, the tag writes nothing and does nothing.
    if (tag != null) {
      try {
        tag.setUiStrategy(_strategy, _navItem);
      } catch (BbSecurityException bse) {
        // Wrapped because JspException is the only checked exception this doTag declares.
        throw new JspException(bse);
      }
    }
  }

  public void setStrategy(UiStrategy strategy) {
    _strategy = strategy;
  }

  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }
}
