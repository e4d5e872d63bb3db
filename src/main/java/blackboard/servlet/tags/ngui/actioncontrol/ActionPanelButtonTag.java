package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.session.UserDataService;
import blackboard.platform.session.UserDataServiceFactory;
import blackboard.servlet.data.ngui.ActionDiscoverContentPanelBean;
import blackboard.servlet.data.ngui.ActionPanelButtonBean;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ActionControlBarComponentRendererDelegate;
import blackboard.servlet.tags.ngui.TagConstants;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The implementation behind &lt;action:panelButton... /&gt;
 */
public class ActionPanelButtonTag
  extends BodyTagSupport
{
  private static final long serialVersionUID = 8573215193948249133L;
  private String _type;
  private String _title;
  private String _altText;
  private String _id;
  private transient ActionDiscoverContentPanelBean _thePanelBean;
  private String _selfDefinePanelHtml;
  private boolean _alwaysOpen = false;
  private String _panelDivClassOverride;
  private boolean _defaultOpen = false;
  private String _persistId;

  /**
   * @return the persistId
   */
  public String getPersistId()
  {
    return _persistId;
  }

  /**
   * @param persistId the persistId to set
   */
  public void setPersistId(String persistId)
  {
    _persistId = persistId;
  }

  /**
   * @param type Type of this ActionPanelButtonTag.
   */
  public void setType(String type)
  {
    _type = type;
  }

  /**
   * @param title Sets the title property.
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * @param id The id for this Action Panel Button.
   */
  public void setId(String id)
  {
    _id = id;
  }
    
  /**
   * @param alwaysOpen Sets the alwaysOpen property.
   */
  public void setAlwaysOpen(boolean alwaysOpen)
  {
    _alwaysOpen = alwaysOpen;
  }     

  /**
   * @param defaultOpen Sets the defaultOpen property.
   */
  public void setDefaultOpen(boolean defaultOpen)
  {
    _defaultOpen = defaultOpen;
  }
  
  /**
   * @param thePanelBean Sets the panel bean for the DiscoverContentPanel Action Panel.
   */
  public void setDiscoverContentPanel(ActionDiscoverContentPanelBean thePanelBean)
  {
    _thePanelBean = thePanelBean;
  }

  /**
   * @param panelDivClassOverride Sets an override for default action panel classes.
   */
  public void setPanelDivClassOverride(String panelDivClassOverride)
  {
    _panelDivClassOverride = panelDivClassOverride;
  }

  @Override
  public int doStartTag()throws JspTagException
  {
    ActionControlBarTag bar = (ActionControlBarTag)findAncestorWithClass(
        this, ActionControlBarTag.class);

    if(null == bar)
      throw new JspTagException("ActionPanelButtonTag must have enclosing ActionControlBarTag.");
    
    if(StringUtil.isEmpty(_type))
      throw new JspTagException("ActionPanelButtonTag \"type\" attribute is required.");
    
    TagConstants.ActionPanelType panelType = TagConstants.ActionPanelType.fromString(_type);      
    if(null == panelType)
      throw new JspTagException("ActionPanelButtonTag type attribute \"" + _type + "\" is invalid.");
    
    if(StringUtil.notEmpty(_persistId))
    {
      // The stored per-user open state, kept in temporary scope, overrides the defaultOpen
      // attribute whenever a persist id is given.
      _defaultOpen = UserDataServiceFactory.getInstance().getBoolean(
          _persistId, UserDataService.Scope.TEMPORARY, _defaultOpen);   
    }

    // Retrieve appropriate i18n title string for the button based on
    // panel type.
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("cs_content");   
    // For every type except OTHER, a title set on the tag is overwritten by the bundled string;
    // OTHER requires the caller's title.
    switch(panelType)
    {
    case ALIGNMENTS:
      _title = bundle.getString("alignments.panel.button.title");
      break;
    case DISCOVER:
     _title = bundle.getString("artifact.discover.content.actionbar.title");
     break;
    case FILTER:
     _title = bundle.getString("filter.panel.button.title");     
     // Add in alternate string for hide/show toggle button
     _altText = bundle.getString("filter.panel.button.title.show");
     break;
    case SEARCH:
     _title = bundle.getString("search.panel.button.title");
     break;
    case OTHER:
     if(StringUtil.isEmpty(_title))
       throw new JspTagException(
           "ActionPanelButtonTag type attribute is OTHER, \"title\" is required.");
     break;
    }       
   
    // Buffered so the body can be read back in doEndTag as the panel's own HTML.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag()throws JspTagException
  {
    // An empty body is treated the same as no body, giving null.
    _selfDefinePanelHtml = getPanelContent();

    ActionControlBarComponentRendererDelegate delegate = 
      RendererDelegateHelper.findRendererDelegate(this, 
          ActionControlBarComponentRendererDelegate.class, false);

    if(delegate == null)
    {
      throw new JspTagException("Cannot find ActionControlBarComponentRendererDelegate" +
          " for ActionButtonTag.");
    }

    delegate.addActionPanelButtonBean(new ActionPanelButtonBean(_id, _type, _title,
        _thePanelBean, _selfDefinePanelHtml, _alwaysOpen, _defaultOpen, _panelDivClassOverride,
        _persistId, _altText));    
    
    // Reset is not in a finally block, so if the delegate lookup throws, state stays on the
    // instance.
    reset();

    return EVAL_PAGE;
  }

  /**
   * Gets html string content from a ActionPanelButtonTag instance to build 
   * up an ActionPanel button.
   * @return HTML representing all defined content within an ActionPanelButtonTag start/end pair
   */
  protected String getPanelContent()
  {
    BodyContent bc = getBodyContent();
    String bodyContentHtml = null;

    if (bc != null)
    {
      bodyContentHtml = bc.getString();
      if (StringUtil.notEmpty(bodyContentHtml))
      {        
        return bodyContentHtml;        
      }
    }
    return null;
  }
  
  /**
   * Sets all tag instance data to null.
   */
  protected void reset()
  {
    _id = null;
    _type = null; 
    _title = null;
    _altText = null;
    _thePanelBean = null;
    _selfDefinePanelHtml = null;
    _alwaysOpen = false;
    _defaultOpen = false;
    _panelDivClassOverride = null;
    _persistId = null;
  }
}
