/*
 * Page tag that assembles a full page from the body, the optional parts set up by
 * AbstractGlobalNavPageTag and its own tabs renderer. doFinishContent renders each part that is
 * present to HTML and returns a GenericPageRenderer built from them; it does not write output
 * itself. With the wrapper turned off, doSetupContent installs an inline receipt renderer.
 * Flushing is not supported, and reset restores the defaults before calling the superclass reset.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.branding.BrandingUtil;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.CopyrightRenderer;
import blackboard.servlet.renderer.ngui.GenericPageRenderer;
import blackboard.servlet.renderer.ngui.InlineReceiptRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRenderer;
import blackboard.servlet.renderer.ngui.PageTabsRendererDelegate;

import javax.servlet.jsp.JspException;

public class GenericPageTag extends AbstractGlobalNavPageTag implements
	PageTabsRendererDelegate {

	private static final long serialVersionUID = 2477280107912259104L;
	protected boolean _wrapper = true;
	protected boolean _lightbox = false;
	protected PageTabsRenderer _pageTabsRenderer;
	protected String _preBodyHtml = null;
	protected String _postBodyHtml = null;

	public void setWrapper(String wrapper) {
		// Only "true", in any letter case, keeps the wrapper; null or any other text turns it off.
		_wrapper = Boolean.parseBoolean(wrapper);
	}

	public void setLightbox(boolean lightbox) {
		_lightbox = lightbox;
	}

	protected boolean supportsFlushing() {
		return false;
	}

	public void setPageTabsRenderer(PageTabsRenderer pageTabsRenderer) {
		_pageTabsRenderer = pageTabsRenderer;
	}

	protected void doSetupContent() throws JspException {
		// without the page wrapper, receipts are rendered inline
		if (!_wrapper) {
			_inlineReceiptRenderer = new InlineReceiptRenderer(null);
		}
	}

	protected Renderer doFinishContent(String bodyContents)
			throws JspException {
		try {

			String inlineReceiptHtml = null;
			if (_inlineReceiptRenderer != null) {
				inlineReceiptHtml = _inlineReceiptRenderer.render();
			}

			String actionControlBarHtml = null;
			boolean hasFullActionBar = false;
			if (_actionControlBarRenderer != null) {
				actionControlBarHtml = _actionControlBarRenderer.render();
				hasFullActionBar = _actionControlBarRenderer.hasFullActionBar();
			}

			String breadcrumbBarHtml = "";
			if (_breadcrumbBarRenderer != null) {
				breadcrumbBarHtml = _breadcrumbBarRenderer.render();
			}

			String pageTabsHtml = null;
			if (_pageTabsRenderer != null) {
				pageTabsHtml = _pageTabsRenderer.render();
			}

			String pageHeaderHtml = "";
			if (_pageHeaderRenderer != null) {
				pageHeaderHtml = _pageHeaderRenderer.render();
			}

			String drawerHtml = "";
			if (_drawerRenderer != null) {
				drawerHtml = _drawerRenderer.render();
			}

			String copyrightHtml = null;
			if (_outputCopyright) {
				String themeName = BrandingUtil
						.getCurrentBrandThemeName(pageContext.getRequest());

				copyrightHtml = new CopyrightRenderer(themeName).render();
			}

			GenericPageRenderer renderer = new GenericPageRenderer(
					bodyContents, breadcrumbBarHtml, pageTabsHtml,
					pageHeaderHtml, inlineReceiptHtml, actionControlBarHtml,
					drawerHtml, copyrightHtml, _pageClass, _containerClass,
					_wrapper, hasFullActionBar, _lightbox, _preBodyHtml, _postBodyHtml);

			return renderer;
		} catch (Exception e) {
			throw new JspException(e);
		}
	}

	@Override
	public void reset() {
		_wrapper = true;
		_lightbox = false;
		_pageTabsRenderer = null;
		_preBodyHtml = null;
		_postBodyHtml = null;
		super.reset();
	}
}
