package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.HtmlSnippet;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Class to render the blackboard:includedPage tag from the Java side.
 */
public class IncludedPageRenderer  extends BaseRenderer
{
  /**
   * The body html to display.
   */
  private final String _bodyHtml;
  /**
   * The html to display in the action bar
   */
  private final String _actionBarHtml;
  /**
   * The html to display in the page header
   */
  private final String _pageHeaderHtml;
  /**
   * The html to display in the breadcrumb bar.
   */
  private final String _breadcrumbBarHtml;
  /**
   * The drawer html to be rendered.
   */
  private final String _drawerHtml;
  /**
   * If true, assume that the html we are rendering is from an existing request. If false, the html we are
   * rendering is from a new inner request.
   */
  private boolean _isInExistingRequest = false;
  /**
   * The list of events that should be run on page load.
   */
  private List<String> _onLoadJsSnippets;
  /**
   * The list of events that should be run on page load that should NOT get batched in DWR.
   */
  private List<String> _onLoadJsSnippetsNotInDWRBatch;
  /**
   * The set of javascript blocks (not on the load)
   */
  private List<String> _jsBlocks;
  private List<String> _jsResourceBlocks;
  /**
   * The set of css blocks
   */
  private List<String> _cssBlocks;
  /**
   * The map with key value pairs for any css files that were included for the drawer body.
   */
  private Map<String, String> _cssFiles;
  /**
   * The map with key value pairs for any JS files that were included for the drawer body.
   */
  private Map<String, String> _jsFiles;
  /**
   * The map with key value pairs of snippets of HTML that were included in the drawer body
   */
  private Map<String, HtmlSnippet> _htmlSnippets;

  /**
   * Existing-request form: only the page regions are kept, and the page resources are never passed
   * because the outer page already emits them.
   */
  public IncludedPageRenderer(String bodyHtml, String actionBarHtml, String pageHeaderHtml, String breadcrumbBarHtml,
                              String drawerHtml)
  {
    // Called from an existing renderer block
    _bodyHtml = bodyHtml;
    _actionBarHtml = actionBarHtml;
    _pageHeaderHtml = pageHeaderHtml;
    _breadcrumbBarHtml = breadcrumbBarHtml;
    _drawerHtml = drawerHtml;
    // This flag decides in render whether any script, style or snippet parameters are set.
    _isInExistingRequest = true;
  }

  /**
   * Inner-request form: the included page carries its own resources, which must be emitted with
   * it.
   */
  public IncludedPageRenderer(String bodyHtml, String actionBarHtml, String pageHeaderHtml, String breadcrumbBarHtml,
                              String drawerHtml, List<String> onLoadJsSnippets, List<String> onLoadJsSnippetsNotInDWRBatch,
                              List<String> jsBlocks, List<String> jsResourceBlocks, List<String> cssBlocks,
                              Map<String, String> cssFiles, Map<String, String> jsFiles, Map<String, HtmlSnippet> htmlSnippets)
  {
    // Called for an inner request
    _bodyHtml = bodyHtml;
    _actionBarHtml = actionBarHtml;
    _pageHeaderHtml = pageHeaderHtml;
    _breadcrumbBarHtml = breadcrumbBarHtml;
    _drawerHtml = drawerHtml;
    _onLoadJsSnippets = onLoadJsSnippets;
    _onLoadJsSnippetsNotInDWRBatch = onLoadJsSnippetsNotInDWRBatch;
    _jsBlocks = jsBlocks;
    _jsResourceBlocks = jsResourceBlocks;
    // CDN rewriting matches what the document renderer applies, so inner pages use the same URLs.
    _cssBlocks = CdnUtil.modifyCssBlockWithCdnUrls(cssBlocks);
    _cssFiles = CdnUtil.alterMapWithCdnValues(cssFiles, false);
    _jsFiles = CdnUtil.alterMapWithCdnValues(jsFiles, true);
    _htmlSnippets = htmlSnippets;
    _isInExistingRequest = false;
  }

  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/" + "includedPage.vm");

    template.setParameter("bodyHtml", _bodyHtml);
    // Regions with null or empty HTML are left unset so the template can skip their wrappers.
    if (StringUtil.notEmpty(_actionBarHtml))
    {
      template.setParameter("actionBarHtml", _actionBarHtml);
    }
    if (StringUtil.notEmpty(_pageHeaderHtml))
    {
      template.setParameter("pageHeaderHtml", _pageHeaderHtml);
    }
    if (StringUtil.notEmpty(_breadcrumbBarHtml))
    {
      template.setParameter("breadcrumbBarHtml", _breadcrumbBarHtml);
    }
    if (StringUtil.notEmpty(_drawerHtml))
    {
      template.setParameter("drawerHtml", _drawerHtml);
    }
    // Passed in both modes so the template can branch as well.
    template.setParameter("isInExistingRequest", _isInExistingRequest);
    // Only an inner request supplies its own resources; in an existing request these fields are
    // null.
    if (!_isInExistingRequest)
    {
      if (_jsResourceBlocks != null && !_jsResourceBlocks.isEmpty())
      {
        template.setParameter("jsResourceBlocks", _jsResourceBlocks);
      }
      if (_jsBlocks != null && !_jsBlocks.isEmpty())
      {
        template.setParameter("jsBlocks", _jsBlocks);
      }
      if (_cssBlocks != null && !_cssBlocks.isEmpty())
      {
        template.setParameter("cssBlocks", _cssBlocks);
      }
      if (_cssFiles != null && !_cssFiles.isEmpty())
      {
        template.setParameter("cssFiles", _cssFiles);
      }
      if (_jsFiles != null && !_jsFiles.isEmpty())
      {
        template.setParameter("jsFiles", _jsFiles);
      }
      if (_htmlSnippets != null && !_htmlSnippets.isEmpty())
      {
        template.setParameter("htmlSnippets", _htmlSnippets);
      }
      if (_onLoadJsSnippets != null && !_onLoadJsSnippets.isEmpty())
      {
        template.setParameter("onLoadJsSnippets", _onLoadJsSnippets);
      }
      if (_onLoadJsSnippetsNotInDWRBatch != null && !_onLoadJsSnippetsNotInDWRBatch.isEmpty())
      {
        template.setParameter("onLoadJsSnippetsNotInDWRBatch", _onLoadJsSnippetsNotInDWRBatch);
      }
    }
    template.evaluate(w);
  }
}
