package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * The simple html component rendering for ActionControlBar, likes buttons,image links and etc
 *
 */

public class SimpleActionControlBarComponentRenderer extends BaseRenderer
{
	//html
	protected String _bodyHtml = null;
	
	//associated css class
	protected String _cssClass = "secondaryButton";
	
	//dynamic attributes in the element
	protected String _dynamicAttr = null;
	
	//Decide if the css class in the parameter replaces the default css class instead of following it
	protected boolean _renderFirst;

	/**
	 * The public constructor
	 * 
	 * @param bodyHtml the UI part in the action bar
	 * @param cssClass If specified, will be rendered after the default css class, or instead of it when renderFirst is true
	 * @param dynamicAttr attributes which need to be added to this component
	 * @param renderFirst If true, the parameter cssClass replaces the default css class
	 */
	public SimpleActionControlBarComponentRenderer(String bodyHtml, String cssClass, String dynamicAttr, boolean renderFirst)
	{
		// bodyHtml and dynamicAttr are raw markup inserted by the template, and either may be
		// null.
		_bodyHtml = bodyHtml;
		_dynamicAttr = dynamicAttr;
		_renderFirst = renderFirst;
		// For example, cssClass "foo" gives "secondaryButton foo", or just "foo" when renderFirst
		// is true. A null or empty cssClass keeps "secondaryButton".
		if(StringUtil.notEmpty(cssClass))
		{
			
			if(_renderFirst)
			{
				_cssClass = cssClass;
			}
			else
			{
				_cssClass += " " + cssClass;
			}
		}
	}
	
    @Override
    public void render(Writer w)
	{
    	RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/simpleActionControlBarComponent.vm");
		template.setParameter("bodyHtml", _bodyHtml);
		template.setParameter("cssClass", _cssClass);
		template.setParameter("dynamicAttr", _dynamicAttr);
		
		template.evaluate(w);
	   	
	}
	
	public boolean isRenderFirst()
	{
		return _renderFirst;
	}

	/**
	 * The class has already been built in the constructor, so changing this flag afterwards does
	 * not change _cssClass.
	 */
	public void setRenderFirst(boolean renderFirst)
	{
		_renderFirst = renderFirst;
	}
}
