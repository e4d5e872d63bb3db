package blackboard.servlet.tags.ngui.tabbedpanels;

import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.data.ngui.TabbedPanel;
import blackboard.servlet.renderer.ngui.tabbedpanels.TabbedPanelsRenderer;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Container tag that collects TabbedPanel children during its body and renders them all at end
 * tag.
 */
public class TabbedPanelsTag extends BodyTagSupport
{
  // Collection of tabbed panels
  private List<TabbedPanel> _tabbedPanels = new ArrayList<TabbedPanel>();

  private boolean _collapsible = true;

  private boolean _showTabPanelIfOnlyOne = true;

  private boolean _expandFirst = true;

  private String _persistId = null;

  /**
   * Process the open element for the tab
   */
  @Override
public int doStartTag() throws JspException
  {
    try
    {
      // Load the javascript modules to support tabbed panels
      JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/ngui/tabbedpanels.js");

      // Loaded alongside the tabbed panels script, presumably for the persist id case, though it
      // is added unconditionally.
      JspResourceIncludeUtil.getThreadInstance().addJsFile("dwr_open/interface/UserDataDWRFacade.js");

      // Add a startup call to tabbed panels
      JspResourceIncludeUtil.getThreadInstance().addOnLoadJsSnippet("new tabbedpanels.TabbedPanelsContainer( {0}, {1} );", new String[]{String.valueOf(_collapsible), StringUtil.notEmpty(_persistId) ? "\"" + JsResource.encode(_persistId)+"\"" : "undefined"});

      // Now process the tag body
      return EVAL_BODY_INCLUDE;
    }
    catch (Exception ex )
    {
      throw new JspException(ex);
    }
  }

  @Override
public int doEndTag() throws  JspException
  {

    try
    {
      //show the first panel expanded
      int visiblePanel = _expandFirst ? 0 : -1;

      //get persisted location of expanded panel, if any
      if(StringUtil.notEmpty(_persistId))
      {
        // Stored index overrides expandFirst; the fallback repeats the same default, so with no
        // stored value the result matches the initial choice, e.g. 0 when expandFirst is true.
        visiblePanel = UserDataServiceFactory.getInstance().getInt(_persistId, UserDataService.Scope.PERMANENT, _expandFirst ? 0 : -1);

        //if not collapsible, make sure there's always a visible panel.
        if(!_collapsible && 0 > visiblePanel)
        {
          visiblePanel = 0;
        }
      }

      // Panels are rendered in the order the child tags added them.
      TabbedPanelsRenderer tabbedPanelsRenderer = new TabbedPanelsRenderer(_tabbedPanels,
                                                                           _showTabPanelIfOnlyOne, visiblePanel);

      //Serialise the tab panel to the output stream
      tabbedPanelsRenderer.render(pageContext.getOut());

      return EVAL_PAGE;
    }
    catch (Exception ex )
    {
      throw new JspException(ex);
    }
    finally
    {
      //reset parameters
      reset();
    }

  }

  /**
   * Reset variables:
   */
  public void reset( )
  {

    // tabbed panel collection
    _tabbedPanels = new ArrayList<TabbedPanel>();

    // reset does not restore _expandFirst, so a value set earlier on a reused tag instance carries
    // over.
    _collapsible = true;

    // whether the tabbed panel should be shown if only
    // one tab was found.
    _showTabPanelIfOnlyOne = true;

    _persistId = null;
  }


  /**
   * Called by each enclosed TabbedPanelTag at its end tag; duplicates are kept.
   */
  public void addTabbedPanel( TabbedPanel tabbedPanel )
  {
    _tabbedPanels.add(tabbedPanel);
  }


  public void setCollapsible( boolean collapsible )
  {
     _collapsible = collapsible;
  }

  public void setShowTabPanelIfOnlyOne( boolean showTabPanelIfOnlyOne )
  {
    _showTabPanelIfOnlyOne = showTabPanelIfOnlyOne;
  }

  public void setExpandFirst( boolean expandFirst )
  {
    _expandFirst = expandFirst;
  }

  public void setPersistId(String persistId)
  {
    _persistId = persistId;
  }
}
