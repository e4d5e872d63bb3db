package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.ButtonTag;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Holds fixed button settings and renders them through page/button.vm; the tooltip and aria label
 * are reduced so they never repeat the visible label.
 */
public class ButtonRenderer extends BaseRenderer
{

  private final String          _buttonUrl;
  private final String          _buttonOnClick;
  private final String          _buttonImgUrl;
  private final String          _buttonLabel;
  private final String          _target;
  private final String          _id;
  private final ButtonTag.Type _type;
  private final boolean         _formSubmit;
  private final String _title;
  private final String _ariaLabel;

  /**
   * Constructor.
   *
   * @param buttonUrl any URL
   * @param buttonOnClick
   * @param buttonImgUrl
   * @param buttonLabel
   * @param target
   * @param id
   * @param type
   */
  public ButtonRenderer(String buttonUrl, String buttonOnClick, String buttonImgUrl, String buttonLabel, String target, String id, ButtonTag.Type type, String title, String ariaLabel, boolean formSubmit )
  {
    _buttonUrl = buttonUrl;
    _buttonOnClick = buttonOnClick;
    _buttonImgUrl = buttonImgUrl;
    _buttonLabel = buttonLabel;
    _target = target;
    _id = id;
    _type = type;
    _formSubmit = formSubmit;
    
    // Only the local copies are trimmed; _buttonLabel keeps its raw value, so the comparisons
    // below use trimmed text while the label is rendered unchanged.
    buttonLabel = StringUtil.trim(buttonLabel);
    title = StringUtil.trim(title);
    ariaLabel = StringUtil.trim(ariaLabel);

    // Tooltip should be only if the value is unique from the button label
    _title = !StringUtil.isEmpty(title) && !StringUtil.isEqualIgnoreCase(buttonLabel, title) ? title : null;
    // An aria label equal to the label, ignoring case, becomes null. A blank one falls back to the
    // tooltip, which may itself be null.
    if(StringUtil.isEmpty(ariaLabel))
    {
      // If no specific ariaLabel is given, keep tooltip the same
      _ariaLabel = _title;
    }
    else
    {
      // Only set ariaLabel if it is unique from buttonLabel
      _ariaLabel = StringUtil.isEqualIgnoreCase(buttonLabel, ariaLabel) ? null : ariaLabel;
    }
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/button.vm");

    // fall back to "#" if buttonUrl is not specified
    template.setParameter("buttonUrl", (StringUtil.isEmpty(_buttonUrl) ? "#" : _buttonUrl));
    template.setParameter("buttonOnClick", _buttonOnClick);
    template.setParameter("buttonImgUrl", _buttonImgUrl);
    template.setParameter("buttonLabel", _buttonLabel);
    template.setParameter("target", _target);
    template.setParameter("id", _id);
    template.setParameter("buttonType", _type);
    template.setParameter("buttonTitle", _title);
    template.setParameter("buttonAriaLabel", _ariaLabel);
    template.setParameter("formSubmit", _formSubmit);
    
    template.evaluate(w);
  }
}
