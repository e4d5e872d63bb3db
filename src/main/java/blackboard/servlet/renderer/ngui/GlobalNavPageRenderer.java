package blackboard.servlet.renderer.ngui;

import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.context.impl.ContextImpl;
import blackboard.platform.ultra.UltraUiManager;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.CachingRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderinghook.RenderingHookKey;
import blackboard.servlet.renderinghook.RenderingHookUtil;
import blackboard.util.StringUtil;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * Renderer for the global nav page. Define two cached renderers to be used to construct the final HTML, and an optional
 * Renderer for content and a streaming method as well to define other parameters. Note that the nav and menu renders
 * are assumed to be cached.
 * 
 */
public class GlobalNavPageRenderer extends BaseRenderer
{
  private static final String GLOBAL_NAV_PAGE_HOOK = "globalNavPageHook";

  private static final String GLOBAL_NAV_PAGE_CONTENT = "globalNavPageContent";

  private static final String GLOBAL_NAV = "globalNav";

  private static final String GLOBAL_NAV_MENU = "globalNavMenu";

  private final CachingRenderer _navRenderer;

  private final CachingRenderer _menuRenderer;

  private final Optional<Renderer> _contentRenderer;

  /**
   * Holds the context override that was in place before rendering, so it can be restored
   * afterwards.
   */
  private Context.OverrideType _existingCtxOverride = null;

  public GlobalNavPageRenderer(CachingRenderer navRenderer, CachingRenderer menuRenderer, Optional<Renderer> contentRenderer)
  {
    _navRenderer = Preconditions.checkNotNull(navRenderer);
    _menuRenderer = Preconditions.checkNotNull(menuRenderer);
    _contentRenderer = Preconditions.checkNotNull(contentRenderer);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void render(Writer w)
    throws IOException
  {
    Preconditions.checkNotNull(w);
    try
    {
      // The override must be in place before the nav renders, because it decides the entitlements
      // used in the render; finally always restores it.
      startUpdateContext();
      RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/globalNavPage.vm");

      renderGlobalNav(template);

      if (_contentRenderer.isPresent())
      {
        // The content renders while the global nav override is still in force.
        template.setParameter(GLOBAL_NAV_PAGE_CONTENT, _contentRenderer.get().render());
      }

      // the global nav hook is put here instead of the nav renderer
      // since we need it only when rendering an actual page
      template.setParameter(GLOBAL_NAV_PAGE_HOOK, getHookContent());
      template.evaluate(w);
    }
    finally
    {
      endUpdateContext();
    }
  }

  /**
   * Renders the start of the global nav page in streaming mode: the main global nav layout, so that content can be
   * rendered in between. The rest of the page, including the hook content, is rendered by {@link #renderEnd(Writer)},
   * which also restores the context.
   * 
   * @param w
   * @throws IOException
   */
  public void renderStart(Writer w)
    throws IOException
  {
    Preconditions.checkNotNull(w);
    // The override stays active after a normal return so content can render inside the nav area;
    // only on failure is it restored here, and otherwise renderEnd must be called.
    try
    {
      startUpdateContext();
      RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/globalNavPage-start.vm");

      renderGlobalNav(template);

      template.evaluate(w);
    }
    catch (Exception e)
    {
      endUpdateContext();
      throw e;
    }
  }

  /**
   * Finishes up the streaming rendering by closing the page and injecting the hook content.
   * 
   * @param w
   */
  public void renderEnd(Writer w)
  {
    Preconditions.checkNotNull(w);
    try
    {
      RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/globalNavPage-end.vm");

      template.setParameter(GLOBAL_NAV_PAGE_HOOK, getHookContent());
      template.evaluate(w);
    }
    finally
    {
      // Restores the override saved by renderStart, even when the end template fails.
      endUpdateContext();
    }
  }

  /**
   * The nav and menu are set only when the nav renders non-empty; an empty nav leaves both out.
   */
  private void renderGlobalNav(RendererTemplate streamDispatcher)
    throws IOException
  {
    String navContent = _navRenderer.render();

    if (StringUtil.notEmpty(navContent))
    {
      // the classic global nav is left out when the Ultra UI is enabled
      if (!(((UltraUiManager) UltraUiManager.Factory.getInstance()).isUltraUiEnabled()))
      {
        streamDispatcher.setParameter(GLOBAL_NAV, navContent);
      }

      // the menu is set regardless of the Ultra UI
      streamDispatcher.setParameter(GLOBAL_NAV_MENU, _menuRenderer.cachedRenderBySession());
    }
  }

  /**
   * Joins the three hook contents, each followed by a newline; when the Ultra UI is on it returns
   * an empty string.
   */
  private String getHookContent()
  {

    StringBuilder sb = new StringBuilder();
    // we don't want for these hooks to show up in ultra
    if (!(((UltraUiManager) UltraUiManager.Factory.getInstance()).isUltraUiEnabled()))
    {
      for (RenderingHookKey key : Arrays.asList(RenderingHookKey.TopFrame, RenderingHookKey.Frameset,
          RenderingHookKey.GlobalNavPage))
      {
        sb.append(RenderingHookUtil.getContent(key));
        sb.append("\n");
      }
    }
    return sb.toString();
  }

  /**
   * Switches the context override to the global nav area, remembering the previous override.
   */
  private void startUpdateContext()
  {
    Context currCtx = ContextManagerFactory.getInstance().getContext();
    // The saved override may be null; the same null is then restored.
    _existingCtxOverride = currCtx.getContextOverride();

    updateContextOverride(Context.OverrideType.GLOBAL_NAV_AREA);
  }

  /**
   * Restores the previous context override.
   */
  private void endUpdateContext()
  {
    updateContextOverride(_existingCtxOverride);
  }

  /**
   * Entitlements are reset after each override change, because they depend on the override and
   * would stay stale otherwise. The cast requires the context to be a ContextImpl.
   */
  private void updateContextOverride(Context.OverrideType ctxOverride)
  {
    Context currCtx = ContextManagerFactory.getInstance().getContext();
    currCtx.setContextOverride(ctxOverride);
    ContextImpl context = (ContextImpl) currCtx;
    context.resetEntitlements();
  }
}
