/*
 * Renders a page fragment that is either nested inside a page already being built or stands alone.
 * doStartTag runs the context setup, records whether the thread's resource include helper was
 * already enabled and enables it if not. Unless the content type already names UTF-8, doStartTag
 * also sets it to the configured default encoding. doEndTag renders the buffered body together
 * with the header, action bar, breadcrumb and drawer HTML. Only in standalone mode does it also
 * emit the collected scripts, styles and messages and release the thread's helper. Every exit path
 * of doEndTag calls reset.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.config.ConfigurationService;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.IncludedPageRenderer;
import blackboard.util.StringUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 *  This tag renders a page which is meant to be embedded in a
 *  page that has already been established.
 */
public class IncludedPageTag extends BasePageTag {

  /**
   * determine if this page is inside of an existing request or if it is its own page
   */
  private boolean _isInsideExistingRequest = false;

  /**
   * Need to do nothing in this method
   * 
   * @param bodyContents
   * @return renderer
   */
  @Override
  protected Renderer doFinishPage(String bodyContents) {
    // Returns no renderer, because doEndTag builds and writes the output itself.
    return null;
  }

  @Override
  protected boolean supportsFlushing() {
    return false;
  }

  @Override
  public int doStartTag() throws JspException {
    try {
      // Cleared here so that a value from an earlier use doesn't carry over; it is read after
      // setupContext.
      _skipPage = false;

      int result = setupContext();

      if (!_skipPage) {
        JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

        // If the helper is already enabled, an outer page is collecting resources, and this page
        // adds to that collection instead of writing its own.
        if (resourceIncludeUtil.isEnabled()) {
          _isInsideExistingRequest = true;
          // should already be enabled
        } else {
          _isInsideExistingRequest = false;
          // we'll want to set this to true, to enable any includes
          resourceIncludeUtil.setEnabled(true);
        }

        // set the Content-Type of the response unless it is already UTF-8
        ConfigurationService confService = ConfigurationServiceFactory.getInstance();
        String charset = confService.getDefaultEncoding().trim();
        ServletResponse response = pageContext.getResponse();
        String currentContentType = response.getContentType();
        // The check is a substring test, so any type naming UTF-8, such as "text/html;
        // charset=UTF-8", is kept. A null type or any other type becomes text/html with the
        // trimmed default encoding.
        if (currentContentType == null || !currentContentType.contains("UTF-8"))
          response.setContentType("text/html; charset=" + charset);
      }

      return result;
    } catch (Exception e) {
      // Any failure during setup is rethrown as a JspException that keeps the original message and
      // cause.
      throw new JspException(e.getMessage(), e);
    }
  }

  @Override
  public int doEndTag() throws JspException {
    try {
      if (!_skipPage) {
        JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

        // The onload snippet goes to the thread's helper, so when nested it joins the outer page's
        // collection.
        if (StringUtil.notEmpty(_onLoad))
          resourceIncludeUtil.addOnLoadJsSnippet(_onLoad);

        BodyContent bc = getBodyContent();
        String content = null;
        // Without buffered body content, null is passed to the renderer as the content.
        if (bc != null) {
          content = bc.getString();
        }

        String pageHeaderHtml = null;
        if (_pageHeaderRenderer != null) {
          pageHeaderHtml = _pageHeaderRenderer.render();
        }

        String actionBarHtml = null;
        if (_actionControlBarRenderer != null) {
          actionBarHtml = _actionControlBarRenderer.render();
        }

        String breadcrumbBarHtml = "";
        if (_breadcrumbBarRenderer != null) {
          // The expand message is contributed only in standalone mode, where this tag writes the
          // collected messages out itself.
          if (!_isInsideExistingRequest) {
            // Contribute the breadcrumb expand message to the page's JS messages
            BbResourceBundle ngtagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
            resourceIncludeUtil.addJsBundleMessage(ngtagsBundle, "breadcrumbs.expand");
          }
          breadcrumbBarHtml = _breadcrumbBarRenderer.render();
        }

        String drawerHtml = "";
        if (_drawerRenderer != null) {
          drawerHtml = _drawerRenderer.render();
        }

        IncludedPageRenderer pageRenderer = null;

        if (_isInsideExistingRequest) {
          pageRenderer = new IncludedPageRenderer(content, actionBarHtml, pageHeaderHtml, breadcrumbBarHtml, drawerHtml);
        } else {
          Map<String, String> jsMessages = resourceIncludeUtil.getJsMessages();
          List<String> jsBlocks = resourceIncludeUtil.getJsBlocks();
          // All collected messages are turned into one script block and inserted at the front of
          // the block list, ahead of the other blocks.
          if (jsMessages.size() > 0) {
            jsBlocks.add(0, processMessages(jsMessages));
          }
          Map<String, String> jsFiles = resourceIncludeUtil.getJsFiles();
          List<String> jsResourceBlocks = resourceIncludeUtil.getJsResourceBlocks();

          pageRenderer = new IncludedPageRenderer(content, actionBarHtml, pageHeaderHtml, breadcrumbBarHtml, drawerHtml, resourceIncludeUtil.getOnLoadJsSnippets(), resourceIncludeUtil
              .getOnLoadJsSnippetsNotInDWRBatch(), jsBlocks, jsResourceBlocks, resourceIncludeUtil.getCssBlocks(), resourceIncludeUtil.getCssFiles(), jsFiles, resourceIncludeUtil
              .getHtmlSnippets());

          // The helper is released only in standalone mode, after its collections have been handed
          // to the renderer; when nested, the outer page still holds it.
          JspResourceIncludeUtil.releaseThreadInstance();
        }

        pageRenderer.render(pageContext.getOut());

        reset();
        return EVAL_PAGE;
      } else {
        reset();
        return SKIP_PAGE;
      }
    } catch (Exception e) {
      // reset runs before the exception is wrapped, so a failed render leaves no state behind for
      // the next use.
      reset();
      throw new JspException(e);
    }
  }

  @Override
  public void reset() {
    super.reset();
    // The nesting flag is cleared after the parent's reset and returns to its standalone default.
    _isInsideExistingRequest = false;
  }

}
