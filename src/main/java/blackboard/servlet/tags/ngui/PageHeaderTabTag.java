package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.PageHeaderTab;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * <p>The PageHeaderTabTag is a descendant of {@link SimpleTagSupport} that must be
 * contained within a {@link PageHeaderTabsTag} tag.</p>
 *
 * <p>A PageHeaderTabTag contains the following attributes:
 * <ul>
 * <li>title - the title of the page header tab.  Required.</li>
 * <li>url - the reference url of the page header tab.  Required.</li>
 * <li>onClick - the on click behavior of the page header tab.  Optional.</li>
 * </ul></p>
 *
 * <p>The PageHeaderTabTag also allows body content.  The body content will be added
 * in addition to the default text of the tab.</p>
 *
 * Example usage:<br/>
 * <pre>
 *   &lt;bbNG:pageTabs&gt;
 *     &lt;bbNG:pageTab title="title of first tab" url="http://first.example/"/&gt;
 *     &lt;bbNG:pageTab title="title of second tab" url="http://second.example/"/&gt;
 *   &lt;/bbNG:pageTabs&gt;
 * </pre>
 */
public class PageHeaderTabTag extends SimpleTagSupport
{
  private String _title;
  private String _url;
  private String _onClick;
  private boolean _active = false;

    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.SimpleTag#doTag()
     */
    public void doTag() throws JspException, IOException
  {

    // Title and URL are checked before the parent lookup so a missing attribute is reported even
    // outside a tabs tag.
    if (StringUtil.isEmpty(_title))
    {
      throw new IllegalArgumentException("Title must be specified.");
    }

    if (StringUtil.isEmpty(_url))
    {
      throw new IllegalArgumentException("URL must be specified");
    }

      // The enclosing tabs tag collects the tab; used alone the tab is rejected.
      PageHeaderTabsTag tabsTag = (PageHeaderTabsTag)findAncestorWithClass(this, PageHeaderTabsTag.class);
      if (tabsTag == null)
      {
          throw new IllegalArgumentException("Tab must be inside a tabs tag ");
      }

      JspFragment bodyContents = getJspBody();

      String additionalHtml = null;
      if (bodyContents != null)
      {
          StringWriter bodyWriter = new StringWriter();
          // The body is captured as extra HTML rather than written to the page, so it appears only
          // inside the tab.
          bodyContents.invoke(bodyWriter);
          additionalHtml = bodyWriter.toString();
      }
      
      PageHeaderTab tab = new PageHeaderTab();
      tab.setAdditionalHtml(additionalHtml);
      tab.setOnClick(_onClick);
      tab.setTitle(_title);
      tab.setUrl(_url);
      // Several tabs may be marked active; nothing here enforces a single one.
      tab.setActive(_active);
      
      tabsTag.addPageHeaderTab(tab);
      
      reset();
  }

    /**
     * Reset
     */
    private void reset()
    {
        _onClick = null;
        _title = null;
        _url = null;
        _active = false;
    }

  /**
   * Sets the title of the tab
   *
   * @param title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Sets the url of the tab
   *
   * @param url
   */
  public void setUrl(String url)
  {
    _url = url;
  }

  /**
   * Sets the onClick of the tab
   *
   * @param onClick
   */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /**
   * Sets the active state of the tab.
   *
   * @param active the active state of the tab.
   */
  public void setActive(String active)
  {
    // Only "true", in any case, makes the tab active; null or any other text gives false.
    _active = Boolean.parseBoolean(active);
  }

}
