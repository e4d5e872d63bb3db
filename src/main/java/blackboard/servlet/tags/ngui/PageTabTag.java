package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.PageTab;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * The <code>PageTabTag</code> generates a single tab for a <code>PageTabsTag</code>. This tag
 * <b>must</b> be contained within a <code>PageTabsTag</code>.
 *
 */
public class PageTabTag extends SimpleTagSupport
{
  /** The title to use for the tab */
  private String _title;

  /** The url for the tab */
  private String _url;

  /** The id of the tab content div */
  private String _id;

  /** Any onclick action that should occur when the tab is clicked.  */
  private String _onClick;

  /** The tab is the active tab or not.*/
  private boolean _active = false;

  /** The tab should be marked as personal.*/
  private boolean _personal = false;

  /**
   * Title and url are required; id, onClick, active and personal are optional.
   */
  public PageTabTag()
  {
  }

  /**
   * @see javax.servlet.jsp.tagext.SimpleTagSupport#doTag()
   */
  public void doTag()
      throws JspException, IOException
  {
    // make sure we have a title
    if (StringUtil.isEmpty(_title))
    {
      // Checked before looking for the enclosing tabs tag, so a missing title fails first.
      throw new IllegalArgumentException("Title must be specified.");
    }
    
    // ensure a url is there
    if (StringUtil.isEmpty(_url))
    {
      throw new IllegalArgumentException("URL must be specified");
    }
    
    // make sure we are in tabs tag
    PageTabsTag tabsTag = (PageTabsTag) findAncestorWithClass(this, PageTabsTag.class);
    if (tabsTag == null)
    {
      // Tabs are collected by the enclosing PageTabsTag, so a lone tab has nowhere to go.
      throw new IllegalArgumentException("Tab must be inside a tabs tag ");
    }
    
    // grab additional html
    JspFragment bodyContents = getJspBody();
    String additionalHtml = null;
    if (bodyContents != null)
    {
      StringWriter bodyWriter = new StringWriter();
      // The body is rendered into a string and carried as extra HTML on the tab instead of being
      // written to the page.
      bodyContents.invoke(bodyWriter);
      additionalHtml = bodyWriter.toString();
    }
    
    // create tab
    PageTab tab = new PageTab();
    tab.setAdditionalHtml(additionalHtml);
    tab.setId(_id);
    tab.setOnClick(_onClick);
    tab.setTitle(_title);
    tab.setUrl(_url);
    tab.setPersonal(_personal);
    // The finished tab is handed to the parent in document order, which sets the tab order.
    tab.setActive(_active);

    // forward to the tab list
    tabsTag.addPageTab(tab);

    // reset
    reset();
  }
  
  /**
   * Reset all the properties when we are done.
   */
  private void reset()
  {
    // Attributes are cleared after each tab so a reused instance does not carry one tab's values
    // into the next.
    _id = null;
    _onClick = null;
    _title = null;
    _url = null;
    _active = false;
    _personal = false;
  }

  /**
   * Set the title for the tab
   * 
   * @param title the title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Set the url for the tab
   * 
   * @param url the url
   */
  public void setUrl(String url)
  {
    _url = url;
  }

  /**
   * Allow web developer to specify their own id for the tab wrapper div.
   * 
   * @param id the id to use for the tab wrapper; optional.
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * Set the onclick action for the tab.
   * 
   * @param onClick the action to perform when the tab is clicked.
   */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /**
   * Set the active state
   * 
   * @param active the active state
   */
  public void setActive(String active)
  {
    // Any value other than a case-insensitive "true", including null, gives false.
    _active = Boolean.parseBoolean(active);
  }

  /**
   * Set the personal state
   * 
   * @param personal the personal state
   */
  public void setPersonal(String personal)
  {
    _personal = Boolean.parseBoolean(personal);
  }
}
