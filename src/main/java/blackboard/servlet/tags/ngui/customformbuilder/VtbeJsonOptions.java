package blackboard.servlet.tags.ngui.customformbuilder;

import blackboard.platform.context.UnsetContextException;
import blackboard.servlet.tags.ngui.datacollection.fields.TextboxTag;

import net.sf.json.JSONObject;

/**
 * The settings of a custom form's text editor, as the JSON options the page's script loads an
 * existing editor with.
 */
public class VtbeJsonOptions
{
  private VtbeJsonOptions()
  {
  }

  /**
   * @param textbox the text box tag of the editor
   * @return a JSON object of the editor's name, text, format, size, length limits and the tools it
   *         offers
   * @throws UnsetContextException when the text needs a context and none is set
   */
  public static String getVtbePropertiesAsJson(TextboxTag textbox) throws UnsetContextException
  {
    JSONObject options = new JSONObject();
    options.element("name", textbox.getName());
    options.element("label", textbox.getLabel());
    options.element("text", textbox.getDisplayText());
    options.element("format", textbox.getFormat());
    options.element("isFormattedText", textbox.getIsFormattedText());
    options.element("rows", textbox.getRows());
    options.element("cols", textbox.getCols());
    options.element("minLength", textbox.getMinLength());
    options.element("maxLength", textbox.getMaxLength());
    options.element("isMathML", textbox.getIsMathML());
    options.element("isSpellcheck", textbox.getIsSpellcheck());
    options.element("isContentLinking", textbox.getIsContentLinking());
    options.element("isUrlLink", textbox.getIsUrlLink());
    options.element("toolbarButtons", textbox.getAddedToolbarButtonsJson());
    return options.toString();
  }
}
