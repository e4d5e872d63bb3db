/*
 * Registers one stylesheet with PlugInUtil from a JSP tag, telling it whether an enclosing
 * BasePageTag asked to skip core CSS. It then clears its attributes so none carries over to a
 * later use.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.plugin.PlugInUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.SimpleTagSupport;

public class CssFileTag extends SimpleTagSupport
{
  private String _href;
  private String _b2vendor;
  private String _b2handle;

  public void doTag()
  {
    // A missing or empty href fails the page with IllegalArgumentException before anything is
    // registered.
    if (StringUtil.isEmpty(_href)) {
      throw new IllegalArgumentException("href must be specified");
    }

    boolean skipThemeCss = false;
    BasePageTag basePage = (BasePageTag)findAncestorWithClass(this, BasePageTag.class);
    if (basePage != null) {
      skipThemeCss = basePage.isSkipCoreCss();
    }

    PlugInUtil.addCssFile(_href, _b2vendor, _b2handle, skipThemeCss);

    reset();
  }

  private void reset() {
    _href = null;
    _b2vendor = null;
    _b2handle = null;
  }

  public void setHref(String href)
  {
    _href = href;
  }

  public void setB2vendor(String b2vendor)
  {
    _b2vendor = b2vendor;
  }

  public void setB2handle(String b2handle)
  {
    _b2handle = b2handle;
  }
}
