/*
 * Renders one content item in individual-content form through the
 * content-list/individualContentItem.vm template. The constructor copies the values it needs out
 * of the ContentListItem, and render passes them to the template as parameters before evaluating
 * it into the writer.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.data.ngui.ContentListItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

public class IndividualContentItemRenderer extends BaseRenderer 
{
	private final String _title;
	private final String _url;
	private final String _titleColor;
	private final String _id;
	private final String _bodyHtml;
	private final boolean _reorderable;
	private final boolean _isNewWindow;
	private final String _alignmentPanelHtml;
	private final String _headerHtml;
	private final String _axScoreIndElem;

	/**
	 * The item must not be null. Each getter is called once here, and render never reads the item
	 * again.
	 */
	public IndividualContentItemRenderer(ContentListItem item, boolean reorderable) 
	{
		_title=item.getTitle();
		_url=item.getUrl();
		_titleColor=item.getTitleColor();
		_id=item.getId();
		_bodyHtml=item.getBodyContents();
		_reorderable=reorderable;
		_isNewWindow=item.isNewWindow();
		_alignmentPanelHtml=item.getAlignmentPanelHtml();
		_headerHtml=item.getHeaderHtml();
		_axScoreIndElem = item.getAxScoreIndElem();
	}

	public void render(Writer w) 
	{
		RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("content-list/individualContentItem.vm");
		// Title, body, new-window and reorderable values are always set, even when they are empty
		// or null.
		template.setParameter("title", _title);
		// Optional values are set only when StringUtil.notEmpty accepts them. An empty id, header,
		// URL, colour, alignment panel or score element leaves that parameter absent from the
		// template.
		if(StringUtil.notEmpty(_id))
		{
			template.setParameter("id", _id);
		}		
		template.setParameter("bodyHtml", _bodyHtml);
		if(StringUtil.notEmpty(_headerHtml))
		{
			template.setParameter("headerHtml", _headerHtml);
		}
		template.setParameter("isNewWindow", _isNewWindow);
		template.setParameter("reorderable", _reorderable);
		if(StringUtil.notEmpty(_url))
		{
			template.setParameter("url", _url);
		}
		if(StringUtil.notEmpty(_titleColor))
		{
			template.setParameter("titleColor", _titleColor);
		}
		if(StringUtil.notEmpty(_alignmentPanelHtml))
		{
			template.setParameter("alignmentPanelHtml", _alignmentPanelHtml);
		}
		if(StringUtil.notEmpty(_axScoreIndElem))
		{
			template.setParameter("axScoreIndElem", _axScoreIndElem);
		}
		template.evaluate(w);
	}
}
