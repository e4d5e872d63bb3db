/*
 * Decides whether a JSP tag's body is rendered by asking GeneralUtil whether the named development
 * feature is enabled, optionally inverting that answer.
 */
package blackboard.servlet.tags.toggle;

import blackboard.util.GeneralUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FeatureToggleTag extends BodyTagSupport
{

    private static final long serialVersionUID = 1803651790694682840L;

    private String _featureName;
    private boolean _reverseVisibility = false;

    public void setFeatureName(String featureName)
    {
        _featureName = featureName;
    }

    public void setReverseVisibility(boolean reverseVisibility)
    {
        _reverseVisibility = reverseVisibility;
    }

    @Override
    public int doStartTag() throws JspException
    {
        // With no feature name set, the body is always included and reverseVisibility is ignored.
        Boolean visible = true;
        if (_featureName != null)
        {
            visible = GeneralUtil.isDevelopmentFeatureEnabled(_featureName);
            if (_reverseVisibility)
            {
                visible = !visible;
            }
        }
        // EVAL_BODY_INCLUDE writes the body directly into the page output.
        return (visible ? EVAL_BODY_INCLUDE : SKIP_BODY);
    }
}
