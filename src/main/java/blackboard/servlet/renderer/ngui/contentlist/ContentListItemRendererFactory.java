/*
 * Picks the renderer for a single content list item. Individual-content display always gets an
 * IndividualContentItemRenderer. Otherwise the display mode decides: iconAndText and text share
 * ContentListItemRenderer and differ only in its third constructor argument, while icon gets
 * ContentListIconItemRenderer.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.data.ngui.ContentListItem;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.tags.ngui.contentlist.ContentListTag;

public class ContentListItemRendererFactory 
{
	public static Renderer getContentListItemRenderer(ContentListTag.DisplayMode displayMode,
			ContentListTag.Type type,
			ContentListItem item,
			boolean reorderable,
			boolean displayIndividualContent)
	{
		// This stays null, and null is returned, when displayMode matches none of the three cases.
		Renderer result=null;
		if(!displayIndividualContent)
		{
			switch (displayMode) 
			{
			case iconAndText:
				result=new ContentListItemRenderer(item,reorderable,true,type);
				break;
			case text:
				result=new ContentListItemRenderer(item,reorderable,false,type);
				break;
			case icon:
				result=new ContentListIconItemRenderer(item, reorderable);
				break;
			}
		}
		else
		{
			result=new IndividualContentItemRenderer(item, reorderable);
		}
		return result;
	}
}
