package blackboard.servlet.tags.ngui;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.navigation.CourseToolSettings;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.navigation.ToolSettingsException;
import blackboard.data.user.User;
import blackboard.db.ConnectionManager;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.ToolSettingsManagerFactory;
import blackboard.persist.user.impl.GuestUtil;
import blackboard.platform.LicenseException;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.branding.PersonalStyleHelper;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.security.authentication.HttpAuthUtil;
import blackboard.platform.servlet.HtmlSnippet;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.tinymce.TinyMceService;
import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.platform.tracking.TrackingEventManagerFactory;
import blackboard.platform.tracking.data.TrackingEvent;
import blackboard.platform.ui.strategy.UiStrategy;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.data.Breadcrumb;
import blackboard.servlet.helper.BreadcrumbHelper;
import blackboard.servlet.helper.InlineReceiptHelper;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.GoogleAnalyticsTemplateFactory;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.ngui.ActionControlBarRendererDelegate;
import blackboard.servlet.renderer.ngui.BasePageComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.BreadcrumbBarRenderer;
import blackboard.servlet.renderer.ngui.DrawerRenderer;
import blackboard.servlet.renderer.ngui.HtmlDocumentRenderer;
import blackboard.servlet.renderer.ngui.InlineReceiptRenderer;
import blackboard.servlet.renderer.ngui.PageHeaderRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionControlBarRenderer;
import blackboard.servlet.tags.ngui.ext.BasePageResourceProvider;
import blackboard.servlet.util.TagUtil;
import blackboard.util.CrossCourseNavHelper;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Base abstract class to handle rendering of common page elements such as
 * breadcrumb bar, page header and copyright information.
 */
public abstract class BasePageTag extends BodyTagSupport implements BasePageComponentRendererDelegate, ActionControlBarRendererDelegate
{
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = -6811722570003094065L;

  private static final String ONLOAD_DEFAULT = "if (typeof(initEditors) == 'function') { initEditors(); }; ";

  private static final String ONLOAD_ESAPI_DEFAULT = "if (window['org'] && window['org']['owasp']) { " + "org.owasp.esapi.ESAPI.initialize(); " + "}; ";

  protected NavigationItemControl _nic;
  protected String _pageClass;
  protected String _containerClass;
  protected UiStrategy _uiStrategy;

  /**
   * Convenience function that returns the innermost BasePageTag as a parent for a JSP tag by walking up the parent hierarchy
   * 
   * @param child
   * @return the first BasePageTag as a parent hierarchy ancestor
   */
  public static BasePageTag getParentPageTag(JspTag child)
  {
    // findAncestorWithClass declares no checked exception; any runtime failure is wrapped so
    // callers do not have to handle it.
    try
    {
      return (BasePageTag)SimpleTagSupport.findAncestorWithClass(child, BasePageTag.class);
    } catch (Exception e) { throw new RuntimeException(e); }

  }

  /**
   * Return the calling page tags database connection
   * 
   * Logs warning on exception
   * 
   * @param child
   * @return connection
   */
  public static Connection getConnection(JspTag child)
  {
    // Returns null both when no enclosing page tag exists and when no connection can be obtained;
    // callers must handle null in either case.
    try
    {
      BasePageTag parent = getParentPageTag(child);
      if (null == parent)
        return null;
      return parent.getConnection();
    } catch (ConnectionNotAvailableException e)
    {
      LogServiceFactory.getInstance().logWarning("Unable to get connection", e);
      return null;
    }
  }

  /**
   * This properties is used to set the BreadcrumbBarRenderer object, which displays the breadcrumb bar for this page.
   * 
   * @param breadcrumbBarRenderer the breadcrumbBarRenderer to set
   */
  @Override
  public void setBreadcrumbBarRenderer(BreadcrumbBarRenderer breadcrumbBarRenderer)
  {
    _breadcrumbBarRenderer = breadcrumbBarRenderer;
  }

  /**
   * This property is used to set the PageHeaderRenderer object, which displays the page header for this page.
   * 
   * @param pageHeaderRenderer the pageHeaderRenderer to set
   */
  @Override
  public void setPageHeaderRenderer(PageHeaderRenderer pageHeaderRenderer)
  {
    _pageHeaderRenderer = pageHeaderRenderer;
  }

  /**
   * This property is used to set the inlineReceiptRenderer object, which displays all inline receipts for this page.
   * 
   * @param inlineReceiptRenderer the inlineReceiptRenderer to set
   */
  @Override
  public void setInlineReceiptRenderer(InlineReceiptRenderer inlineReceiptRenderer)
  {
    _inlineReceiptRenderer = inlineReceiptRenderer;
  }

  /**
   * This property is used to set the ActionControlBarRenderer object, which displays the page's action control bar
   * 
   * @param actionControlBarRenderer the actionControlBarRenderer to set
   */
  @Override
  public void setActionControlBarRenderer(ActionControlBarRenderer actionControlBarRenderer)
  {
    _actionControlBarRenderer = actionControlBarRenderer;
  }

  /**
   * This property is used to set the DrawerRenderer object, which displays the page's drawer actions
   * 
   * @param drawerRenderer the drawerRenderer to set
   */
  public void setDrawerRenderer(DrawerRenderer drawerRenderer)
  {
    _drawerRenderer = drawerRenderer;
  }

  protected ActionControlBarRenderer _actionControlBarRenderer;
  protected BreadcrumbBarRenderer _breadcrumbBarRenderer;
  protected boolean _skipCoreCss = false;
  protected boolean _skipPage = false;
  protected boolean _skipTracking = false;
  protected DrawerRenderer _drawerRenderer;
  protected InlineReceiptRenderer _inlineReceiptRenderer;
  protected PageHeaderRenderer _pageHeaderRenderer;
  protected String _title;
  protected String _onLoad;
  protected String _bodyClass;
  protected boolean _outputCopyright = false;
  private Connection _connection = null;
  private String[] _entitlements;
  private String _navItem;
  private String _license;
  private String _entitlement;
  private String _authentication;
  private String _contextOverride;
  private String _ctxId;
  private String _charset;
  private String _locale;
  private String _checkGuest;
  private boolean _flush;
  private boolean _outputBodyTags = true;

  private boolean _breadcrumbBarDisplayed = true;

  protected boolean _renderWidgets = false;

  /**
   * Sets up the context, registers the page resources and, when flushing, renders the start of the document.
   */
  @Override
  public int doStartTag() throws JspException
  {
    try
    {
      // Cleared first because tag instances may be reused, and setupContext only ever sets it to
      // true.
      _skipPage = false;
      int result = setupContext();

      // use request, in the event that a custom request wrapper is used.
      String requestMethod = ((HttpServletRequest)pageContext.getRequest()).getMethod();

      // The thread-local resource collector is enabled before anything is added; without that, the
      // additions below could be lost.
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.setEnabled(true);

      // A skipped page has already been redirected, so nothing is registered or written to the
      // response.
      if (!_skipPage)
      {
        if (_renderWidgets)
        {
          if (!_skipCoreCss)
          {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            Context ctx = ContextManagerFactory.getInstance().getContext();
            // If the user is in administrator panel, then we will want to make sure to set the
            // course to null
            Course courseCssToAdd = Context.OverrideType.ADMIN_PANEL.name().equals(_contextOverride) ? null : ctx.getCourse();

            List<String> cssFiles = BrandingUtil.getCssUrls(request, ctx.getUser(), courseCssToAdd, ctx.getGroup(), PersonalStyleHelper.isHighContrast(request),
                !TagUtil.isLeftToRight());

            for (String css : cssFiles)
            {
              resourceIncludeUtil.addCssFile(css);
            }
          }

          // Right-to-left Ultra pages get their own login stylesheet on top of the core CSS.
          if (((UltraUiManager)UltraUiManager.Factory.getInstance()).isUltraUiEnabled() && !TagUtil.isLeftToRight())
          {
            resourceIncludeUtil.addCssFile("/common/ultra-login_rtl.css");
          }

          // The order matters here: jQuery's noconflict shim must follow jQuery and both follow
          // prototype, so prototype keeps the $ name.
          resourceIncludeUtil.addJsFile("/javascript/prototype.js", "global");

          //add jQuery related files in global namespace
          resourceIncludeUtil.addJsFile("/javascript/jquery/jquery.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/jquery/jquery-noconflict.js", "global");

          resourceIncludeUtil.addJsFile("/javascript/fastinit.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/ngui/page.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/validateForm.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/numberLocalizer.js", "global");

          resourceIncludeUtil.addJsFile("/javascript/accessibleSelect.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/popup.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/cookie.js", "global");

          resourceIncludeUtil.addJsFile("/javascript/lz-string.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/client_cache.js", "global");
          resourceIncludeUtil.addJsFile("/javascript/ngui/globalNavigation.js", "global");

          BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "inlineconfirmation.close");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "inlineconfirmation.refresh");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "hidden.link.close.menu");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "hidden.link.close.form");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "lightbox.loading");
          // messages for the youtube video player
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.stopped");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.playing");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.cued");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.buffering");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.paused");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.ended");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.play");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.pause");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.mute");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "yt.unmute");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "lightbox.overlay");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.playerControls");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.videoPlayerControls");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.play");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.stop");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.volumeUp");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.volumeDown");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.mute");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.videoStatus");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.closePlayerControls");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.embeddedVideoPlayer");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.of");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "display.view.on.flickr");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "mashups.content.data.msg");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "contextmenu.frame.title");

          BbResourceBundle brandingBundle = BundleManagerFactory.getInstance().getBundle("branding");
          resourceIncludeUtil.addJsBundleMessage(brandingBundle, "frameset.contentframe.title");

          BbResourceBundle commonBundle = BundleManagerFactory.getInstance().getBundle("common");
          resourceIncludeUtil.addJsBundleMessage(commonBundle, "common.pair.paren");


        }

        // These DWR and ESAPI scripts are added even for ajax requests, because they are outside
        // the _renderWidgets block.
        resourceIncludeUtil.addJsFile("dwr_open/interface/UserDataDWRFacade.js");
        resourceIncludeUtil.addJsFile("dwr_open/interface/MashupDWRFacade.js");
        resourceIncludeUtil.addJsFile("/javascript/esapi4js/esapi-compressed.js", "global");

        resourceIncludeUtil.addJsFile("/javascript/esapi4js/resources/i18n/ESAPI_Standard_en_US.properties.js", "global");
        resourceIncludeUtil.addJsFile("/javascript/esapi4js/resources/Base.esapi.properties.js", "global");

        // Set the encoding and locale in the HttpServletResponse
        _charset = ConfigurationServiceFactory.getInstance().getDefaultEncoding().trim();
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        String currentContentType = response.getContentType();

        // A content type that already names UTF-8 is left alone; anything else, or no content type
        // at all, is replaced with text/html in the configured default encoding.
        if (currentContentType == null || !currentContentType.contains("UTF-8"))
        {
          response.setContentType("text/html; charset=" + _charset);
        }

        // Set the locale
        BbLocale bbLocale = LocaleManagerFactory.getInstance().getLocale();
        response.setLocale(bbLocale.getLocaleObject());

        // The locale is turned into the hyphenated form used for the document language, for
        // example "en_US" becomes "en-US".
        _locale = bbLocale.getLocale().replace('_', '-');

        if (isFlushingEnabled())
        {
          if (_renderWidgets)
          {
            addExtensionResources(resourceIncludeUtil);

            setGoogleAnalyticsHtmlSnippet();

            addQuickLinksSnippet();

            resourceIncludeUtil.addJsFile("/javascript/browserSpecificBehavior.js", "global");

            Map<String, String> jsFiles = resourceIncludeUtil.getJsFiles();

            List<String> jsResourceBlocks = resourceIncludeUtil.getJsResourceBlocks();

            // Only the document start is written here, holding the title, CSS, script files and
            // resource blocks; onload code, script blocks and snippets wait until renderEnd in
            // doEndTag.
            HtmlDocumentRenderer renderer = new HtmlDocumentRenderer(getDisplayTitle(), null, null, null, null, jsResourceBlocks, null, null, _charset, _locale,
                resourceIncludeUtil.getCssFiles(), jsFiles, null, _bodyClass, _outputBodyTags, requestMethod, resourceIncludeUtil.getPrintCssFile());

            renderer.renderStart(pageContext.getOut());
            
            Map<String, String> jsMsgs = resourceIncludeUtil.getJsMessages();
            // Once the head is written, the collector is replaced with a fresh one so files
            // already emitted are not emitted again; only the collected JS messages are carried
            // over, because doEndTag puts them into a script block.
            JspResourceIncludeUtil.releaseThreadInstance();
            JspResourceIncludeUtil.getThreadInstance().setEnabled(true);
            JspResourceIncludeUtil.getThreadInstance().addJsBundleMessages(jsMsgs);

          }
        }

        // run any renderer delegate methods
        if (_renderWidgets)
          doSetupPage();
      }

      return result;
    } catch (Exception e)
    {
      // The thread-local collector is released on failure so the next request on this thread does
      // not inherit half-collected resources.
      JspResourceIncludeUtil.releaseThreadInstance();
      throw new JspException(e.getMessage(), e);
    }
  }

  private void addExtensionResources(JspResourceIncludeUtil jriu)
  {
    // Each provider adds CSS, messages, script files and onload snippets in that order, into the
    // same collector.
    Collection<BasePageResourceProvider> resourceExtensions = BasePageResourceProvider.Factory.getInstances();

    for (BasePageResourceProvider ext : resourceExtensions)
    {
      ext.addCssFiles(jriu);
      ext.addJsBundleMessages(jriu);
      ext.addJsFiles(jriu);
      ext.addOnLoadJsSnippets(jriu);
    }
  }

  /**
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // For a skipped page only the state is reset and SKIP_PAGE is returned, so nothing after
      // this tag is evaluated.
      if (!_skipPage)
      {
        Context ctx = ContextManagerFactory.getInstance().getContext();

        String requestMethod = ((HttpServletRequest)pageContext.getRequest()).getMethod();
        if (isFlushingEnabled())
        {
          // In flushing mode the body has already been written, so doFinishPage gets null content
          // and its renderer is not used.
          doFinishPage(null);

          // For ajax requests, renderers set by nested tags are dropped so no widget is added at
          // the end of the page.
          if (!_renderWidgets)
            resetRenderers();

          JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

          // This message is registered before the messages are read below, so it ends up in the
          // same message script.
          if (_breadcrumbBarRenderer != null)
          {
            BbResourceBundle ngtagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
            resourceIncludeUtil.addJsBundleMessage(ngtagsBundle, "breadcrumbs.expand");
          }

          Map<String, String> jsMessages = resourceIncludeUtil.getJsMessages();
          List<String> jsBlocks = resourceIncludeUtil.getJsBlocks();

          // inject jsMessages into the beginning of jsBlocks
          if (jsMessages.size() > 0)
          {
            // Put first so page.bundle keys exist before any later block that looks them up.
            jsBlocks.add(0, processMessages(jsMessages));
          }

          // These onload snippets run after the user's onload code has been queued outside the DWR
          // batch; ONLOAD_DEFAULT only calls initEditors when that function exists.
          resourceIncludeUtil.addOnLoadJsSnippet(ONLOAD_DEFAULT);
          resourceIncludeUtil.addOnLoadJsSnippet(ONLOAD_ESAPI_DEFAULT);
          resourceIncludeUtil.addOnLoadJsSnippetNotInDWRBatch("BrowserSpecific.registerListeners();");

          if (StringUtil.notEmpty(_onLoad))
          {
            resourceIncludeUtil.addOnLoadJsSnippetNotInDWRBatch(_onLoad);
          }

          addExtensionResources(resourceIncludeUtil);

          setGoogleAnalyticsHtmlSnippet();

          addQuickLinksSnippet();

          Map<String, String> jsFiles = resourceIncludeUtil.getJsFiles();

          List<String> jsResourceBlocks = resourceIncludeUtil.getJsResourceBlocks();

          HtmlDocumentRenderer renderer = new HtmlDocumentRenderer(null, resourceIncludeUtil.getOnLoadJsSnippets(),
              resourceIncludeUtil.getOnLoadJsSnippetsNotInDWRBatch(), resourceIncludeUtil.getOnLoadUniqueJsSnippets(), jsBlocks, jsResourceBlocks,
              resourceIncludeUtil.getCssBlocks(), null, null, null, resourceIncludeUtil.getCssFiles(), jsFiles, resourceIncludeUtil.getHtmlSnippets(), _bodyClass,
              _outputBodyTags, requestMethod, resourceIncludeUtil.getPrintCssFile());

          // Tracking runs before the document end is written, so a tracking failure, which is
          // logged and swallowed, still leaves the page closed.
          track(_nic, ctx, _breadcrumbBarRenderer);

          renderer.renderEnd(pageContext.getOut());

        } else
        {
          // fetch the body content of this tag (the content from any lower tags)
          BodyContent bc = getBodyContent();

          String content = null;
          Renderer bodyRenderer = null;

          if (bc != null)
          {
            content = bc.getString();
            TinyMceService service = TinyMceServiceFactory.getInstance();
            try
            {
              // If converting MathML to images fails, the original body text is used unchanged and
              // the error is logged.
              content = service.getImageForMathml(content);
            } catch (Exception e)
            {
              LogServiceFactory.getInstance().logError("Exception occured while converting mathml to image", e);
              content = bc.getString();
            }
          }

          // if no inline receipt renderer has been explicitly set, create
          // one based on all receipts
          if (_inlineReceiptRenderer == null && _renderWidgets)
          {
            InlineReceiptHelper inlineReceiptHelper = new InlineReceiptHelper((HttpServletRequest)pageContext.getRequest());
            _inlineReceiptRenderer = new InlineReceiptRenderer(inlineReceiptHelper.getMessages());
          }

          // if no breadcrumb bar renderer has been explicitly set, create
          // one based on the default breadcrumbbar algorithm
          if (isBreadcrumbBarDisplayed() && _breadcrumbBarRenderer == null && _nic != null && _renderWidgets)
          {
            // If the user is in administrator panel, then don't need to show the course breadcrumb
            // because the administrator panel page is not course context, so it doesn't show
            // "in context" breadcrumb bar.
            boolean suppressCourse = Context.OverrideType.ADMIN_PANEL.name().equals(_contextOverride);
            BreadcrumbHelper bcHelper = new BreadcrumbHelper(_nic, null, null, null, suppressCourse, false, (HttpServletRequest)pageContext.getRequest());

            List<Breadcrumb> breadcrumbs = bcHelper.generateBreadcrumbs();
            _breadcrumbBarRenderer = new BreadcrumbBarRenderer(pageContext, breadcrumbs, null, null, false, null, false, true, "", null, false, _navItem,
                suppressCourse);
          }

          if (_pageHeaderRenderer == null && _nic != null && _renderWidgets)
          {
            _pageHeaderRenderer = new PageHeaderRenderer(_nic);
          }

          track(_nic, ctx, _breadcrumbBarRenderer);

          // finish this page
          bodyRenderer = doFinishPage(content);

          // The body is rendered before the resources are gathered, so files, messages and
          // snippets that nested renderers register while rendering are included in the document.
          String bodyHtml = bodyRenderer.render();

          JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

          if (_breadcrumbBarRenderer != null && _renderWidgets)
          {
            BbResourceBundle ngtagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
            resourceIncludeUtil.addJsBundleMessage(ngtagsBundle, "breadcrumbs.expand");
          }

          Map<String, String> jsMessages = resourceIncludeUtil.getJsMessages();
          List<String> jsBlocks = resourceIncludeUtil.getJsBlocks();

          // inject jsMessages into the beginning of jsBlocks
          if (jsMessages.size() > 0)
          {
            jsBlocks.add(0, processMessages(jsMessages));
          }

          resourceIncludeUtil.addOnLoadJsSnippet(ONLOAD_DEFAULT);
          resourceIncludeUtil.addOnLoadJsSnippet(ONLOAD_ESAPI_DEFAULT);

          // Unlike flushing mode, this file is added only at the end, because in this mode the
          // whole document, head included, is written in a single render call.
          resourceIncludeUtil.addJsFile("/javascript/browserSpecificBehavior.js", "global");
          resourceIncludeUtil.addOnLoadJsSnippetNotInDWRBatch("BrowserSpecific.registerListeners();");

          if (StringUtil.notEmpty(_onLoad))
          {
            resourceIncludeUtil.addOnLoadJsSnippetNotInDWRBatch(_onLoad);
          }

          addExtensionResources(resourceIncludeUtil);

          setGoogleAnalyticsHtmlSnippet();

          addQuickLinksSnippet();

          Map<String, HtmlSnippet> htmlSnippets = resourceIncludeUtil.getHtmlSnippets();
          Map<String, String> cssFiles = resourceIncludeUtil.getCssFiles();
          Map<String, String> jsFiles = resourceIncludeUtil.getJsFiles();
          List<String> jsResourceBlocks = resourceIncludeUtil.getJsResourceBlocks();
          List<String> cssBlocks = resourceIncludeUtil.getCssBlocks();

          List<String> onLoadJsSnippets = resourceIncludeUtil.getOnLoadJsSnippets();
          List<String> onLoadJsSnippetsNotInDWRBatch = resourceIncludeUtil.getOnLoadJsSnippetsNotInDWRBatch();
          List<String> onLoadUniqueJsSnippets = resourceIncludeUtil.getOnLoadUniqueJsSnippets();

          HtmlDocumentRenderer documentRenderer = new HtmlDocumentRenderer(getDisplayTitle(), onLoadJsSnippets, onLoadJsSnippetsNotInDWRBatch,
              onLoadUniqueJsSnippets, jsBlocks, jsResourceBlocks, cssBlocks, bodyHtml, _charset, _locale, cssFiles, jsFiles, htmlSnippets, _bodyClass,
              _outputBodyTags, requestMethod, resourceIncludeUtil.getPrintCssFile());

          documentRenderer.render(pageContext.getOut());
        }

        // endPage pairs with the startPage call in setUiStrategy and runs only for pages that are
        // not skipped.
        if (_uiStrategy != null)
        {
          _uiStrategy.endPage();
        }

        // clean up attribute state
        reset();
        return EVAL_PAGE;
      } else
      {
        reset();
        return SKIP_PAGE;
      }
    } catch (Exception e)
    {
      reset();
      throw new JspException(e);
    } finally
    {
      // Always released, even for skipped pages and failures, so thread-local resources never leak
      // into the next request on a pooled thread.
      JspResourceIncludeUtil.releaseThreadInstance();
    }
  }

  /** Cleans state attributes */
  public void reset()
  {
    _authentication = null;
    _checkGuest = null;
    _contextOverride = null;
    _ctxId = null;
    _entitlement = null;
    _entitlements = null;
    _license = null;
    _navItem = null;
    _nic = null;
    _onLoad = null;
    _title = null;
    _flush = false;
    _pageClass = null;
    _containerClass = null;
    _outputBodyTags = true;
    _outputCopyright = false;
    _breadcrumbBarDisplayed = true;
    _locale = null;
    _charset = null;
    _bodyClass = null;
    _skipPage = false;
    _renderWidgets = false;
    _skipCoreCss = false;
    _skipTracking = false;
    _uiStrategy = null;

    resetRenderers();
    resetConnection();
  }

  private synchronized Connection getConnection() throws ConnectionNotAvailableException
  {
    if (null == _connection)
    {
      ConnectionManager mgr = ConnectionManager.getDefaultInstance();
      Connection connection = mgr.getConnection();
      // A connection that is already in a transaction is handed back without being cached, so
      // resetConnection will not roll it back or release it; the transaction's owner stays
      // responsible for it.
      if (mgr.isInTransaction(connection))
      {
        return connection;
      }

      // Only connections cached here are rolled back and released by resetConnection, which reset
      // calls at the end of every page.
      _connection = connection;
    }
    return _connection;
  }

  private synchronized void resetConnection()
  {
    if (null != _connection)
    {
      // Rollback runs before release, so uncommitted work done through this cached connection is
      // discarded rather than carried into the next use of the connection.
      DbUtil.rollbackConnection(_connection);
      ConnectionManager.getDefaultInstance().releaseConnection(_connection);
      _connection = null;
    }
  }

  public void resetRenderers()
  {
    _breadcrumbBarRenderer = null;
    _pageHeaderRenderer = null;
    _inlineReceiptRenderer = null;
    _actionControlBarRenderer = null;
    _drawerRenderer = null;
  }

  /**
   * Based on the tags cpa attached to the tag, checks if user is entitled or has access to the course.
   * 
   * @throws BbSecurityException if the tool is unavailable or the user lacks access or entitlement.
   */
  protected void checkAccess() throws BbSecurityException
  {
    // control access to page
    Context ctx = ContextManagerFactory.getInstance().getContext();
    User user = ctx.getUser();
    CourseMembership membership = ctx.getCourseMembership();

    // Check if the student can view this page as a guest
    if ("Y".equalsIgnoreCase(_checkGuest) && GuestUtil.isGuest(user, membership) && ctx.hasCourseContext())
    {
      try
      {
        CourseToolSettings toolSettings = ToolSettingsManagerFactory.getInstance().loadCourseToolSettings(ctx.getCourseId(),
            _nic.getNavigationItem().getApplication(), CourseToolSettings.CourseToolType.Application);

        if (toolSettings.getGuestAllowedSetting().isAvailable())
        {
          // An early return skips the availability and entitlement checks below entirely.
          return;
        }
      } catch (ToolSettingsException e)
      {
        // Something wrong happened, treat it as not allowed
      } catch (PersistenceException e)
      {
        String msg = "Failed to load course tool settings for nav item: ";
        LogServiceFactory.getInstance().logError(msg + _nic.getHandle(), e);
      }
    }

    if (_nic != null)
    {
      // Make sure the tool is available
      boolean isAvailable = _nic.isAvailable();
      boolean userHasAccess = _nic.userHasAccess();

      // control access to page
      if (!"N".equalsIgnoreCase(_authentication) && (!isAvailable || !userHasAccess))
      {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

        String accessError;

        if (!isAvailable)
        {
          BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("content");
          // The unavailable message key depends on context, for example
          // "content.courselink.unavailable.org.nohtml" for an organization.
          String strLType = _nic.isForOrganization() ? "org." : "course.";
          accessError = bundle.getString("content.courselink.unavailable." + strLType + "nohtml");
        } else
        {
          BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
          accessError = bundle.getString("error.msg.access_denied");
        }

        throw new BbSecurityException(accessError, request);
      }
    }

    // control access to page
    boolean isEntitled = true;

    if ((_entitlements != null) && (_entitlements.length > 0))
    {
      isEntitled = SecurityUtil.userHasAnyEntitlements(_entitlements);
    }

    // A single required entitlement, when set, overrides the result of the any-of list rather than
    // being combined with it.
    if (StringUtil.notEmpty(_entitlement))
    {
      isEntitled = SecurityUtil.userHasEntitlement(_entitlement);
    }

    if (!isEntitled)
    {
      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");

      String accessError = bundle.getString("error.msg.access_denied");

      throw new BbSecurityException(accessError, request);
    }
  }

  protected void doSetupPage() throws JspException
  {
  }

  /**
   * Finishes the page and returns the renderer for its body.
   */
  protected abstract Renderer doFinishPage(String content) throws JspException;
  
  /**
   * Whether the page tag supports flushing.
   */
  protected abstract boolean supportsFlushing();

  /**
   * Returns the navigation item control being used
   * 
   * @return nic
   */
  public NavigationItemControl getNavigationItemControl()
  {
    return _nic;
  }

  /**
   * Set the onload attribute
   * 
   * @param onLoad
   */
  public void setOnLoad(String onLoad)
  {
    _onLoad = onLoad;
  }

  /**
   * Sets the title
   * 
   * @param title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Optional Set navItem for navigation control & License, Role
   * 
   * @param navItem
   */
  public void setNavItem(String navItem)
  {
    _navItem = navItem;
  }

  /**
   * Check to see if page is for licensed features
   * 
   * @param license
   */
  public void setLicense(String license)
  {
    _license = license;
  }

  /**
   * Sets the entitlements, any one of which grants access to the page
   * 
   * @param entitlements
   */
  public void setEntitlements(String[] entitlements)
  {
    if (null == entitlements)
    {
      _entitlements = null;
    } else
    {
      // The array is cloned so later changes by the caller do not affect this tag's check.
      _entitlements = entitlements.clone();
    }
  }

  /**
   * Set the required entitlement to access the page
   * 
   * @param entitlement
   */
  public void setEntitlement(String entitlement)
  {
    _entitlement = entitlement;
  }

  /**
   * Set to "N" if you do _NOT_ want to force authentication for viewing this page. You should only do this in rare circumstances (e.g., login.jsp page)
   * 
   * @param authentication
   */
  public void setAuthentication(String authentication)
  {
    _authentication = authentication;
  }

  /** Allow access to guests if tool is guest accessible */
  public void setCheckGuest(String checkGuest)
  {
    _checkGuest = checkGuest;
  }

  /** Override the context type */
  public void setContextOverride(String contextOverride)
  {
    _contextOverride = contextOverride;
  }

  /**
   * Context variable id
   * 
   * @param ctxId
   */
  public void setCtxId(String ctxId)
  {
    _ctxId = ctxId;
  }

  /**
   * Enables flushing when the value is "true" and the page tag supports flushing.
   * 
   * @param flush
   */
  public void setFlush(String flush)
  {
    // Flushing stays off for subclasses that do not support it, whatever value is passed.
    _flush = Boolean.parseBoolean(flush) && supportsFlushing();
  }

  /**
   * Should the tag print out the body and head tags. Only 'true' (case-insensitive) enables it. Sometimes there is a requirement to not print out the body
   * tags (for example if another component, such as a framework, is involved that automaticly adds the body tag itself). By default, the system will print
   * the body tags.
   */
  public void setOutputBodyTags(String outputBodyTags)
  {
    _outputBodyTags = Boolean.parseBoolean(outputBodyTags);
  }

  /**
   * Should the tag output the copyright statement at the bottom of the footer. Only 'true' (case-insensitive) enables it. By default, the copyright
   * statement is not printed.
   */
  public void setOutputCopyright(String outputCopyright)
  {
    _outputCopyright = Boolean.parseBoolean(outputCopyright);
  }

  /**
   * This property is used to set the display of the breadcrumb bar. true means displaying breadcrumb bar; false means suppressing breadcrumb bar.
   */
  public void setShowBreadcrumbBar(boolean breadcrumbBarDisplayed)
  {
    this._breadcrumbBarDisplayed = breadcrumbBarDisplayed;
  }

  public boolean isBreadcrumbBarDisplayed()
  {
    return _breadcrumbBarDisplayed;
  }

  /**
   * This property is used to customize the body@class. By default, it is empty.
   *
   */
  public void setBodyClass(String bodyClass)
  {
    _bodyClass = bodyClass;
  }

  /**
   * Sets whether tracking should be skipped.
   * 
   * @param skipTracking
   */
  public void setSkipTracking(boolean skipTracking)
  {
    _skipTracking = skipTracking;
  }

  /**
   * Sets whether the core CSS files should be added to the document
   * 
   * @param skipCoreCss
   */
  public void setSkipCoreCss(boolean skipCoreCss)
  {
    _skipCoreCss = skipCoreCss;
  }

  /**
   * Gets whether the core CSS files are skipped.
   * 
   * @return <code>true</code> if the core CSS files are skipped.
   */
  public boolean isSkipCoreCss()
  {
    return _skipCoreCss;
  }

  /**
   * Determines whether buffered flushing is enabled, <code>true</code> implies yes.
   * 
   * @return <code>true</code> if flushing is enabled.
   */
  public boolean isFlushingEnabled()
  {
    return _flush;
  }

  /**
   * Sets a container class for style sheets.
   * 
   * @param containerClass The container class value.
   */
  public void setContainerClass(String containerClass)
  {
    _containerClass = containerClass;
  }

  /**
   * Method creates an extra class to be added to the page(div . page).
   * 
   * @param pageClass the class string
   */
  public void addPageClass(String pageClass)
  {
    _pageClass = appendCssClass(_pageClass, pageClass);
  }

  /**
   * Method creates an extra class to be added to the body.
   * 
   * @param bodyClass the class string
   */
  public void addBodyClass(String bodyClass)
  {
    _bodyClass = appendCssClass(_bodyClass, bodyClass);
  }

  /**
   * Adds an extra class created to be added to the page(div . container).
   * 
   * @param containerClass the class string
   */
  public void addContainerClass(String containerClass)
  {
    _containerClass = appendCssClass(_containerClass, containerClass);
  }

  /**
   * Sets the ui strategy for the page, which in turn sets the tool name.
   * 
   * @throws BbSecurityException
   */
  public void setUiStrategy(UiStrategy strategy, String navItem) throws BbSecurityException
  {
    if (strategy == null)
    {
      return;
    }

    _uiStrategy = strategy;

    // The entitlement check runs before the nav item is set up, so a failure throws before
    // startPage is called.
    strategy.checkEntitled();

    try
    {
      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      // Any failure while building the control is ignored, and startPage still runs.
      _nic = NavigationItemControl.createInstance(navItem, request.getParameter("tab_id"));
      _nic.setUiStrategy(strategy);
      pageContext.setAttribute("blackboard.servlet.tags.data.ContextTag:NavigationItemControl", _nic, PageContext.REQUEST_SCOPE);
    } catch (Exception e)
    {
      // failures here are ignored
    }

    strategy.startPage();
  }

  /**
   * Method simply appends another class to a string of classes, unless it is empty or already contained.
   * 
   * @param allClasses the string of classes to append to
   * @param classToAppend the class string to append
   * @return the new class string
   */
  private static String appendCssClass(String allClasses, String classToAppend)
  {
    if (StringUtil.notEmpty(classToAppend))
    {
      if (StringUtil.isEmpty(allClasses))
      {
        allClasses = classToAppend;
      } else if (!allClasses.contains(classToAppend))
      {
        allClasses = allClasses + " " + classToAppend;
      }
    }

    return allClasses;
  }

  protected String processMessages(Map<String, String> jsMessages)
  {
    StringBuilder jsMessagesStr = new StringBuilder("<script type=\"text/javascript\">");
    for (Map.Entry<String, String> entry : jsMessages.entrySet())
    {
      // Keys and values are put into single-quoted JavaScript strings exactly as given, so any
      // quoting has to be done by whoever produces them.
      jsMessagesStr.append("page.bundle.addKey('").append(entry.getKey()).append("','").append(entry.getValue()).append("');");
    }

    jsMessagesStr.append("</script>");

    return jsMessagesStr.toString();
  }

  protected int setupContext() throws JspException
  {
    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String licenseError = bundle.getString("error.msg.license");
    String defaultError = bundle.getString("error.default");          
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();

    resourceIncludeUtil.setInAjaxMode(JspResourceIncludeUtil.AjaxUtil.isPageRequestInAjaxMode(request));

    // When this is false the request is an ajax request, and no page widgets, breadcrumbs,
    // tracking or widget resources are produced for it.
    _renderWidgets = resourceIncludeUtil.renderWidget();  

    try
    {
      // if _renderWidgets is false, this code is invoked from an ajax request make sure that we don't render anywidget
      // in the ajax response.

      // the following initializes a global context
      ContextManager cm = ContextManagerFactory.getInstance();
      Context ctx = cm.getContext();
      if (StringUtil.notEmpty(_contextOverride))
      {
        try
        {
          // An override name that matches no Context.OverrideType is logged at info level and
          // ignored, so the page still renders without the override.
          ctx.setContextOverride(Context.OverrideType.valueOf(_contextOverride));
        } catch (Exception e)
        {
          LogServiceFactory.getInstance().logInfo("Context override invalid: " + _contextOverride, e);
        }
      }

      if (StringUtil.notEmpty(_license))
      {
        try
        {
          // make sure this page licensed.
          LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(_license);
        } catch (Exception e)
        {
          // Any failure of the license check, not only an unlicensed result, becomes a
          // LicenseException carrying the localized license message.
          throw new LicenseException(licenseError, e);
        }
      }

      // Redirect to login when there is no context or no user, or when a guest hits a page whose
      // authentication attribute is "Y"; any other authentication value lets guests through here,
      // and checkAccess still applies afterwards.
      boolean skipPage = (ctx == null) || (ctx.getUser() == null) || (ctx.getUser().isGuest() && "Y".equalsIgnoreCase(_authentication));

      // An authentication value of "N" always wins and cancels the login redirect, even when there
      // is no context or no user.
      if ("N".equalsIgnoreCase(_authentication))
      {
        skipPage = false;
      }

      // When skipping, the nav item control is never built and checkAccess never runs, so
      // doStartTag and doEndTag must test _skipPage before touching _nic.
      if (skipPage)
      {
        HttpAuthUtil.sendLoginRedirect(request, response);
        _skipPage = true;
        return SKIP_BODY;
      }

      if (ctx != null)
      {
        if (_ctxId != null)
        {
          // The context is exposed under the ctxId attribute name when one is given, otherwise
          // under "bbContext".
          pageContext.setAttribute(_ctxId, ctx);
        } else
        {
          pageContext.setAttribute("bbContext", ctx);
        }
      }

      if (StringUtil.notEmpty(_navItem))
      {
        // The control is also stored in request scope so other tags in the same request can find
        // it under this attribute name.
        _nic = NavigationItemControl.createInstance(_navItem, request.getParameter("tab_id"));
        pageContext.setAttribute("blackboard.servlet.tags.data.ContextTag:NavigationItemControl", _nic, PageContext.REQUEST_SCOPE);
      } else
      {
        // Cleared explicitly so a pooled tag instance never keeps the control from an earlier
        // page.
        _nic = null;
      }

      checkAccess();
    } catch (BbSecurityException e)
    {
      // On an access failure a cross-course redirect, when one is available, is preferred over an
      // error; the error is thrown only when no URL is found or the redirect fails.
      String redirectUrl = CrossCourseNavHelper.getFailureRedirectUrl(request, null);
      if (redirectUrl != null)
      {
        try
        {
          response.sendRedirect(redirectUrl);
          _skipPage = true;
          return SKIP_BODY;
        } catch (IOException e1)
        {
          LogServiceFactory.getInstance().logError("Failed to redirect", e1);
        }
      }

      throw new JspTagException(e.getMessage(), e);
    } catch (LicenseException e)
    {
      throw new JspTagException(e);
    } catch (Exception e)
    {
      throw new JspTagException(defaultError, e);
    }

    // Flushing includes the body straight into the output, so the document start must already have
    // been written by doStartTag; without flushing the body is buffered and wrapped in doEndTag.
    return (isFlushingEnabled()) ? EVAL_BODY_INCLUDE : EVAL_BODY_BUFFERED;
  }

  private void track(NavigationItemControl nic, Context ctx, BreadcrumbBarRenderer breadcrumbRenderer)
  {
    // Ajax requests and pages with skipTracking set are never tracked.
    if (!_renderWidgets || _skipTracking)
    {
      return;
    }

    try
    {
      boolean isCourse = ctx.getCourse() != null;
      // A portal or sys_admin breadcrumb environment is counted as a page access even inside a
      // course.
      if (breadcrumbRenderer != null && ("portal".equals(breadcrumbRenderer.getEnvironment()) || "sys_admin".equals(breadcrumbRenderer.getEnvironment())))
      {
        isCourse = false;
      }

      TrackingEvent.Type type = TrackingEvent.Type.PAGE_ACCESS;

      if (isCourse)
      {
        type = TrackingEvent.Type.COURSE_ACCESS;
      }

      TrackingEventManagerFactory.getInstance().postWebTrackingEvent(_navItem, nic, ctx, pageContext, type);
    } catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Event tracking failure", e);
    }
  }

  /**
   * Adds the html snippet that loads the google analytics script, generated from its template.
   * 
   */
  private void setGoogleAnalyticsHtmlSnippet()
  {
    try
    {
      StringWriter writer = new StringWriter();
      RendererTemplate template = GoogleAnalyticsTemplateFactory.getInstance().loadTemplate("googleAnalyticsSnippet.vm");
      template.evaluate(writer);
      JspResourceIncludeUtil.getThreadInstance().addHtmlSnippet("google.analytics.script", writer.toString(), false);
    } catch (Exception e)
    {
      String msg = "Exception thrown while trying to generate Google Analytics Snippet. " + "HTML pages will NOT contain the analytics script.";

      // A missing or failing analytics template is logged only at debug level, and the page
      // renders without the script.
      LogServiceFactory.getInstance().logDebug(msg, e);
    }
  }

  /**
   * Adds the required js files and onload snippet for quick links
   */
  private void addQuickLinksSnippet()
  {
    JspResourceIncludeUtil jriu = JspResourceIncludeUtil.getThreadInstance();

    jriu.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js", "global");
    jriu.addJsFile("/javascript/ngui/lightbox.js", "global");
    jriu.addJsFile("/javascript/scriptaculous/effects.js", "global");
    jriu.addJsFile("/javascript/quick_links.js", "global");
    jriu.addOnLoadJsSnippet("quickLinks.createHelper();");
  }

  /**
   * An explicit title wins; the nav item label is used only when the title is empty.
   */
  protected String getPageSpecificTitle()
  {
    String pageTitle = _title;
    if (StringUtil.isEmpty(pageTitle) && (_nic != null))
    {
      pageTitle = _nic.getLabel();
    }

    return pageTitle;
  }

  /**
   * Same choice as getPageSpecificTitle, then formatted by TagUtil for display.
   */
  protected String getDisplayTitle()
  {
    String pageTitle = _title;
    if (StringUtil.isEmpty(pageTitle) && (_nic != null))
    {
      pageTitle = _nic.getLabel();
    }

    return TagUtil.getDisplayTitle(pageTitle);
  }
}
