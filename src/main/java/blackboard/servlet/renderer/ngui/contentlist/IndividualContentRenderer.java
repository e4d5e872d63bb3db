/*
 * Renders the outer container for individual-content display through
 * content-list/individualContent.vm, from already-built item renderers and an empty-list message.
 * Emptiness is decided in the constructor. render passes either the empty message or each item's
 * rendered HTML, then evaluates the template into the writer.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndividualContentRenderer extends BaseRenderer 
{
	private final List<Renderer> _contentListItemRenderers;
	private boolean _isEmpty;
	private final String _emptyMsg;
	
	public IndividualContentRenderer(List<Renderer> contentListItemRenderers,String emptyMsg) 
	{
		_contentListItemRenderers = contentListItemRenderers;
		_isEmpty=false;
		// A null list counts as empty, so render never iterates it.
		if(_contentListItemRenderers==null || _contentListItemRenderers.size()==0)
		{
			_isEmpty=true;
		}
		_emptyMsg=emptyMsg;
	}

	public void render(Writer w) throws IOException 
	{
		RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("content-list/individualContent.vm");
		template.setParameter("isEmpty", _isEmpty);
		if(_isEmpty)
		{
			template.setParameter("emptyMsg", _emptyMsg);
		}
		if(!_isEmpty)
		{
			// Each item renderer's output is collected in list order, one string per renderer.
			List<String> contentListItemsHtml = new ArrayList<String>();
			Iterator<Renderer> it = _contentListItemRenderers.iterator();
			while(it.hasNext())
			{
				Renderer renderer = it.next();
				contentListItemsHtml.add(renderer.render());
			}
			if(contentListItemsHtml.size()>0)
			{
				template.setParameter("contentListItemsHtml", contentListItemsHtml);
			}
		}
		
		template.evaluate(w);
	}
	
	
	
}
