package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.ngui.OnOffToggleRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 *  <pre>
 *  
 *  OnOffToggle tag displays a toggle control in the "on" or "off" state
 *  depending on the value of the <i>isOn</i> attribute.  The displayOnly attribute
 *  determines whether the toggle control can be clicked by the user to change its
 *  state.  The appearance of the tag varies significantly if the tag is used
 *  display only in contrast to being actionable.
 *  
 *  In addition, the tag provides support for toggle specific scripting via the
 *  <i>onToggle</i> attribute. The onToggle script will dispatch whenever the user
 *  clicks the control.
 *  
 *  The tag is rendered based on the <i>OnOffToggleRenderer</i>.
 * 
 *  </pre>
 */
public class OnOffToggleTag extends SimpleTagSupport
{
    private String _id;
    /**
     * Defaults to false, and reset restores false, so an omitted attribute means an actionable
     * toggle.
     */
    private boolean _displayOnly = false;
    private Boolean _isOn;
    private String _onTitle;
    private String _offTitle;
    private String _onToggle;
    
    @Override
    public void doTag()
    {
        if(StringUtil.isEmpty(_id))
        {
            throw new IllegalArgumentException("The id attribute cannot be set to empty.");
        }
        if(null == _isOn)
        {
            throw new IllegalArgumentException("The isOn attribute cannot be set to empty.");
        }        
        if(_displayOnly)
        {
            // Display-only mode needs at least one title; actionable mode needs both, since each
            // titles the state the user can switch to.
            if(StringUtil.isEmpty(_onTitle) && StringUtil.isEmpty(_offTitle))
            {
                throw new IllegalArgumentException("Either of onTitle or offTitle is required and cannot be set to empty.");
            }           
        }
        else
        {
            if(StringUtil.isEmpty(_onTitle))
            {
                throw new IllegalArgumentException("The onTitle attribute cannot be set to empty.");
            }
            if(StringUtil.isEmpty(_offTitle))
            {
                throw new IllegalArgumentException("The offTitle attribute cannot be set to empty.");
            }            
        }

        PageContext pageContext = (PageContext)this.getJspContext();
        
        OnOffToggleRenderer renderer = new OnOffToggleRenderer(_id, _displayOnly, _isOn, _onTitle, _offTitle, _onToggle);
        renderer.render(pageContext.getOut());
        
        // Clear before being reused in the container
        reset();
        
    }    
    
    private void reset()
    {
        _id = null;
        _displayOnly = false;
        _isOn = null;
        _onTitle = null;
        _offTitle = null;
        _onToggle = null;
    }
    
    public void setId(String id)
    {
        _id = id;
    }
    
    public void setDisplayOnly(boolean displayOnly)
    {
        _displayOnly = displayOnly;
    }    
    
    public void setIsOn(Boolean isOn)
    {
        _isOn = isOn;
    }
        
    public void setOnTitle(String onTitle)
    {
        _onTitle = onTitle;
    }

    public void setOffTitle(String offTitle)
    {
        _offTitle = offTitle;
    }

    public void setOnToggle(String onToggle)
    {
        _onToggle = onToggle;
    }
}
