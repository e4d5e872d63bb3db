/*
 * Renders one step of a data-collection form, with its title, instructions, body markup and submit
 * buttons, by filling templates loaded through RendererTemplateFactory. The area below the step
 * comes from render(Writer) or render(boolean), which share setTemplateAttributes. The header
 * strip, with the required and unsaved indicators, comes from renderTopSubmitArea. renderLegacy
 * fills its own single template. The step number and the required and unsaved flags are read only
 * when a render method runs, so setNumber and the other setters must be called before rendering
 * for their values to show.
 */
package blackboard.servlet.renderer.ngui.datacollection;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.GenericSubmitRenderer;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class SubmitStepRenderer extends GenericSubmitRenderer
{
  private final String _title;
  private final String _instructions;
  private final String _bodyHtml;
  /**
   * Step number given to the templates; it stays 0 unless setNumber is called before rendering.
   */
  private int _number;
  private boolean _hasRequiredFields;
  /**
   * Held as a String, not a flag, and passed to the bottom template only when it is non-empty.
   */
  private final String _hideNumber;
  private boolean _markUnsavedChanges;

  /**
   * @param title
   * @param instructions
   * @param bodyHtml
   * @param primaryButton
   * @param secondaryButtons
   * @param hasRequiredFields
   * @param hideNumber
   * @param markUnsavedChanges
   *          Whether to show unsaved changes message
   */
  public SubmitStepRenderer(String title, String instructions, String bodyHtml, GenericSubmitButton primaryButton, List<GenericSubmitButton> secondaryButtons, boolean hasRequiredFields, String hideNumber,
      boolean markUnsavedChanges)
  {
    // The buttons are handed to the parent renderer, whose renderButtons and render() later
    // produce their markup.
    super(primaryButton, secondaryButtons);
    _title = title;
    _instructions = instructions;
    _hasRequiredFields = hasRequiredFields;
    _markUnsavedChanges = markUnsavedChanges;
    _bodyHtml = bodyHtml;
    _hideNumber = hideNumber;
  }

  /**
   * Whether there are required fields
   *
   * @param hasRequiredFields
   */
  public void setHasRequiredFields(boolean hasRequiredFields)
  {
    _hasRequiredFields = hasRequiredFields;
  }

  public void setNumber(int number)
  {
    _number = number;
  }

  /**
   * Whether to display unsaved changes message
   *
   * @param markUnsavedChanges
   */
  public void setMarkUnsavedChanges(boolean markUnsavedChanges)
  {
    _markUnsavedChanges = markUnsavedChanges;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/data-collection/submitStepBottom.vm");
    // This path always shows the title; callers that need it hidden use render(false) instead.
    setTemplateAttributes(template, true);
    template.evaluate(w);
  }

  /**
   * Builds the same bottom area as render(Writer) from the same template, but returns it as a
   * String and lets the caller choose whether the title is shown.
   */
  public String render(boolean showTitle)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/data-collection/submitStepBottom.vm");
    setTemplateAttributes(template, showTitle);
    StringWriter w = new StringWriter();
    template.evaluate(w);
    return w.toString();
  }

  /**
   * Fills the parameters shared by both bottom-area render methods. Instructions and hideNumber
   * are set only when non-empty, so the template sees them as absent rather than as empty strings,
   * while title and bodyHtml are set even when null.
   */
  private void setTemplateAttributes(RendererTemplate template, boolean showTitle)
  {
    template.setParameter("title", _title);

    if (StringUtil.notEmpty(_instructions))
    {
      template.setParameter("instructions", _instructions);
    }

    StringWriter sw = new StringWriter();
    // The buttons are first written into a separate buffer under the "bottom_" prefix so their
    // markup can be passed to the template as one string parameter; the top area uses the prefix
    // "top_" instead.
    renderButtons(sw, "bottom_");
    template.setParameter("submitButtonsHtml", sw.toString());
    template.setParameter("number", _number);
    if (StringUtil.notEmpty(_hideNumber))
    {
      template.setParameter("hideNumber", _hideNumber);
    }
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("showTitle", showTitle);
  }

  /**
   * Renders the top submit area
   *
   * @param w
   */
  public void renderTopSubmitArea(Writer w)
  {
    // The two indicator strings are built by passing an icon img tag as the extra argument to a
    // second localized message, and the tag's alt text is itself a localized message.
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

    // Figure out the required message text
    String requiredStr = bundle.getString("stepsubmit.required.alt");
    String requiredIndicator = bundle.getString("stepsubmit.required.message", "<img src=\"" + CdnUtil.getCdnURL("/images/ci/icons/required.gif") + "\" alt=\"" + requiredStr + "\"/>");

    // Figure out the unsaved changes text
    String unsavedStr = bundle.getString("dataelement.unsaved");
    String unsavedIndicator = bundle.getString("stepsubmit.unsaved.message", "<img src=\"" + CdnUtil.getCdnURL("/images/ci/ng/unsaved_changes.gif") + "\" alt=\"" + unsavedStr + "\"/>");

    StringWriter sw = new StringWriter();
    // The button markup is produced before the emptiness check because empty button markup is one
    // of the three conditions that suppress the whole area.
    renderButtons(sw, "top_");
    String buttons = sw.toString();

    // Don't render anything if there is nothing to render
    if (!_hasRequiredFields && !_markUnsavedChanges && buttons.length() == 0)
    {
      // For example, with no required fields, unsaved marking off and no button markup, the method
      // returns before loading the template and leaves w untouched.
      return;
    }

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/data-collection/submitStepTop.vm");
    template.setParameter("hasRequiredFields", _hasRequiredFields);
    template.setParameter("requiredStr", requiredIndicator);
    template.setParameter("markUnsavedChanges", _markUnsavedChanges);
    template.setParameter("unsavedStr", unsavedIndicator);
    template.setParameter("submitButtonsHtml", buttons);
    template.evaluate(w);
  }

  /**
   * Captures the top area into a String; the result is "" when the area is suppressed.
   */
  public String renderTopSubmitArea()
  {
    StringWriter w = new StringWriter();
    renderTopSubmitArea(w);
    return w.toString();
  }

  /**
   * Older single-template layout: it shows the required indicator, title, instructions, step
   * number and buttons, but not the body HTML, hideNumber or the unsaved marker.
   */
  public void renderLegacy(Writer w)
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String requiredStr = bundle.getString("stepsubmit.required.alt");
    String requiredIndicator = bundle.getString("stepsubmit.required.message", "<img src=\"" + CdnUtil.getCdnURL("/images/ci/icons/required.gif") + "\" alt=\"" + requiredStr + "\"/>");
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/data-collection/submitStepLegacy.vm");
    template.setParameter("hasRequiredFields", _hasRequiredFields);
    template.setParameter("requiredStr", requiredIndicator);
    template.setParameter("title", _title);

    if (StringUtil.notEmpty(_instructions))
    {
      template.setParameter("instructions", _instructions);
    }
    // Unlike the other render paths, the button markup here comes from the parent's render() with
    // no prefix.
    template.setParameter("submitButtonsHtml", super.render());
    template.setParameter("number", _number);
    template.evaluate(w);
  }
}
