package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.renderer.ngui.GenericSubmitRenderer;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.servlet.tags.ngui.datacollection.DataCollectionTag;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Render a generic submit section, rendered submit section should look like following : Primary Button   Cancel Button   Secondary Button     Secondary Button
 * 
 */
public class GenericSubmitTag extends SimpleTagSupport {
    private String _cancelUrl;

    private String _cancelOnClick;

    private boolean _showCancelButton = true;

    private List<GenericSubmitButton> _buttons;

    private boolean _showCancelButtonSetByUser = false;

    protected GenericSubmitButton _primaryButton = null;

    protected List<GenericSubmitButton> _secondaryButtons = null;

    protected String _bodyHtml;

    /**
     * This method adds submit buttons in the submit tag.
     * @param button
     */
    public void addSubmitButton(GenericSubmitButton button) {
        if (_buttons == null) {
            _buttons = new ArrayList<GenericSubmitButton>();
        }
        _buttons.add(button);
    }

    /**
     * Applies only when setShowCancelButton was never called; an explicit value from that setter
     * is left as is.
     */
    private void initShowCancelButtonValue() {
        if (!_showCancelButtonSetByUser) {
            _showCancelButton = true;
            // If there are buttons but no cancel option, we should not show the cancel button
            if (_buttons != null && !_buttons.isEmpty() && StringUtil.isEmpty(_cancelUrl) && StringUtil.isEmpty(_cancelOnClick)) {
                _showCancelButton = false;
            }
        }
    }

    /**
     * Order matters: the body fragment runs first, so nested tags can call addSubmitButton before
     * _buttons is read here.
     */
    protected void startInitTag() throws JspException, IOException {
        StringWriter body = new StringWriter();
        JspFragment bodyFragment = getJspBody();
        if (bodyFragment != null) {
            bodyFragment.invoke(body);
        }
        _bodyHtml = body.toString();
        _secondaryButtons = new ArrayList<GenericSubmitButton>();
        initShowCancelButtonValue();
        if (_buttons != null && _buttons.size() > 0) {
            // Defaults to the first button; the first one flagged primary wins, and any later
            // primary flags become secondary buttons.
            _primaryButton = _buttons.get(0);
            for (GenericSubmitButton button : _buttons) {
                if (button.getIsPrimary()) {
                    _primaryButton = button;
                    break;
                }
            }
            if (_showCancelButton) {
                // The cancel button always comes first among the secondaries, ahead of the user
                // buttons, in their original order.
                _secondaryButtons.add(generateCancelButton());
            }
            for (GenericSubmitButton button : _buttons) {
                // This is an identity check, so only the chosen primary instance is skipped; an
                // equal but distinct button stays.
                if (button != _primaryButton) {
                    _secondaryButtons.add(button);
                }
            }
        } else {
            // With no buttons added, a localized default submit button of type "submit" becomes
            // the primary.
            BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
            GenericSubmitButton submit = new GenericSubmitButton("Submit", bundle.getString("button.label.submit"), null, null, true, "submit", null);
            _primaryButton = submit;
            if (_showCancelButton) {
                GenericSubmitButton cancel = generateCancelButton();
                _secondaryButtons.add(cancel);
            }
        }
    }

    /**
     * Rejects use inside a DataCollectionTag before anything is rendered.
     */
    public void doTag() throws JspException, IOException {
        // generic submit tag doesn't make sense in the context of a data collection page
        DataCollectionTag dcTag = (DataCollectionTag) findAncestorWithClass(this, DataCollectionTag.class);
        if (dcTag != null) {
            throw new JspException("Generic submit tag should NOT be used within a data collection page. Use the step submit tag instead.");
        }

        startInitTag();

        GenericSubmitRenderer renderer = new GenericSubmitRenderer(_primaryButton, _secondaryButtons);
        renderer.render(getJspContext().getOut());

        // Clears all state after rendering, because an instance may be reused and would otherwise
        // carry old buttons and settings into the next use.
        reset();
    }

    protected void reset() {
        _buttons = null;
        _cancelUrl = null;
        _cancelOnClick = null;
        _showCancelButton = true;
        _showCancelButtonSetByUser = false;
        _primaryButton = null;
        _secondaryButtons = null;
        _bodyHtml = null;
    }

    /**
     * An explicit URL or onClick is used as given. Otherwise the URL of the parent navigation item
     * is used, and history.back() is the fallback when there is none.
     */
    private GenericSubmitButton generateCancelButton() {
        BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
        GenericSubmitButton cancel = new GenericSubmitButton("Cancel", bundle.getString("button.label.cancel"), _cancelUrl, _cancelOnClick, false, null, null);
        if (StringUtil.isEmpty(_cancelUrl) && StringUtil.isEmpty(_cancelOnClick)) {
            NavigationItemControl nic = ContextTag.getNavigationItemControl((PageContext) getJspContext());
            // loadParent() is called twice here, once for the null check and once for the URL.
            if (null != nic && null != nic.loadParent()) {
                Context ctx = ContextManagerFactory.getInstance().getContext();
                cancel.setUrl(nic.loadParent().getUrl(ctx.getCourse(), ctx.getUser(), ctx.getGroup()));
            } else {
                cancel.setOnClick("history.back();");
            }
        }
        return cancel;
    }

    /**
     * This method sets the URL for the cancel button which navigates on a click of the button.
     * @param cancelUrl
     */
    public void setCancelUrl(String cancelUrl) {
        _cancelUrl = cancelUrl;
    }

    /**
     * This method sets the JS function for the cancel button which executes on a click of the button.
     * @param cancelOnClick
     */
    public void setCancelOnClick(String cancelOnClick) {
        _cancelOnClick = cancelOnClick;
    }

    /**
     * If this call is not made then the decision of showing Cancel button solely depends on the buttons present in the submit tag. If this call is made, this parameter no longer is
     * dependent on the buttons present in the tag and is set by this method invocation.
     * 
     * @param showCancelButton
     *        the showCancelButton to set
     */
    public void setShowCancelButton(boolean showCancelButton) {
        _showCancelButtonSetByUser = true;
        _showCancelButton = showCancelButton;
    }
}
