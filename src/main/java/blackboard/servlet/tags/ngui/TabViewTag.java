package blackboard.servlet.tags.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.TabViewTab;
import blackboard.servlet.renderer.ngui.TabViewRenderer;
import blackboard.util.StringUtil;
import blackboard.util.UuidFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import net.sf.json.JSONSerializer;

/**
 * Tag used to create an nGUI tab view.
 * 
 * Usage: &lt;div style="width:100\%; height:300px"&gt; &nbsp;&nbsp;&nbsp;&lt;bbNG:tabView style="width:100\%; height:100\%"&gt;
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;bbNG:tabViewTab title="Default"&gt; &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stuff in default &nbsp;&nbsp;&nbsp;&nbsp;&lt;/bbNG:tabViewTab&gt;
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;bbNG:tabViewTab title="Other"&gt; &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Stuff in other &nbsp;&nbsp;&nbsp;&nbsp;&lt;/bbNG:tabViewTab&gt;
 * &nbsp;&nbsp;&nbsp;&lt;/bbNG:tabView&gt; &lt;/div&gt;
 */
public class TabViewTag extends SimpleTagSupport
{
  private List<TabViewTab> _tabs;
  private String _style;
  private String _onTabChanged;
  private int _activeTabIndex;
  
  public void doTag() throws JspException, IOException
  {
    // First render the contents of this tag so that we can access the tabViewTabs
    StringWriter body = new StringWriter();
    JspFragment bodyFragment = getJspBody();
    if (bodyFragment != null)
    {
      // Invoking the body is what runs the nested tab tags and fills the tab list; its own output
      // is discarded.
      bodyFragment.invoke(body);
    }

    // Error checking
    if (_tabs == null || _tabs.size() == 0)
    {
      // Checked only after the body runs, since tabs are added during invocation.
      throw new IllegalArgumentException("There must be at least one tab in the tab view");
    }
    
    // Render the code to initialize this tab view
    JspResourceIncludeUtil includeUtil = JspResourceIncludeUtil.getThreadInstance();

    Map<String, String> params = new HashMap<String, String>();
    params.put("onTabChanged", _onTabChanged);
    // The index is sent as a string, e.g. 2 becomes "2".
    params.put("activeTabIndex", "" + _activeTabIndex);
    String jsonParams = JSONSerializer.toJSON(params).toString();
    
    includeUtil.addJsFile("/javascript/ngui/tabView.js");
    // The controller is created at page load with the JSON parameters, including a null
    // onTabChanged when none was set.
    includeUtil.addOnLoadJsSnippetNotInDWRBatch("new tabView.Controller(" + jsonParams + ");");
    
    // Render the control
    TabViewRenderer renderer = new TabViewRenderer(_tabs, _style);
    renderer.render(getJspContext().getOut());
    
    // Reset state in case we are being used again in this page
    reset();
  }
  
  /**
   * The onTabChanged handler is not cleared here, so it carries over to a reused instance.
   */
  private void reset()
  {
    _tabs = null;
    _style = null;
    _activeTabIndex = 0;
  }
  
  /**
   * Adds a tab to the tab view
   * 
   * @param tab the tab to add
   */
  public void addTabViewTab(TabViewTab tab)
  {
    // add the tab to the list
    if (null == _tabs)
    {
      _tabs = new ArrayList<TabViewTab>();
    }
    
    // Check if this should be the current tab
    if (tab.isActive())
    {
      // Records the index the tab is about to occupy; when several tabs are active, the last one
      // wins, and with none the index stays 0.
      _activeTabIndex = _tabs.size();
    }
    
    _tabs.add(tab);
    
    // If no id is set generate one
    if (StringUtil.isEmpty(tab.getId()))
    {
      // A missing ID gets a random UUID so each tab element has a distinct ID.
      tab.setId("tab_" + UuidFactory.createUuid());
    }
  }
  
  /**
   * @return the inner CSS style to apply to this tab view
   */
  public String getStyle()
  {
    return _style;
  }
  
  /**
   * @param style The inner CSS style to apply to this tab view
   */
  public void setStyle(String style)
  {
    _style = style;
  }
  
  /**
   * @return the js function to call when the active tab changes
   */
  public String getOnTabChanged()
  {
    return _onTabChanged;
  }
  
  /**
   * @param onTabChanged The js function to call when the active tab changes
   */
  public void setOnTabChanged(String onTabChanged)
  {
    _onTabChanged = onTabChanged;
  }

}
