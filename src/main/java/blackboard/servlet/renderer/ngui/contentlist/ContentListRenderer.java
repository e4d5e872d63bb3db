/*
 * Renders a whole content list through the content-list/contentList.vm template. The constructor
 * captures the list settings and the precomputed HTML fragments for headers, action bars, list
 * options and paging, and decides once whether the list is empty. render then renders each item
 * renderer to a string. It passes those strings and the settings to the template as parameters and
 * evaluates the template into the given writer.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.contentlist.ContentListTag;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentListRenderer extends BaseRenderer 
{
	/**
	 * The caller's list is kept by reference, not copied, so render iterates whatever the list
	 * holds when it runs.
	 */
	private final List<Renderer> _contentListItemRenderers;
	/**
	 * Set only in the constructor: true when the item list is null or has no entries. It alone
	 * decides whether render touches the list, so a null list is never iterated.
	 */
	private boolean _isEmpty;
	private boolean _reorderable;
	private boolean _isPaged;
	private final String _reorderType;
	private final String _emptyMsg;
	private final String _displayMode;
	private final String _type;
	private final String _cssClass;
	private final Map<String,String> _itemIdToNameMap;
	private final String _listActionBarTopHtml;
	private final String _listActionBarBottomHtml;
	private final String _listOptionHeaderTopHtml;
	private final String _listOptionHeaderBotHtml;
	private final String _listOptionsTopHtml;
	private final String _listOptionsBotHtml;
	private final String _editPagingBotHtml;
	private final String _editPagingTopHtml;
	private final String _listId;
	
	public ContentListRenderer(String listId, List<Renderer> contentListItemRenderers,boolean reorderable,String reorderType,String emptyMsg,Map<String,String> itemIdToNameMap,
			ContentListTag.DisplayMode displayMode, ContentListTag.Type type,String listOptionHeaderTopHtml,String listOptionHeaderBotHtml,
			String listActionBarTopHtml, String listActionBarBottomHtml, boolean isPaged, String listOptionsTopHtml,
			String listOptionsBotHtml, String editPagingBotHtml, String editPagingTopHtml, String cssClass) 
	{
		_contentListItemRenderers = contentListItemRenderers;
		_reorderable=reorderable;
		_isEmpty=false;
		_isPaged = isPaged;
		if(_contentListItemRenderers==null || _contentListItemRenderers.size()==0)
		{
			_isEmpty=true;
		}
		_itemIdToNameMap=itemIdToNameMap;
		_emptyMsg=emptyMsg;
		_reorderType=reorderType;
		// Enum names are stored as strings for the template, and a null displayMode or type throws
		// NullPointerException here.
		_displayMode=displayMode.name();
		_type=type.name();
		_listOptionsTopHtml=listOptionsTopHtml;
		_listOptionsBotHtml=listOptionsBotHtml;
		_editPagingBotHtml=editPagingBotHtml;
		_editPagingTopHtml=editPagingTopHtml;
		_listOptionHeaderTopHtml=listOptionHeaderTopHtml;
		_listOptionHeaderBotHtml=listOptionHeaderBotHtml;
		_listActionBarTopHtml=listActionBarTopHtml;
		_listActionBarBottomHtml=listActionBarBottomHtml;
		_listId=listId;
		_cssClass = cssClass;
	}
	
	
	
	
	public void render(Writer w) throws IOException 
	{
		RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("content-list/contentList.vm");
		template.setParameter("isEmpty", _isEmpty);
		if(_isEmpty)
		{
			// The empty message reaches the template only when there are no items.
			template.setParameter("emptyMsg", _emptyMsg);
		}
		template.setParameter("reorderable", _reorderable);
		template.setParameter("reorderType", _reorderType);
		template.setParameter("displayMode", _displayMode);
		template.setParameter("type", _type);
		template.setParameter("id", _listId);
		template.setParameter("isPaged", _isPaged);
	 
		
		// A null map leaves the parameter unset instead of passing null.
		if(_itemIdToNameMap!=null)
		{
			template.setParameter("itemIdToNameMap", _itemIdToNameMap);
		}
		
		if(!_isEmpty)
		{
			// Holds one HTML string per item renderer, in the list's iteration order. For example,
			// three item renderers give three strings in the same order.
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
		template.setParameter("cssClass", _cssClass);
		// The bottom paging HTML goes under the name editPagingHtml, while the top one has its own
		// Top-suffixed name.
		template.setParameter("editPagingHtml", _editPagingBotHtml);
		template.setParameter("editPagingTopHtml", _editPagingTopHtml);
		
		//add these so the renderer can check if a component is active/displayed or not.
		if (StringUtil.notEmpty(_listOptionsTopHtml)) {
			template.setParameter("topListOptionsHtml", _listOptionsTopHtml);
		}
		if (StringUtil.notEmpty(_listOptionsBotHtml)) {
			template.setParameter("bottomListOptionsHtml", _listOptionsBotHtml);
		}
		// Unlike the list options above, these four fragments are passed as given, even when null
		// or empty.
		template.setParameter("listOptionHeaderTopHtml", _listOptionHeaderTopHtml);
		template.setParameter("listOptionHeaderBotHtml", _listOptionHeaderBotHtml);
		template.setParameter("topListActionBarHtml", _listActionBarTopHtml);
		template.setParameter("bottomListActionBarHtml", _listActionBarBottomHtml);

		
		// Every parameter must be set before this call, which writes the finished list markup to
		// w.
		template.evaluate(w);
	}
	
	
	
}
