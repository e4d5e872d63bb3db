package blackboard.servlet.tags.ngui;

import blackboard.data.course.Course;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.LockUnlockToggleRenderer;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *  <pre>
 *  Displays (renders) a toggle control that can be used to lock/unlock course
 *  content items. The control requires a state (isLocked true/false) and
 *  lock/unlock titles that are used to indicate the next state of the toggle
 *  component when it is clicked. The tag automatically dispatches the onToggle
 *  script on user interaction.
 *
 *  If an enclosing LockUnlockToggleRendererDelegate is found, the renderer is
 *  handed to it instead of being written directly to the output.
 *  </pre>
 */
public class LockUnlockToggleTag extends BodyTagSupport
{   
    /**
     * Null until doEndTag runs; stays null if the tag never reached its end, so callers of
     * getIsTagRendered can see null as well as true or false.
     */
    private Boolean _isLocked;
    private Boolean _isTagRendered;
    private String _lockedTitle;
    private String _unlockedTitle;
    private String _onToggle;
        
    public LockUnlockToggleTag() {
        super();
    }
    
    @Override
    public int doStartTag()
    {
        // The body is buffered but never read or written, so any body content is dropped from the
        // output.
        return EVAL_BODY_BUFFERED;
    }
    
    @Override
    public int doEndTag()
    {
        try
        {
            // check validity of required properties: isLocked (Boolean); lockedTitle, unlockedTitle, onToggle (String)
            if(null == _isLocked)
            {
                throw new IllegalArgumentException("The isLocked attribute cannot be set to null.");
            }
            if(StringUtil.isEmpty(_lockedTitle))
            {
                throw new IllegalArgumentException("The lockedTitle attribute cannot null or empty.");
            }
            if(StringUtil.isEmpty(_unlockedTitle))
            {
                throw new IllegalArgumentException("The unlockedTitle attribute cannot be null or empty.");
            }
            if(StringUtil.isEmpty(_onToggle))
            {
                throw new IllegalArgumentException("The onToggle attribute cannot be null or empty.");
            }
            
            // block rendering of the lock/unlock toggle tag if the appropriate entitlement is missing
            Context ctx = ContextManagerFactory.getInstance().getContext();
            Course course = ctx.getCourse();
            boolean canView = CourseEntitlement.hasSystemOrCourseModifyAvailabilityEntitlement(course);                
            if(canView)
            {
                // look for the delegate optionally injected by the containing page
                LockUnlockToggleRendererDelegate delegate = 
                                RendererDelegateHelper.findRendererDelegate(this, LockUnlockToggleRendererDelegate.class, false);

                // generate the toggle control according to the state (locked/unlocked)
                LockUnlockToggleRenderer renderer = 
                                new LockUnlockToggleRenderer(getId(), _isLocked, _lockedTitle, _unlockedTitle, _onToggle);

                // handle is toggle component is directly sent to the output or cached
                if (delegate != null)
                {
                    // With an enclosing delegate nothing is written here; the delegate decides
                    // where and whether the toggle appears.
                    delegate.setLockUnlockToggleRenderer(renderer);
                }
                else
                {
                    renderer.render(pageContext.getOut());
                }
                _isTagRendered = true;
            }
            else
            {
                _isTagRendered = false;
            }
        }
        catch(Exception ex)
        {
            // Every failure, including the missing-attribute checks above, is logged and swallowed
            // so the rest of the page still renders.
            LogServiceFactory.getInstance().logError("Exception creating the lock/unlock toggle tag", ex);
            _isTagRendered = false;
            return EVAL_PAGE;
        }
        finally
        {
            // Attributes are cleared on every path, so a pooled instance never carries a previous
            // use's state into the next; _isTagRendered is kept so it can be read after the tag
            // ends.
            reset();
        }
        
        return EVAL_PAGE;
    }    
    
    public void setIsLocked(Boolean isLocked)
    {
        _isLocked = isLocked;
    }
        
    public void setLockedTitle(String lockedTitle)
    {
        _lockedTitle = lockedTitle;
    }

    public void setUnlockedTitle(String unlockedTitle)
    {
        _unlockedTitle = unlockedTitle;
    }

    public void setOnToggle(String onToggle)
    {
        _onToggle = onToggle;
    }

    private void reset()
    {
        _unlockedTitle = null;
        _onToggle = null;
        _lockedTitle = null;        
        _isLocked = null;
    }
    
    /**
     * Returns the outcome of the most recent doEndTag: true when rendered or handed to a delegate,
     * false when blocked or failed.
     */
    public Boolean getIsTagRendered()
    {
        return _isTagRendered;
    }
}
