/*
 * Renders one item of the icon-style content list. The constructor copies the item's values into
 * final fields, and render hands them to the icon item template. Optional string values are passed
 * only when they are not empty, so the template finds them unset rather than blank. The title,
 * body HTML and the two flags are always passed.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.data.ngui.ContentListItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders a single item for the icon version of contentListRenderer
 */
public class ContentListIconItemRenderer extends BaseRenderer
{
  private final String _iconUrl;
  private final String _title;
  private final String _url;
  private final String _id;
  private final String _titleColor;
  private final String _bodyHtml;
  private final String _contextMenuHtml;
  private final boolean _reorderable;
  private final boolean _isNewWindow;
  private final String _courseLinkIcon;
  private final String _iconOverlayUrl;
  private final String _iconOverlayAlt;
  private final String _axScoreIndElem;


  /**
   * @param item - pojo that defines values of the content
   * @param reorderable - whether or not the list is drag-and-drop reorderable
   */
  public ContentListIconItemRenderer(ContentListItem item, boolean reorderable)
  {
    // Values are read from the item once, here, so later changes to the item are not picked up. A
    // null item throws NullPointerException at this first getter.
    _iconUrl = item.getIconUrl();
    _title = item.getTitle();
    _url = item.getUrl();
    _id = item.getId();
    _titleColor = item.getTitleColor();
    _bodyHtml = item.getBodyContents();
    _contextMenuHtml = item.getContextMenuHtml();
    // The reorderable flag comes from the caller, not from the item.
    _reorderable = reorderable;
    _isNewWindow = item.isNewWindow();
    _courseLinkIcon = item.getCourseLinkIcon();
    _iconOverlayUrl = item.getIconOverlayUrl();
    _iconOverlayAlt = item.getIconOverlayAlt();
    _axScoreIndElem = item.getAxScoreIndElem();

  }

  /**
   * Writes the template after filling in its parameters.
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("content-list/contentListIconItem.vm");


    // The title is set unconditionally, even when it is null or empty.
    template.setParameter("title", _title);

    //set our options
    if (StringUtil.notEmpty(_id))
    {
      // Each optional value is passed only when StringUtil.notEmpty accepts it. Otherwise the
      // parameter stays unset, and the template can test for its presence.
      template.setParameter("id", _id);
    }
    if (StringUtil.notEmpty(_url))
    {
      template.setParameter("url", _url);
    }
    if (StringUtil.notEmpty(_titleColor))
    {
      template.setParameter("titleColor", _titleColor);
    }
    if (StringUtil.notEmpty(_iconUrl))
    {
      template.setParameter("iconUrl",  _iconUrl);
    }
    if (StringUtil.notEmpty(_iconOverlayUrl))
    {
        template.setParameter("iconOverlayUrl", _iconOverlayUrl);
    }
    if (StringUtil.notEmpty(_iconOverlayAlt))
    {
        template.setParameter("iconOverlayAlt", _iconOverlayAlt);
    }

    if (StringUtil.notEmpty(_courseLinkIcon))
    {
      template.setParameter("courseLinkIcon", _courseLinkIcon);
    }
    // Body HTML is passed even when empty, unlike the context menu HTML that follows it.
    template.setParameter("bodyHtml",  _bodyHtml);
    if (StringUtil.notEmpty(_contextMenuHtml))
    {
      template.setParameter("contextMenuHtml", _contextMenuHtml);
    }
    // Both flags are always set, so the template gets an explicit false rather than an unset
    // value.
    template.setParameter("isNewWindow", _isNewWindow);
    template.setParameter("reorderable", _reorderable);

    if(StringUtil.notEmpty(_axScoreIndElem))
    {
      template.setParameter("axScoreIndElem", _axScoreIndElem);
    }

    template.evaluate(w);
  }
}
