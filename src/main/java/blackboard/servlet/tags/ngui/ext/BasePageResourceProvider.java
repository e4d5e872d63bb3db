package blackboard.servlet.tags.ngui.ext;

import blackboard.base.IMultiFactory;
import blackboard.platform.extension.util.ExtensionIFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;

/**
 * Extension interface for adding resources to every page built by a page tag. For each page, each
 * registered provider adds, in this order, its CSS files, its javascript bundle messages, its
 * javascript files and its onload snippets to the page's resource collector.
 */
public interface BasePageResourceProvider
{
  /**
   * Extension point
   */
  static final String EXTENSION_POINT = "blackboard.platform.basePageResourceProvider";

  /**
   * All providers registered for {@link #EXTENSION_POINT}; none when no extension is registered.
   */
  static final IMultiFactory<BasePageResourceProvider> Factory =
      ExtensionIFactory.getMultiFactory(BasePageResourceProvider.class, EXTENSION_POINT, true);

  /**
   * Adds the provider's CSS files.
   *
   * @param jriu the page's resource collector
   */
  void addCssFiles(JspResourceIncludeUtil jriu);

  /**
   * Adds the provider's javascript bundle messages.
   *
   * @param jriu the page's resource collector
   */
  void addJsBundleMessages(JspResourceIncludeUtil jriu);

  /**
   * Adds the provider's javascript files.
   *
   * @param jriu the page's resource collector
   */
  void addJsFiles(JspResourceIncludeUtil jriu);

  /**
   * Adds the provider's onload javascript snippets.
   *
   * @param jriu the page's resource collector
   */
  void addOnLoadJsSnippets(JspResourceIncludeUtil jriu);
}
