/*
 * Renders one item of the standard content list. The constructor copies the item's display values
 * into fields, along with the reorderable flag, icon flag and list type from the caller, and
 * render hands them to the content list item template. Optional strings are passed only when
 * StringUtil.notEmpty accepts them. The title, body HTML, flags, type name and a derived extra
 * style are always passed.
 */
package blackboard.servlet.renderer.ngui.contentlist;

import blackboard.servlet.data.ngui.ContentListItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.contentlist.ContentListTag;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * Renders a single item for the content list renderer
 */
public class ContentListItemRenderer extends BaseRenderer
{
  private final String _iconUrl;
  private final String _iconName;
  private final String _title;
  private final String _url;
  private final String _onClick;
  private final String _id;
  private final String _titleColor;
  private final String _bodyHtml;
  private final String _headerHtml;
  private final String _contextMenuHtml;
  private final boolean _reorderable;
  private final boolean _isNewWindow;
  private final boolean _displayIcon;
  private final String _oppositeSideHtml;
  private final String _htmlAfterTitle;
  private final String _optionElementHtml;
  /**
   * This default is always overwritten by the constructor with type.name(), so a null type throws
   * NullPointerException there.
   */
  private String _type = ContentListTag.Type.Content.name();
  private final String _titleSpanClass;
  private final String _detailsExtraStyle;
  private final String _alignmentPanelHtml;
  private final String _courseLinkIcon;
  private final boolean _showCollapseExpand;
  private final boolean _isCollapsed;
  private final String _iconOverlayUrl;
  private final String _iconOverlayAlt;
  private final boolean _isSampleContent;
  private final boolean _isAssociatedToolAvailable;
  private final String _axScoreIndElem;


  /**
   * Creates a new ContentListItemRenderer.
   *
   * @param item - pojo that defines values of the content
   * @param reorderable - if the list is reorderable or not
   * @param displayIcon - whether to display the icon
   * @param type - ContentListTag.Type
   */
  public ContentListItemRenderer(ContentListItem item, boolean reorderable, boolean displayIcon, ContentListTag.Type type)
  {
    // Every value is copied from the item once, here, so later changes to the item do not show. A
    // null item throws NullPointerException at this first getter.
    _iconUrl = item.getIconUrl();
    _iconName = item.getIconName();
    _title = item.getTitle();
    _url = item.getUrl();
    _onClick = item.getOnClick();
    _id = item.getId();
    _titleColor = item.getTitleColor();
    _bodyHtml = item.getBodyContents();
    _headerHtml = item.getHeaderHtml();
    _contextMenuHtml = item.getContextMenuHtml();
    _reorderable = reorderable;
    _isNewWindow = item.isNewWindow();
    _displayIcon = displayIcon;
    _oppositeSideHtml = item.getOppositeSideHtml();
    _htmlAfterTitle = item.getHtmlAfterTitle();
    _optionElementHtml = item.getOptionElementHtml();
    _alignmentPanelHtml = item.getAlignmentPanelHtml();
    // The type is stored by its enum name, so the template works with strings; for example,
    // ContentListTag.Type.Content becomes "Content".
    _type = type.name();
    _titleSpanClass = item.getTitleSpanClass();
    _courseLinkIcon = item.getCourseLinkIcon();
    _detailsExtraStyle = item.getDetailsExtraStyle();
    _showCollapseExpand = item.isShowCollapseExpand();
    _isCollapsed = item.isCollapsed();
    _iconOverlayUrl = item.getIconOverlayUrl();
    _iconOverlayAlt = item.getIconOverlayAlt();
    _isSampleContent = item.isSampleContent();
    _isAssociatedToolAvailable = item.isAssociatedToolAvailable();
    _axScoreIndElem = item.getAxScoreIndElem();
  }

  /**
   * Writes the template after filling in its parameters.
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("content-list/contentListItem.vm");

    // The title is set unconditionally, even when it is null or empty.
    template.setParameter("title", _title);

    //set our options
    if (StringUtil.notEmpty(_id))
    {
      // This value and each guarded parameter after it are left unset when empty, so the template
      // can test for their presence instead of checking for blanks.
      template.setParameter("id", _id);
    }
    if (StringUtil.notEmpty(_url))
    {
      template.setParameter("url", _url);
    }
    if (StringUtil.notEmpty(_onClick))
    {
      template.setParameter("onClick", _onClick);
    }
    if (StringUtil.notEmpty(_titleColor))
    {
      template.setParameter("titleColor", _titleColor);
    }
    if (StringUtil.notEmpty(_iconUrl))
    {
      template.setParameter("iconUrl", _iconUrl);
    }
    if (StringUtil.notEmpty(_iconName))
    {
      template.setParameter("iconName", _iconName);
    }
    if (StringUtil.notEmpty(_iconOverlayUrl))
    {
        template.setParameter("iconOverlayUrl", _iconOverlayUrl);
    }
    if (StringUtil.notEmpty(_iconOverlayAlt))
    {
        template.setParameter("iconOverlayAlt", _iconOverlayAlt);
    }

    // Body HTML is always passed, even when empty, unlike the header HTML that follows.
    template.setParameter("bodyHtml",  _bodyHtml);
    if (StringUtil.notEmpty(_headerHtml))
    {
      template.setParameter("headerHtml", _headerHtml);
    }
    if (StringUtil.notEmpty(_contextMenuHtml))
    {
      template.setParameter("contextMenuHtml", _contextMenuHtml);
    }
    if (StringUtil.notEmpty(_alignmentPanelHtml))
    {
      template.setParameter("alignmentPanelHtml", _alignmentPanelHtml);
    }
    if (StringUtil.notEmpty(_courseLinkIcon))
    {
      template.setParameter("courseLinkIcon", _courseLinkIcon);
    }
    // These four are always set, so the template receives explicit booleans and the type name
    // stored by the constructor.
    template.setParameter("isNewWindow", _isNewWindow);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("displayIcon", _displayIcon);
    template.setParameter("type", _type);

    if (StringUtil.notEmpty(_optionElementHtml))
    {
      template.setParameter("optionElementHtml", _optionElementHtml);
    }

    if (StringUtil.notEmpty(_htmlAfterTitle))
    {
      template.setParameter("htmlAfterTitle", _htmlAfterTitle);
    }
    if (StringUtil.notEmpty(_oppositeSideHtml))
    {
      template.setParameter("oppositeSideHtml", _oppositeSideHtml);
    }

    if (StringUtil.notEmpty(_titleSpanClass))
    {
      template.setParameter("titleSpanClass", _titleSpanClass);
    }

    if (StringUtil.notEmpty(_detailsExtraStyle))
    {
      template.setParameter("detailsExtraStyle", _detailsExtraStyle);
    }
    // Both collapse values are passed as given; isCollapsed is sent even when showCollapseExpand
    // is false.
    template.setParameter("showCollapseExpand", _showCollapseExpand);
    template.setParameter("isCollapsed", _isCollapsed);

    // extraStyle is set in both branches so the template never finds it unset. Sample content gets
    // " sample-content", with its leading space, and any other item gets an empty string.
    if(_isSampleContent)
    {
      template.setParameter("extraStyle", " sample-content");
    }
    else
    {
      template.setParameter("extraStyle", "");
    }
    // Tool availability is always passed; of the values set after it, only axScoreIndElem is
    // optional.
    template.setParameter("isAssociatedToolAvailable", _isAssociatedToolAvailable);
    if(StringUtil.notEmpty(_axScoreIndElem))
    {
      template.setParameter("axScoreIndElem", _axScoreIndElem);
    }

    template.evaluate(w);
  }
}
