/*
 * Renders a page title bar by passing a heading and ready-made action-item markup to a template.
 * The constructor stores both, and render hands them over unchanged.
 */
package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 *  A renderer for the page title bar with an action menu.
 */
public class PageTitleBarActionMenuRenderer extends BaseRenderer {

	
	private String _heading;
		
	/** markup of a palette action menu item */
	private String _paletteActionItemHtml;
	
	/**
	 * Both values are stored as given, null included, and are read only by render.
	 */
	public PageTitleBarActionMenuRenderer(String heading, String paletteActionItemHtml) {
		_heading = heading;
		_paletteActionItemHtml = paletteActionItemHtml;
	}
	

    @Override
    public void render(Writer w) 
	{
    	RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("actionmenu/pageTitleBarActionMenu.vm");
		
		template.setParameter("heading", _heading);
		template.setParameter("paletteActionItemHtml", _paletteActionItemHtml);

		template.evaluate(w);
    	
	}

}
