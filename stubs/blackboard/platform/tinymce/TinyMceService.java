package blackboard.platform.tinymce;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.util.BundleUtil;

/**
 * Stand-in for the platform's TinyMceService, the text editor's services. The stand-in has no
 * formula renderer, so MathML is left as MathML, which browsers show themselves.
 */
public class TinyMceService
{
  /** @return the HTML with its MathML formulas; unchanged here */
  public String getImageForMathml(String html)
  {
    return html;
  }

  /** @return whether spell checking is on ("bbconfig.spellcheck.enabled", default false) */
  public boolean isSpellCheckOn()
  {
    return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.spellcheck.enabled"));
  }

  /**
   * @return the base URL of the editor's web application ("bbconfig.tinymce.base.url", default
   *         "/webapps/vtbe-tinymce/")
   */
  public String getBaseUrl()
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.tinymce.base.url", "/webapps/vtbe-tinymce/");
  }

  /** @return the editor's message of the key, from the "tinymce" bundle of the request's locale */
  public String getLocalizedString(String key)
  {
    return BundleUtil.getMessage("tinymce", key);
  }

  /**
   * @return whether saved HTML is checked and mended ("bbconfig.tinymce.validate.html", default
   *         false)
   */
  public boolean isAutoValidateHtmlOn()
  {
    return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.tinymce.validate.html"));
  }
}
