/*
 * Renders a button tied to a panel. The constructor copies every field from the bean once, and
 * render passes those copies to a template. A null bean leaves each field at its empty-string or
 * false default.
 */
package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.servlet.data.ngui.ActionPanelButtonBean;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders a button associated with a panel.
 */
public class ActionPanelButtonRenderer extends BaseRenderer
{
	private String _id = "";
	
	private String _title = "";
	
	private String _jsFunction = "";
	
	private String _type = "";
	
	private String _altText = "";
	
	private String _panelId = "";
	
	/**
	 * Passed to the template unchanged as defaultOpen. It stays false when no bean was given.
	 */
	private boolean _defaultOpen = false;
	
	/**
	 * The constructor.
	 * 
	 * @param actionPanelButtonBean The data bean for the panel button.
	 * 
	 */
	public ActionPanelButtonRenderer(ActionPanelButtonBean actionPanelButtonBean)
	{
		// With a non-null bean, each getter's result replaces the default as returned, so a getter
		// returning null overwrites the empty-string default with null.
		if(actionPanelButtonBean != null)
		{
			_id = actionPanelButtonBean.getId();
			_title = actionPanelButtonBean.getTitle();
			_jsFunction = actionPanelButtonBean.getJsFunction();
			_type = actionPanelButtonBean.getType();
			_altText = actionPanelButtonBean.getAltText();
			_panelId = actionPanelButtonBean.getPanelId();
			_defaultOpen = actionPanelButtonBean.isDefaultOpen();
		}
	}
	
    @Override
    public void render(Writer w)
	{
    	RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/actionPanelButton.vm");
		template.setParameter("id", _id);
		template.setParameter("title", _title);
		template.setParameter("jsFunction", _jsFunction);
		template.setParameter("type", _type);
		template.setParameter("panelId", _panelId);
		template.setParameter("defaultOpen", _defaultOpen);
		// Fall back to the title when no alt text is given
		if(StringUtil.notEmpty(_altText)){
			template.setParameter("altText", _altText);
		}
		else{
			template.setParameter("altText", _title);
		}
		
		template.evaluate(w);
	}
}
