/*
 * Passes the HTML body of a tag nested in an action control bar to the enclosing renderer delegate
 * as a simple component renderer, along with a CSS class, extra attributes and a render-first
 * flag. doStartTag only checks that an enclosing ActionControlBarTag exists and asks for the body
 * to be buffered. doEndTag reads that buffer, builds the renderer, registers it with the delegate
 * and then clears all state through reset.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ActionControlBarComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.actioncontrol.SimpleActionControlBarComponentRenderer;
import blackboard.servlet.tags.ngui.actioncontrol.ActionControlBarTag;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.DynamicAttributes;

/**
 * Tag used to insert simple html structure in the nGUI ActionControlBar.
 */
public class SimpleActionControlBarComponentTag extends BodyTagSupport implements DynamicAttributes
{
  protected Map<String, Object> _dynamicAttr;
  protected String _cssClass = null;
  protected boolean _renderFirst = false;
  
  @Override
  public int doStartTag() throws JspTagException
  {
    // A missing bar fails here, before the body is ever evaluated.
    ActionControlBarTag bar = (ActionControlBarTag)findAncestorWithClass(this, ActionControlBarTag.class);
    if(bar == null)
    {
      throw new JspTagException("SimpleActionControlBarComponentTag must have enclosing ActionControlBarTag.");
    }
    // buffer the body so it can be read in doEndTag
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspTagException
  {
    // The delegate that receives the renderer is looked up on its own, apart from the bar checked
    // at start. Without a delegate the component has nowhere to go, so the tag fails.
    ActionControlBarComponentRendererDelegate delegate = RendererDelegateHelper.findRendererDelegate(this, ActionControlBarComponentRendererDelegate.class, false);
    if(delegate == null)
    {
      throw new JspTagException("Cannot find ActionControlBarComponentRendererDelegate for SimpleActionControlBarComponentTag.");
    }
    
    // load body content as simple html markup.
    String bodyHtml = null;
    BodyContent body = this.getBodyContent();
    // A tag with an empty body leaves no BodyContent, and that case is rejected rather than
    // rendered as an empty component.
    if (body != null)
    {
      bodyHtml = this.getBodyContent().getString();
    }
    else
    {
      throw new JspTagException("SimpleActionControlBarComponentTag must have body content");
    }

    // load simple action control bar component renderer
    SimpleActionControlBarComponentRenderer renderer = 
      new SimpleActionControlBarComponentRenderer(bodyHtml, _cssClass, getDynamicAttribute(), _renderFirst);

    // add renderer to action control bar.
    delegate.addSimpleActionControlBarComponentRenderer(renderer);
    
    // reset state and local vars for the next use
    reset();
    
    return EVAL_PAGE;
  }
  
  /**
   * The uri is ignored and attributes are keyed by local name only, so a repeated name keeps the
   * last value set.
   */
  public void setDynamicAttribute(String uri, String localName, Object value)
  {
    if(null == _dynamicAttr)
    {
      _dynamicAttr = new HashMap<String, Object>();
    }

    // handle special case for class.
    if("class".equalsIgnoreCase(localName)) 
    {
      // "class" in any letter case is held apart from the map, so getDynamicAttribute never emits
      // it. A null value becomes the string "null".
      _cssClass = String.valueOf(value);
    }
    else
    {
      _dynamicAttr.put(localName, value);
    }
  }
  
  /**
   * Each stored attribute becomes a leading space plus name="value", so id x and title y give `
   * id="x" title="y"` in HashMap order. With no attributes it returns the empty string.
   */
  public String getDynamicAttribute()
  {
    String strAttr = "";
    
    if( null != _dynamicAttr)
    {
      StringBuilder sb = new StringBuilder();
      for(Map.Entry<String,Object> entry : _dynamicAttr.entrySet())
      {
        sb.append(" " + entry.getKey() + "=\"" + entry.getValue() + "\"");
      }
    
      strAttr = sb.toString();
    }
    
    return strAttr;
  }
  
  public boolean isRenderFirst()
  {
    return _renderFirst;
  }
  
  public void setRenderFirst(boolean renderFirst)
  {
    this._renderFirst = renderFirst;
  }
  
  /**
   * Runs at the end of doEndTag so a reused tag instance does not carry attributes, class or flag
   * into its next use.
   */
  protected void reset()
  {
    _dynamicAttr = null;
    _cssClass = null;
    _renderFirst = false;
  }

}
