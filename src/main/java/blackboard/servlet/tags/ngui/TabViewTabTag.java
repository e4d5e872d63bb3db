package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.TabViewTab;
import blackboard.servlet.renderer.ngui.ActionControlBarRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionControlBarRenderer;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Tag used to insert one tab within the nGUI tab view
 */
public class TabViewTabTag extends SimpleTagSupport implements ActionControlBarRendererDelegate
{
  private String _title;
  private String _id;
  private boolean _active = false;
  
  private ActionControlBarRenderer _actionControlBarRenderer;
  
  public void doTag() throws JspException, IOException
  {
    // Validate the inputs
    if (StringUtil.isEmpty(_title))
    {
      // Title is checked before placement, so an untitled tab fails even outside a tab view.
      throw new IllegalArgumentException("Title must be specified.");
    }
    
    // Get the parent tag and add this tab
    TabViewTag tabViewTag = (TabViewTag)findAncestorWithClass(this, TabViewTag.class);
    if (tabViewTag == null)
    {
      throw new IllegalArgumentException("TabViewTab tags must be inside a TabView tag ");
    }
    
    TabViewTab currentTab = new TabViewTab();
    currentTab.setTitle(_title);
    currentTab.setId(_id);
    currentTab.setActive(_active);
    
    // Get the body of this tab
    JspFragment bodyContents = getJspBody();
    StringWriter bodyWriter = new StringWriter();
    // A tab written with an empty body has no fragment to invoke.
    if (null != bodyContents)
    {
      bodyContents.invoke(bodyWriter);
    }
    
    // set the content body
    StringWriter actionBarWriter = new StringWriter();

    // we need to render the actionBar before the bodyHtml
    if (null != _actionControlBarRenderer)
    {
      _actionControlBarRenderer.render(actionBarWriter);
    }
      
    // The action bar markup precedes the tab body in the stored HTML.
    currentTab.setBodyHtml(actionBarWriter.toString() + bodyWriter.toString());

    // Tabs reach the parent in document order, which sets their index there.
    tabViewTag.addTabViewTab(currentTab);
    
    // reset state and local vars for the next use
    reset();
  }
  
  private void reset()
  {
    _id = null;
    _title = null;
    _active = false;
    _actionControlBarRenderer = null;
  }
  
  /**
   * @return the title of the tab
   */
  public String getTitle()
  {
    return _title;
  }
  
  /**
   * @param title the title of the tab
   */
  public void setTitle(String title)
  {
    _title = title;
  }
  
  /**
   * @return the id of the tab
   */
  public String getId()
  {
    return _id;
  }
  
  /**
   * @param id the id of the tab
   */
  public void setId(String id)
  {
    _id = id;
  }
  
  /**
   * @return whether the tab is active
   */
  public boolean isActive()
  {
    return _active;
  }
  
  /**
   * @param active is the tab active
   */
  public void setActive(boolean active)
  { 
    _active = active;
  }
  
  /* (non-Javadoc)
   * @see blackboard.servlet.renderer.ngui.ActionControlBarRendererDelegate#setActionControlBarRenderer(blackboard.servlet.renderer.ngui.actioncontrol.ActionControlBarRenderer)
   */
  @Override
  public void setActionControlBarRenderer(ActionControlBarRenderer actionControlBarRenderer)
  {
    _actionControlBarRenderer = actionControlBarRenderer;
    // Every bar given to a tab gets this CSS class, replacing any set earlier.
    _actionControlBarRenderer.setCssClass("tabActionBar");
  }
  
}
