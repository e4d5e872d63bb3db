/*
 * Renders the language picker from localePicker.vm, combining the caller's settings with labels
 * read from the navigation bundle and with the name of the current locale. The constructor stores
 * the settings and swaps a null option list for an empty one. render looks up the labels again on
 * each call and passes everything to the template before evaluating it.
 */
package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.data.LocalePickerOption;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles rendering of the locale picker
 */
public class LocalePickerRenderer extends BaseRenderer
{
  private final String _targetUrl;
  private final boolean _hasOptionsMoreThanOne;
  private final int _iSize;
  private final boolean _isInline;
  private List<LocalePickerOption> _optionList;
  private final String _script;
  private final boolean _isReadOnly;
  /**
   * Read once, when the renderer is created and not at render time, by casting the factory result
   * to UltraUiManager.
   */
  private final boolean _ultraIsEnabled = ((UltraUiManager) UltraUiManager.Factory.getInstance()).isUltraUiEnabled();

  /**
   * Constructor 1
   * @param targetUrl
   * @param hasOptionsMoreThanOne
   * @param iSize
   * @param isInline
   * @param optionList
   * @param script
   * @param isReadOnly
   */
  public LocalePickerRenderer(
    String targetUrl,
    boolean hasOptionsMoreThanOne,
    int iSize,
    boolean isInline,
    List<LocalePickerOption> optionList,
    String script,
    boolean isReadOnly
  )
  {
    super();
    _targetUrl = targetUrl;
    _hasOptionsMoreThanOne = hasOptionsMoreThanOne;
    _iSize = iSize;
    _isInline = isInline;

    // A null list becomes an empty ArrayList, so the template always gets a list to iterate.
    if(optionList == null)
    {
      _optionList = new ArrayList<LocalePickerOption>();
    }
    else
    {
      _optionList = optionList;
    }

    _script = script;
    _isReadOnly = isReadOnly;
  }

  @Override
  public void render(Writer w)
  {
    // Alignment comes from TagUtil using the inverse relative alignment, not a fixed side.
    String align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
    String currentLanguageText = LocalizationUtil.getBundleString("navigation", "portal.locale.current");
    String chooseLanguageLabel = LocalizationUtil.getBundleString("navigation", "portal.locale.label");
    // Inline pickers get their own available-languages string; otherwise the choose-language label
    // is reused for both parameters.
    String availableLanguagesLabel = _isInline ? 
        LocalizationUtil.getBundleString("navigation", "gateway.available.languages") : chooseLanguageLabel;
    String selectLanguageLabel = LocalizationUtil.getBundleString("navigation", "gateway.select.language");
    String noLocaleLabel = LocalizationUtil.getBundleString("navigation", "no.locale.label");

    // Only the locale's name goes to the template, under bbLocale.
    BbLocale bbLocale = LocaleManagerFactory.getInstance().getLocale();

    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/localePicker.vm");
    tagTemplate.setParameter("bbLocale", bbLocale.getName());
    tagTemplate.setParameter("targetUrl", _targetUrl);
    tagTemplate.setParameter("hasOptionsMoreThanOne", _hasOptionsMoreThanOne);
    // The size is passed under the name selectSize, not iSize.
    tagTemplate.setParameter("selectSize", _iSize);
    tagTemplate.setParameter("isInline", _isInline);
    tagTemplate.setParameter("chooseLanguageLabel", chooseLanguageLabel);
    tagTemplate.setParameter("availableLanguagesLabel", availableLanguagesLabel);
    tagTemplate.setParameter("selectLanguageLabel", selectLanguageLabel);
    tagTemplate.setParameter("currentLanguageText", currentLanguageText);
    tagTemplate.setParameter("noLocaleLabel", noLocaleLabel);
    tagTemplate.setParameter("optionList", _optionList);
    tagTemplate.setParameter("script", _script);
    tagTemplate.setParameter("align", align);
    tagTemplate.setParameter("isReadOnly", _isReadOnly);
    tagTemplate.setParameter("ultraIsEnabled", _ultraIsEnabled);

    tagTemplate.evaluate(w);

  }
}
