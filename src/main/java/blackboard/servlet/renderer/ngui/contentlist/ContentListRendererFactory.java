/*
 * Chooses the outer renderer for a content list from how it should be displayed.
 * Individual-content display takes priority, and displayMode is then never read. Otherwise text
 * and iconAndText both use ContentListRenderer, and icon uses ContentListIconRenderer.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.tags.ngui.contentlist.ContentListTag;

import java.util.List;
import java.util.Map;

public class ContentListRendererFactory {
	public static Renderer getContentListRenderer(String listId, ContentListTag.DisplayMode displayMode, ContentListTag.Type type,
			List<Renderer> itemRenderers, boolean reorderable, String reorderType,
			String emptyMsg, Map<String,String> itemIdToNameMap, boolean displayIndividualContent,
			String listOptionHeaderTopHtml, String listOptionHeaderBotHtml, String listActionBarTopHtml,
			String listActionBarBottomHtml, boolean isPaged, String listOptionsTopHtml, String listOptionsBotHtml,
			String editPagingBotHtml, String editPagingTopHtml, String cssClass) {
		// Null is returned if displayMode matches no case.
		Renderer result = null;
		if(!displayIndividualContent) {
			switch (displayMode) {
			case iconAndText:
				// Both text modes build identical renderers. The mode itself reaches the template
				// as the displayMode parameter.
				result = new ContentListRenderer(listId, itemRenderers, reorderable,
						reorderType, emptyMsg, itemIdToNameMap, displayMode, type,
						listOptionHeaderTopHtml, listOptionHeaderBotHtml,listActionBarTopHtml,listActionBarBottomHtml,
						 isPaged, listOptionsTopHtml, listOptionsBotHtml, editPagingBotHtml,
							editPagingTopHtml, cssClass);
				break;
			case text:
				result = new ContentListRenderer(listId, itemRenderers, reorderable,
						reorderType, emptyMsg, itemIdToNameMap, displayMode, type,
						listOptionHeaderTopHtml, listOptionHeaderBotHtml, listActionBarTopHtml, listActionBarBottomHtml,
						isPaged, listOptionsTopHtml, listOptionsBotHtml, editPagingBotHtml,
						editPagingTopHtml, cssClass);
				break;
			case icon:
				// The icon renderer gets only the first six settings. The type, header, action
				// bar, list option, paging and cssClass arguments are dropped in this mode.
				result = new ContentListIconRenderer(listId, itemRenderers, reorderable,
						reorderType, emptyMsg, itemIdToNameMap);
				break;
			}
		}
		else 
		{
			// Only the item renderers and the empty message are used here.
			result = new IndividualContentRenderer(itemRenderers, emptyMsg);
		}
		return result;
	}
}
