package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Renderer of the colour picker: a swatch of the chosen colour, the hidden field that posts it and
 * the button opening the picker, through the picker/colorPicker.vm template. The first picker of a
 * page also writes the colour palette all pickers of the page share.
 */
public class ColorPickerRenderer extends BaseRenderer
{
  private final String _name;
  private final boolean _displayOnly;
  private final String _helpText;
  private final String _label;
  private final String _initialColor;
  private final boolean _renderSharedMarkup;
  private final String _title;

  /**
   * @param name name of the field that posts the colour
   * @param displayOnly whether the colour is only shown, not editable
   * @param helpText help text of the field, as HTML
   * @param label label of the field; may be null
   * @param initialColor the colour shown first, e.g. #3344FF
   * @param renderSharedMarkup whether to write the palette shared by the pickers of the page
   * @param title title of the picker button
   */
  public ColorPickerRenderer(String name, boolean displayOnly, String helpText, String label, String initialColor,
      boolean renderSharedMarkup, String title)
  {
    _name = name;
    _displayOnly = displayOnly;
    _helpText = helpText;
    _label = label;
    _initialColor = initialColor;
    _renderSharedMarkup = renderSharedMarkup;
    _title = title;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/colorPicker.vm");
    tagTemplate.setParameter("name", _name);
    tagTemplate.setParameter("displayOnly", _displayOnly);
    tagTemplate.setParameter("helpText", _helpText);
    tagTemplate.setParameter("label", _label);
    tagTemplate.setParameter("initialColor", _initialColor);
    tagTemplate.setParameter("renderSharedMarkup", _renderSharedMarkup);
    tagTemplate.setParameter("title", _title);
    tagTemplate.setParameter("tagBundle", BundleManagerFactory.getInstance().getBundle("tags"));
    tagTemplate.evaluate(w);
  }
}
