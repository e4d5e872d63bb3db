/*
 * Assembles a full page from prerendered HTML fragments through the page/genericPage.vm template.
 * The constructor only stores its inputs, turning a null pre-body or post-body into an empty
 * string, and render passes them on. Six of the fragments and class names reach the template only
 * when they are non-empty, so in that case they are absent rather than blank. The body, breadcrumb
 * bar, header, drawer, pre-body, post-body and the three flags are always set.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Used to render BlackboardPage Tags
 */


public class GenericPageRenderer extends BaseRenderer
{
  private final String _breadcrumbBarHtml;
  private final String _pageTabsHtml;
  private final String _pageHeaderHtml;
  private final String _inlineReceiptHtml;
  private final String _actionControlBarHtml;
  private final String _bodyHtml;
  private final String _preBodyHtml;
  private final String _postBodyHtml;
  private final String _pageClass;
  private final String _containerClass;
  private final boolean _wrapper;
  private final boolean _hasFullActionBar;
  private final String _drawerHtml;
  private final String _copyrightHtml;
  private final boolean _lightbox;
  
  public GenericPageRenderer(String bodyHtml, 
                             String breadcrumbBarHtml,
                             String pageTabsHtml,
                             String pageHeaderHtml, 
                             String inlineReceiptHtml,
                             String actionControlBarHtml,
                             String drawerHtml,
                             String copyrightHtml,
                             String pageClass, 
                             String containerClass, 
                             boolean wrapper,
                             boolean hasFullActionBar,
                             boolean lightbox,
                             String preBody,
                             String postBody)
  {
    _bodyHtml = bodyHtml;
    _breadcrumbBarHtml = breadcrumbBarHtml;
    _pageTabsHtml = pageTabsHtml;
    _pageHeaderHtml = pageHeaderHtml;
    _inlineReceiptHtml = inlineReceiptHtml;
    _actionControlBarHtml = actionControlBarHtml;
    _pageClass = pageClass;
    _wrapper = wrapper;
    _containerClass = containerClass;
    _hasFullActionBar = hasFullActionBar;
    _drawerHtml = drawerHtml;
    _copyrightHtml = copyrightHtml;
    _lightbox = lightbox;
    // Only these two fragments get a default; any other string argument may stay null.
    _preBodyHtml = preBody == null ? "" : preBody;
    _postBodyHtml = postBody == null ? "" : postBody;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/genericPage.vm");
    // These six parameters are set even when their values are null or empty.
    template.setParameter("breadcrumbBarHtml", _breadcrumbBarHtml);
    template.setParameter("pageHeaderHtml", _pageHeaderHtml);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("preBodyHtml", _preBodyHtml);
    template.setParameter("postBodyHtml", _postBodyHtml);
    template.setParameter("drawerHtml", _drawerHtml);

    // For example, a pageTabsHtml of "" or null sets no pageTabsHtml parameter, so the template
    // receives no such parameter at all.
    if (StringUtil.notEmpty(_pageTabsHtml))
    {
      template.setParameter("pageTabsHtml", _pageTabsHtml);
    }

    if (StringUtil.notEmpty(_copyrightHtml))
    {
      template.setParameter("copyrightHtml", _copyrightHtml);
    }

    if (StringUtil.notEmpty(_inlineReceiptHtml))
    {
      template.setParameter("inlineReceiptHtml", _inlineReceiptHtml);
    }

    if (StringUtil.notEmpty(_actionControlBarHtml))
    {
      template.setParameter("actionControlBarHtml", _actionControlBarHtml);
    }

    if (StringUtil.notEmpty(_pageClass))
    {
      template.setParameter("pageClass", _pageClass);
    }

    if (StringUtil.notEmpty(_containerClass))
    {
      template.setParameter("containerClass", _containerClass);
    }

    // The three flags are always set, so a false value is passed explicitly.
    template.setParameter("wrapper", _wrapper);
    template.setParameter("hasFullActionBar", _hasFullActionBar);
    template.setParameter("isLightbox", _lightbox);



    template.evaluate(w);
  }
}
