package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ColorPaletteBean;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * Renderer of the colour palette picker: the palettes to choose from, each with a preview in its
 * colours, the chosen one marked and posted in a hidden field, through the
 * picker/colorPalettePicker.vm template.
 */
public class ColorPalettePickerRenderer extends BaseRenderer
{
  private final String _name;
  private final List<ColorPaletteBean> _palettes;
  private final ColorPaletteBean _currentPalette;
  private final boolean _showDownloadButton;
  private final boolean _inStepTag;
  private final String _themeExtRefToThemeTypeJson;

  /**
   * @param name name of the field that posts the chosen palette's extRef
   * @param palettes the palettes to choose from
   * @param currentPalette the chosen palette; may be null
   * @param showDownloadButton whether to offer downloading the palette
   * @param inStepTag whether the picker sits in a data collection step
   * @param themeExtRefToThemeTypeJson the theme type of each theme, as URL-encoded JSON
   */
  public ColorPalettePickerRenderer(String name, List<ColorPaletteBean> palettes, ColorPaletteBean currentPalette,
      boolean showDownloadButton, boolean inStepTag, String themeExtRefToThemeTypeJson)
  {
    _name = name;
    _palettes = palettes;
    _currentPalette = currentPalette;
    _showDownloadButton = showDownloadButton;
    _inStepTag = inStepTag;
    _themeExtRefToThemeTypeJson = themeExtRefToThemeTypeJson;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/colorPalettePicker.vm");
    tagTemplate.setParameter("name", _name);
    tagTemplate.setParameter("palettes", _palettes);
    tagTemplate.setParameter("currentPalette", _currentPalette);
    tagTemplate.setParameter("showDownloadButton", _showDownloadButton);
    tagTemplate.setParameter("inStepTag", _inStepTag);
    tagTemplate.setParameter("themeTypesJson", _themeExtRefToThemeTypeJson);
    tagTemplate.setParameter("tagBundle", BundleManagerFactory.getInstance().getBundle("ng_tags"));
    tagTemplate.evaluate(w);
  }
}
