/*
 * Renders an HTML page by passing collected page parts as named parameters to page templates:
 * title, onload scripts, JS and CSS blocks, file maps, body HTML and metadata. render writes the
 * whole document from one template. renderStart and renderEnd write an opening and a closing part
 * from two separate templates, sharing the same stored state. CSS blocks, CSS files and JS files
 * are rewritten through CdnUtil once, at construction. The Ultra flag and the static resource
 * version are also fixed per instance. Null or empty lists are left unset, so the templates see
 * them as absent.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.servlet.HtmlSnippet;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.CopyrightTag;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CdnUtil;

import com.newrelic.api.agent.NewRelic;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * This class renders the HTML snippets references with blackboard:head, blackboard:body, and blackboard:html
 *
 */
public class HtmlDocumentRenderer extends BaseRenderer {
  private final String _title;

  // on load
  private final List<String> _onLoadJsSnippets;
  /**
   * The list of events that should NOT get batched in DWR
   */
  private final List<String> _onLoadJsSnippetsNotInDWRBatch;
  /**
   * Events not batched are unique by the javascript
   */
  private final List<String> _onLoadUniqueJsSnippets;

  // blocks
  private final List<String> _jsBlocks;
  private final List<String> _jsResourceBlocks;
  /**
   * This holds the CDN-rewritten form of the blocks, not the list as passed in.
   */
  private final List<String> _cssBlocks;
  private final String _bodyHtml;
  private final String _charset;
  private final String _locale;
  /**
   * The map with key value pairs for any css files that were included.
   */
  private final Map<String, String> _cssFiles;
  /**
   * The map with key value pairs for any JS files that were included.
   */
  private final Map<String, String> _jsFiles;
  private final Map<String, HtmlSnippet> _htmlSnippets;
  private final String _bodyClass;
  /**
   * Fixed at construction, so every template evaluated by this instance gets the same version
   * value.
   */
  private final String _version;
  private final boolean _outputBodyTags;
  /**
   * The current HTTP request method.
   */
  private final String _requestMethod;

  /**
  * Contains the URL used to load the print stylesheet
  */
  private final String _printCssFile;

  /**
   * Read from UltraUiManager once per instance, not on each render call. It picks the favicon in
   * render and renderStart, but only the one-pass template receives it as a parameter.
   */
  private final boolean _ultraIsEnabled = ((UltraUiManager)UltraUiManager.Factory.getInstance()).isUltraUiEnabled();

  /**
   * The lists and maps that are not rewritten through CdnUtil are stored by reference without
   * copying.
   */
  public HtmlDocumentRenderer(String title, List<String> onLoadJsSnippets, List<String> onLoadJsSnippetsNotInDWRBatch,
    List<String> onLoadUniqueJsSnippets, List<String> jsBlocks, List<String> jsResourceBlocks, List<String> cssBlocks,
    String bodyHtml, String charset, String locale, Map<String, String> cssFiles, Map<String, String> jsFiles,
    Map<String, HtmlSnippet> htmlSnippets, String bodyClass, boolean outputBodyTags, String requestMethod,
    String printCssFile)
  {
    _title = title;
    _onLoadJsSnippets = onLoadJsSnippets;
    _onLoadJsSnippetsNotInDWRBatch = onLoadJsSnippetsNotInDWRBatch;
    _onLoadUniqueJsSnippets = onLoadUniqueJsSnippets;
    _jsBlocks = jsBlocks;
    _jsResourceBlocks = jsResourceBlocks;
    _cssBlocks = CdnUtil.modifyCssBlockWithCdnUrls(cssBlocks);
    _bodyHtml = bodyHtml;
    _charset = charset;
    _locale = locale;
    // The boolean differs between the CSS map (false) and the JS map (true). It is passed straight
    // to CdnUtil.
    _cssFiles = CdnUtil.alterMapWithCdnValues(cssFiles, false);
    _jsFiles = CdnUtil.alterMapWithCdnValues(jsFiles, true);
    _htmlSnippets = htmlSnippets;
    _bodyClass = bodyClass;
    _version = JspResourceIncludeUtil.getStaticResourceVersion();
    _outputBodyTags = outputBodyTags;
    _requestMethod = requestMethod;
    _printCssFile = printCssFile;
  }

  /**
   * Writes the complete document from htmlDocument.vm. It sets the union of what the two split
   * templates get, plus bodyHtml, printCssFile and the Ultra flag, which only this method passes.
   */
  public void render(Writer w)
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String author = JsResource.encode(bundle.getString("doc.author"));
    String copyright = null;
    try
    {
      copyright = JsResource.encode(CopyrightTag.getCopyright());
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error occurred getting copyright information", e);
    }
    String keywords = JsResource.encode(bundle.getString("doc.keywords"));

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "htmlDocument.vm");

    template.setParameter("title", _title);
    template.setParameter("faviconUrl", getFaviconUrl());
    // Each list is set only when it is non-null and non-empty. For example, an empty onload list
    // leaves onLoadJsSnippets unset rather than passing an empty list.
    if (_onLoadJsSnippets != null && _onLoadJsSnippets.size() > 0)
    {
      template.setParameter("onLoadJsSnippets", _onLoadJsSnippets);
    }
    if (_onLoadJsSnippetsNotInDWRBatch != null && _onLoadJsSnippetsNotInDWRBatch.size() > 0)
    {
      template.setParameter("onLoadJsSnippetsNotInDWRBatch", _onLoadJsSnippetsNotInDWRBatch);
    }
    if (_onLoadUniqueJsSnippets != null && _onLoadUniqueJsSnippets.size() > 0)
    {
      template.setParameter("onLoadUniqueJsSnippets", _onLoadUniqueJsSnippets);
    }
    if (_jsBlocks != null && _jsBlocks.size() > 0)
    {
      template.setParameter("jsBlocks", _jsBlocks);
    }
    if (_jsResourceBlocks != null && _jsResourceBlocks.size() > 0)
    {
      template.setParameter("jsResourceBlocks", _jsResourceBlocks);
    }
    if (_cssBlocks != null && _cssBlocks.size() > 0)
    {
      template.setParameter("cssBlocks", _cssBlocks);
    }
    // These values and the maps are set unconditionally, even when null.
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("charset", _charset);
    template.setParameter("locale", _locale);
    template.setParameter("cssFiles", _cssFiles);
    template.setParameter("htmlSnippets", _htmlSnippets);
    template.setParameter("jsFiles", _jsFiles);
    // Text direction comes from TagUtil at render time, not from stored state.
    template.setParameter("isRightToLeft", !TagUtil.isLeftToRight());
    template.setParameter("author", author);
    template.setParameter("copyright", copyright);
    template.setParameter("keywords", keywords);
    template.setParameter("printCssFile", _printCssFile);

    // bodyClass is the only scalar that is left unset when it is null.
    if (_bodyClass != null)
    {
      template.setParameter("bodyClass", _bodyClass);
    }
    template.setParameter("version", _version);
    template.setParameter("outputBodyTags", _outputBodyTags);
    template.setParameter("requestMethod", _requestMethod);
    // The timing header and footer are fetched per call. This template gets both, while the split
    // templates get the header in renderStart and the footer in renderEnd.
    template.setParameter("browserTimingHeader", NewRelic.getBrowserTimingHeader());
    template.setParameter("browserTimingFooter", NewRelic.getBrowserTimingFooter());
    template.setParameter("ultraIsEnabled", _ultraIsEnabled);
    template.evaluate(w);
  }

  /**
   * Writes the opening part from htmlDocument-start.vm. It covers title, favicon, charset, locale,
   * file maps, JS blocks, metadata and the timing header. It omits body HTML, HTML snippets, CSS
   * blocks, onload snippets, the print stylesheet and the Ultra flag.
   */
  public void renderStart(Writer w)
  {
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String author = JsResource.encode(bundle.getString("doc.author"));
    String copyright = null;
    try
    {
      copyright = JsResource.encode(CopyrightTag.getCopyright());
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error occurred getting copyright information", e);
    }
    String keywords = JsResource.encode(bundle.getString("doc.keywords"));

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "htmlDocument-start.vm");

    template.setParameter("title", _title);
    template.setParameter("faviconUrl", getFaviconUrl());
    template.setParameter("charset", _charset);
    template.setParameter("locale", _locale);
    template.setParameter("cssFiles", _cssFiles);
    template.setParameter("jsFiles", _jsFiles);
    // The JS blocks and both file maps are passed to the start template and the end template
    // alike. Which part emits them is decided by the templates.
    if (_jsBlocks != null && _jsBlocks.size() > 0)
    {
      template.setParameter("jsBlocks", _jsBlocks);
    }
    if (_jsResourceBlocks != null && _jsResourceBlocks.size() > 0)
    {
      template.setParameter("jsResourceBlocks", _jsResourceBlocks);
    }
    template.setParameter("isRightToLeft", !TagUtil.isLeftToRight());
    template.setParameter("author", author);
    template.setParameter("copyright", copyright);
    template.setParameter("keywords", keywords);
    template.setParameter("version", _version);
    template.setParameter("outputBodyTags", _outputBodyTags);
    template.setParameter("requestMethod", _requestMethod);

    if (_bodyClass != null)
    {
      template.setParameter("bodyClass", _bodyClass);
    }
    template.setParameter("browserTimingHeader", NewRelic.getBrowserTimingHeader());
    template.evaluate(w);
  }

  public void renderEnd(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "htmlDocument-end.vm");

    if (_onLoadJsSnippets != null && _onLoadJsSnippets.size() > 0)
    {
      template.setParameter("onLoadJsSnippets", _onLoadJsSnippets);
    }
    if (_onLoadJsSnippetsNotInDWRBatch != null && _onLoadJsSnippetsNotInDWRBatch.size() > 0)
    {
      template.setParameter("onLoadJsSnippetsNotInDWRBatch", _onLoadJsSnippetsNotInDWRBatch);
    }
    if (_onLoadUniqueJsSnippets != null && _onLoadUniqueJsSnippets.size() > 0)
    {
      template.setParameter("onLoadUniqueJsSnippets", _onLoadUniqueJsSnippets);
    }
    if (_jsBlocks != null && _jsBlocks.size() > 0)
    {
      template.setParameter("jsBlocks", _jsBlocks);
    }
    if (_jsResourceBlocks != null && _jsResourceBlocks.size() > 0)
    {
      template.setParameter("jsResourceBlocks", _jsResourceBlocks);
    }
    if (_cssBlocks != null && _cssBlocks.size() > 0)
    {
      template.setParameter("cssBlocks", _cssBlocks);
    }
    template.setParameter("cssFiles", _cssFiles);
    template.setParameter("htmlSnippets", _htmlSnippets);
    template.setParameter("jsFiles", _jsFiles);
    template.setParameter("version", _version);
    template.setParameter("outputBodyTags", _outputBodyTags);
    template.setParameter("browserTimingFooter", NewRelic.getBrowserTimingFooter());
    template.evaluate(w);
  }

  private String getFaviconUrl()
  {
    // Example: with Ultra enabled, /ui/bb-icon3.ico is passed to CdnUtil.getCdnURL; otherwise
    // /ui/bb-icon2.ico is used.
    return CdnUtil.getCdnURL(_ultraIsEnabled? "/ui/bb-icon3.ico" : "/ui/bb-icon2.ico");
  }
}
