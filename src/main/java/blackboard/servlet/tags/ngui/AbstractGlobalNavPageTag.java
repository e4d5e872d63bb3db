package blackboard.servlet.tags.ngui;

import blackboard.base.NameValue;
import blackboard.platform.branding.BrandingUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.GlobalNavMenuRenderer;
import blackboard.servlet.renderer.ngui.GlobalNavPageRenderer;
import blackboard.servlet.renderer.ngui.GlobalNavRenderer;

import com.google.common.base.Optional;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;

/**
 * The abstract global navigation page tag sets up the global nav portion of the page.
 */
public abstract class AbstractGlobalNavPageTag
    extends BasePageTag
{
  private static final long serialVersionUID = 2804237110101036171L;

  private final static String RESIZE_JS_BLOCK = "<script type='text/javascript'>globalNavigation.init(); Event.observe(window, 'resize', globalNavigation.onResize);</script>";

  private static final String JS_GROUP = "global_nav";

  /**
   * This flag is true to output the global navigation, false to not output it and output only the
   * content bounded by the tag.
   * 
   * <p>
   * When using this with Nitro use the following el "$!{action.getMethod('getComponentAttribute',
   * 'globalNavigation')}"
   */
  private boolean _globalNav = true;

  /**
   * Variable name the global navigation flag can be passed in as a URL parameter.
   * 
   * <p>
   * This overrides the default setting in {@link #_globalNav} and is overridden by
   * {@link #setGlobalNavigation(boolean)}
   */
  public static final String GLOBAL_NAVIGATION = "globalNavigation";

  /**
   * The page start is written straight away only when flushing is on and global nav is shown; the
   * content setup always runs.
   */
  protected void doSetupPage()
      throws JspException
  {
    try
    {
      // This must decide the same way as doFinishPage, or renderStart and renderEnd would not pair
      // up.
      if(isFlushingEnabled() && outputGlobalNavigation())
      {
        GlobalNavPageRenderer learnPageRenderer = getPageRenderer();

        learnPageRenderer.renderStart(pageContext.getOut());
      }
      doSetupContent();
    }
    catch(IOException e)
    {
      throw new JspException(e);
    }
  }

  @SuppressWarnings("deprecation")
  protected Renderer doFinishPage(String bodyContents)
      throws JspException
  {
    // The content is finished before any navigation rendering so it can be wrapped by the page
    // renderer.
    final Renderer content = doFinishContent(bodyContents);

    if(outputGlobalNavigation())
    {
      final GlobalNavPageRenderer pageRenderer = getPageRenderer(Optional.fromNullable(content));

      // With flushing, the end is written here and null is returned, so the caller writes nothing
      // more. Without flushing, the whole wrapped renderer is returned for the caller to output.
      // Either way the same JS and CSS resources are registered.
      if(isFlushingEnabled())
      {
        pageRenderer.renderEnd(pageContext.getOut());
        addResizeJsBlock();
        addJsResources();
        addGlobalNavCss();
        return null;
      }
      else
      {
        // with the old page structure, we don't want the page to be flushed. So we send
        // back the renderer instead for the page tag to output.
        addResizeJsBlock();
        addJsResources();
        addGlobalNavCss();
        return pageRenderer;
      }
    }
    else
    {
      return content;
    }
  }

  private GlobalNavPageRenderer getPageRenderer()
  {
    return getPageRenderer(Optional.<Renderer> absent());
  }

  private GlobalNavPageRenderer getPageRenderer(Optional<Renderer> contentRenderer)
  {
    // top nav is a birds eye view of all the courses, references to breadcrumb
    // and the primary courses nav
    GlobalNavRenderer topNavRenderer = new GlobalNavRenderer(pageContext);
    // load the menu renderer for courses and organizations nav
    // this handles scroll and transforms to hover menu later
    GlobalNavMenuRenderer globalNavMenuRenderer = new GlobalNavMenuRenderer(pageContext);

    return new GlobalNavPageRenderer(topNavRenderer, globalNavMenuRenderer, contentRenderer);
  }

  private void addResizeJsBlock()
  {
  	// The resize handler is registered only outside the Ultra UI, while the other resources are
  	// added in both cases.
  	if (!UltraUiManager.Factory.getInstance().isUltraUiEnabled())
  	{
      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      resourceIncludeUtil.addJsBlock(RESIZE_JS_BLOCK);
  	}
  }

  @SuppressWarnings("deprecation")
  private void addGlobalNavCss()
  {
    final NameValue globalNavCssLoc = BrandingUtil.getAppNavCssUrl();
    final String themeCss = globalNavCssLoc.getName();
    final String globalNavCss = globalNavCssLoc.getValue();

    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    // The global nav CSS is ordered after the theme CSS so that its rules take precedence.
    resourceIncludeUtil.addCssFileAfterAnother(globalNavCss, themeCss);
  }

  private void addJsResources()
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    resourceIncludeUtil.addJsFile("/javascript/dwr/engine.js");
    resourceIncludeUtil.addJsFile("/javascript/dwr/util.js");
    resourceIncludeUtil.addJsFile("/webapps/portal/global_nav_menu.js", JS_GROUP);
    resourceIncludeUtil.addJsFile("dwr_open/interface/UserDWRFacade.js");
  }

  /**
   * Should the global navigation be output for this page.
   * 
   * <p>
   * The output of the global navigation is determined by an and between this property and a request
   * parameter found at {@link #GLOBAL_NAVIGATION}.
   * 
   * @return The flag for output of global navigation.
   */
  private boolean outputGlobalNavigation()
  {
    // we need to be able to pass the global navigation flag via URL and page.

    // check if it was passed in as a parameter because we want to override whatever was in the
    // request.
    final ServletRequest request = this.pageContext.getRequest();
    // A request parameter beats a request attribute, and a missing attribute defaults to true. Any
    // value other than "true", ignoring case, counts as false.
    final String globalNavStr = request.getParameter(GLOBAL_NAVIGATION);

    boolean globalNav;

    if(null == globalNavStr)
    {
      // 1. if someone used the nitro component to set it the attribute will already in the request,
      // so check if
      // an existing attribute exists.
      Boolean tmp = (Boolean) request.getAttribute(GLOBAL_NAVIGATION);

      // 2. if no attribute exists, default to true.
      globalNav = (null == tmp ? true : tmp.booleanValue());
    }
    else
    {
      globalNav = Boolean.valueOf(globalNavStr);
    }

    // if either of them was false return false.
    return getGlobalNavigation() && globalNav;
  }

  /**
   * The flag for the output of the global navigation.
   * 
   * <p>
   * Default is true.
   * 
   * <p>
   * When using this with Nitro use the following el "$!{action.getMethod('getComponentAttribute',
   * 'globalNavigation')}"
   * 
   * @param outputGlobalNav True to output the global navigation, false to not (default is true).
   */
  public void setGlobalNavigation(boolean outputGlobalNav)
  {
    _globalNav = outputGlobalNav;
  }

  public void reset()
  {
    super.reset();
    // Tag instances can be pooled, so the flag must go back to its default of true.
    _globalNav = true;
  }

  /**
   * See {@link #setGlobalNavigation(boolean)} for details.
   * 
   * @return True to output the global navigation, false to not (default is true).
   */
  protected boolean getGlobalNavigation()
  {
    return _globalNav;
  }

  protected abstract void doSetupContent()
      throws JspException;
  protected abstract Renderer doFinishContent(String bodyContents)
      throws JspException;
}
