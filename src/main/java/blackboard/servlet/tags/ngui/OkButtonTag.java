/*
 * Renders a page-level button labelled with the localized common OK string, either from the tag
 * itself or through the static factory that other code can call to get the same renderer.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.ngui.ButtonRenderer;

/**
 * OkButtonTag renders an Ok button.
 * 
 * For Example
 * &lt;bbNG:okButton url="" /&gt;
 * 
 * 
 */
public class OkButtonTag extends ButtonTag
{   

    private static final ButtonTag.Type OK_BUTTON_TYPE = ButtonTag.Type.PageLevel;

    @Override
    public void doTag()
    {

        // The type is set on each call, before init() and rendering, so an OK button is always
        // page-level.
        _buttonType = OK_BUTTON_TYPE;

        init();

        ButtonRenderer renderer = getOkButtonRenderer(_url, _onClick);
        renderer.render(getJspContext().getOut());

        // reset the values.
        reset();

    }

    public static ButtonRenderer getOkButtonRenderer(String url, String onClick) {

        String okButtonLabel = LocalizationUtil.getBundleString("common", "common.button.ok");

        // Only url, onClick, the label and the type are passed; every other argument is null or
        // false.
        return new ButtonRenderer(url, onClick, null, okButtonLabel, null, null, OK_BUTTON_TYPE, null, null, false);

    }
}
