/*
 * Defines a button tag that must sit inside an ActionControlBarTag and contributes one button
 * renderer to the bar. doStartTag runs init, which requires the enclosing bar and non-empty title
 * and url; doEndTag finds the nearest ActionControlBarComponentRendererDelegate, sets the list
 * item class from the primary flag, builds a renderer through the overridable initRenderer hook,
 * registers it and resets every field. The protected fields and the init, initRenderer and reset
 * hooks let subclasses supply their own URL and renderer while keeping this order.
 */
package blackboard.servlet.tags.ngui.actioncontrol;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ActionControlBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionButtonRenderer;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag must be used inside ActionControlBarTag
 *
 * Sample Usage:
 * <ngui:actionControl id="actionBarA">
 *  <ngui:actionControlItem id="button1" title="my title">
 *  <ngui:actionButton iconUrl="http://... /icon.png" url="javascript:void(0);"/>
 *  <ngui:actionControlItem id="button2" title="my second title">
 *  <ngui:dropdownButton iconUrl="http://... /icon.png" url="javascript:void(0);"/>
 *  <ngui:actionControlItem>
 * </ngui:actionControl>
 *
 * -----------------------------------------
 * <ngui:actionButton
 *  id="default"
 *  title=""
 *  iconUrl="static/graphics/RAJ3121_1024x768_v1.jpg"
 *  url="javascript:void(0);"
 *  target="_blank"/>
 *
 */
public class ActionButtonTag extends BodyTagSupport
{
  /**
   * Never taken from a page attribute; doEndTag overwrites it on each use.
   */
  protected String _liCssClass;
  protected String _anchorCssClass;
  protected String _id;
  protected String _title;
  protected String _iconUrl;
  protected String _url;
  protected String _target;
  protected boolean _primary;
  protected String _onClick;


  public void setId(String id)
  {
    _id = id;
  }

  public void setUrl(String url)
  {
    _url = url;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  }

  public void setTarget(String target)
  {
    _target =  target;
  }

  public void setPrimary(String primary)
  {
    // Only a case-insensitive "true" yields true; null or any other text gives false.
    _primary = Boolean.parseBoolean(primary);
  }

  /**
   * @param onclick the onclick to set
   */
  public void setOnClick(String onclick)
  {
    this._onClick = onclick;
  }

  protected void init() throws JspTagException 
  {
    // Only checks that the bar exists; the button is registered later through a renderer delegate,
    // not through this tag.
    ActionControlBarTag bar = (ActionControlBarTag)BodyTagSupport.findAncestorWithClass(this, ActionControlBarTag.class);
    if(bar == null)
    {
      throw new JspTagException("ActionButtonTag must have enclosing ActionControlBarTag");
    }
    if (StringUtil.isEmpty(_title))
    {
      throw new JspTagException("title attribute is required for ActionButtonTag");
    }
    
    if (StringUtil.isEmpty(_url))
    {
      throw new JspTagException("url attribute is required for ActionButtonTag");
    }
  }

  public int doStartTag() throws JspTagException 
  {
    init();
    return EVAL_BODY_BUFFERED;
  } 
  
  /**
   * Hook overridden by subclasses; doEndTag calls it after _liCssClass has been set.
   */
  protected ActionButtonRenderer initRenderer()
  {
    // convert local icon url to full icon url if content delivery network is enabled.
    _iconUrl = CdnUtil.getCdnURL(_iconUrl);
    
    return new ActionButtonRenderer(_title, _id,_iconUrl,_url,_target, _liCssClass,null,_onClick,_primary);
  }
  
  public int doEndTag() throws JspTagException 
  {
       
    // Failing to find a delegate is an error, unlike ViewToggleTag, which falls back to writing
    // the markup itself.
    ActionControlBarComponentRendererDelegate parent = RendererDelegateHelper.findRendererDelegate(this, ActionControlBarComponentRendererDelegate.class,false);
    
    if(parent == null)
    {
      throw new JspTagException("Cannot find ActionControlBarComponentRendererDelegate for ActionButtonTag.");
    }
    
    // Overwrites any earlier value, so primary buttons always get "mainButton" and all others
    // "secondaryButton".
    if(_primary)
      _liCssClass = "mainButton";
    else
      _liCssClass = "secondaryButton";
    ActionButtonRenderer actionButtonRenderer = initRenderer();  
    parent.addActionButtonRenderers(actionButtonRenderer);
    // Clearing every field after registering keeps attributes from one use out of the next when
    // the container reuses the tag instance.
    reset();
    return EVAL_PAGE;
  }

  protected void reset()
  {
    _liCssClass = null;
    _anchorCssClass = null ;
    _id = null;
    _iconUrl = null;
    _title = null;
    _url = null;
    _target = null;
    _primary = false;
    _onClick = null;
  }
}
