package blackboard.servlet.renderer.ngui.content;

import blackboard.platform.intl.JsResource;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.TextFormat;

import java.io.Writer;

/**
 * Renderer to generate HTML for the buttonBrowse button builder.
 *
 */
public class ButtonBrowseRenderer extends BaseRenderer
{
  /**
   * All values are fixed at construction, so one instance always renders the same control apart
   * from the localized label, which is read on each render.
   */
  private final String _tfName;
  private final String _userId;
  private final boolean _displayBrowseHtml;
  private final String _formName;
  private final boolean _bIsButton;
  private final String _url;
  private final String _buttonBrowseHtml;
  private final boolean _bCleared;
  private final String _clearButtonBrowseHtml;

  /**
   * Constructs a new ButtonBrowseRenderer
   *
   * @param displayBrowseHtml -
   *          Whether the browse html is displayed
   * @param tfName -
   *          The text field name
   * @param userId -
   *          The user id
   * @param formName -
   *          name of the form
   * @param bIsButton -
   *          Whether the browse control is rendered as a button
   * @param url -
   *          The url to open the browse window
   * @param buttonBrowseHtml -
   *          The text or icon to display as the button
   * @param bCleared -
   *          Whether we clear the values in the fields or not
   * @param clearButtonBrowseHtml -
   *          the html for a clear button that clears the button inputs
   */
  public ButtonBrowseRenderer(boolean displayBrowseHtml, String tfName, String userId, String formName, boolean bIsButton, String url, String buttonBrowseHtml,
      boolean bCleared, String clearButtonBrowseHtml)
  {
    _displayBrowseHtml = displayBrowseHtml;
    _tfName = tfName;
    _userId = userId;
    _formName = formName;
    _bIsButton = bIsButton;
    _url = url;
    _buttonBrowseHtml = buttonBrowseHtml;
    _bCleared = bCleared;
    _clearButtonBrowseHtml = clearButtonBrowseHtml;
  }

  @Override
  public void render(Writer w)
  {
    // The template path starts with a slash, unlike the collab and content-list renderers.
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/content/buttonBrowse.vm");

    // JS-encoded copy of the field name for use inside script in the template; the raw name is
    // still passed as "tfName" for markup.
    String _jsEncodeTfName = JsResource.encode(_tfName);
    // The localized browse label is formatted with a single argument of 0 before being handed to
    // the template.
    String _buttonBrowse = TextFormat.format(LocalizationUtil.getBundleString("tags", "button.label.browse"), 0);

    template.setParameter("displayBrowseHtml", _displayBrowseHtml);
    template.setParameter("tfName", _tfName);
    template.setParameter("userId", _userId);
    template.setParameter("formName", _formName);
    template.setParameter("jsEncodeTfName", _jsEncodeTfName);
    template.setParameter("bIsButton", _bIsButton);
    template.setParameter("buttonBrowse", _buttonBrowse);
    template.setParameter("url", _url);
    template.setParameter("buttonBrowseHtml", _buttonBrowseHtml);
    template.setParameter("bCleared", _bCleared);
    template.setParameter("clearButtonBrowseHtml", _clearButtonBrowseHtml);
    template.evaluate(w);
  }
}
