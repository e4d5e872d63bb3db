package blackboard.servlet.data.ngui;

/**
 * One item of a content list: its title, link, icon, details and menus, as the content list tag
 * or a content list item tag gathered them for the item renderers.
 */
public class ContentListItem
{
  private String _id;
  private String _title;
  private String _titleColor = "#000000";
  private String _url;
  private String _onClick;
  private String _bodyContents;
  private String _headerHtml;
  private String _iconUrl;
  private String _iconName;
  private String _iconOverlayUrl;
  private String _iconOverlayAlt;
  private String _contextMenuHtml;
  private String _oppositeSideHtml;
  private String _htmlAfterTitle;
  private String _optionElementHtml;
  private String _titleSpanClass;
  private String _detailsExtraStyle;
  private String _courseLinkIcon;
  private String _axScoreIndElem;
  private String _alignmentPanelHtml;
  private boolean _newWindow;
  private boolean _sampleContent;
  private boolean _associatedToolAvailable = true;
  private boolean _showCollapseExpand;
  private boolean _collapsed;

  /** @return the item's id, used as the list element's id */
  public String getId()
  {
    return _id;
  }

  /** @param id the item's id, used as the list element's id */
  public void setId(String id)
  {
    _id = id;
  }

  /** @return the title HTML */
  public String getTitle()
  {
    return _title;
  }

  /** @param title the title HTML */
  public void setTitle(String title)
  {
    _title = title;
  }

  /** @return the title's CSS color */
  public String getTitleColor()
  {
    return _titleColor;
  }

  /** @param titleColor the title's CSS color */
  public void setTitleColor(String titleColor)
  {
    _titleColor = titleColor;
  }

  /** @return the link of the title */
  public String getUrl()
  {
    return _url;
  }

  /** @param url the link of the title */
  public void setUrl(String url)
  {
    _url = url;
  }

  /** @return the script run when the title is clicked */
  public String getOnClick()
  {
    return _onClick;
  }

  /** @param onClick the script run when the title is clicked */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /** @return the HTML of the item's details */
  public String getBodyContents()
  {
    return _bodyContents;
  }

  /** @param bodyContents the HTML of the item's details */
  public void setBodyContents(String bodyContents)
  {
    _bodyContents = bodyContents;
  }

  /** @return the HTML of the item's detail headers (availability, attached files) */
  public String getHeaderHtml()
  {
    return _headerHtml;
  }

  /** @param headerHtml the HTML of the item's detail headers (availability, attached files) */
  public void setHeaderHtml(String headerHtml)
  {
    _headerHtml = headerHtml;
  }

  /** @return the URL of the item's icon */
  public String getIconUrl()
  {
    return _iconUrl;
  }

  /** @param iconUrl the URL of the item's icon */
  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  }

  /** @return the name of the item's kind, shown for its icon */
  public String getIconName()
  {
    return _iconName;
  }

  /** @param iconName the name of the item's kind, shown for its icon */
  public void setIconName(String iconName)
  {
    _iconName = iconName;
  }

  /** @return the URL of an image laid over the icon */
  public String getIconOverlayUrl()
  {
    return _iconOverlayUrl;
  }

  /** @param iconOverlayUrl the URL of an image laid over the icon */
  public void setIconOverlayUrl(String iconOverlayUrl)
  {
    _iconOverlayUrl = iconOverlayUrl;
  }

  /** @return the text of the image laid over the icon */
  public String getIconOverlayAlt()
  {
    return _iconOverlayAlt;
  }

  /** @param iconOverlayAlt the text of the image laid over the icon */
  public void setIconOverlayAlt(String iconOverlayAlt)
  {
    _iconOverlayAlt = iconOverlayAlt;
  }

  /** @return the HTML of the item's context menu */
  public String getContextMenuHtml()
  {
    return _contextMenuHtml;
  }

  /** @param contextMenuHtml the HTML of the item's context menu */
  public void setContextMenuHtml(String contextMenuHtml)
  {
    _contextMenuHtml = contextMenuHtml;
  }

  /** @return the HTML shown on the side opposite the title */
  public String getOppositeSideHtml()
  {
    return _oppositeSideHtml;
  }

  /** @param oppositeSideHtml the HTML shown on the side opposite the title */
  public void setOppositeSideHtml(String oppositeSideHtml)
  {
    _oppositeSideHtml = oppositeSideHtml;
  }

  /** @return the HTML shown after the title */
  public String getHtmlAfterTitle()
  {
    return _htmlAfterTitle;
  }

  /** @param htmlAfterTitle the HTML shown after the title */
  public void setHtmlAfterTitle(String htmlAfterTitle)
  {
    _htmlAfterTitle = htmlAfterTitle;
  }

  /** @return the HTML of the item's option element (such as a check box) */
  public String getOptionElementHtml()
  {
    return _optionElementHtml;
  }

  /** @param optionElementHtml the HTML of the item's option element (such as a check box) */
  public void setOptionElementHtml(String optionElementHtml)
  {
    _optionElementHtml = optionElementHtml;
  }

  /** @return the CSS class of the title's span */
  public String getTitleSpanClass()
  {
    return _titleSpanClass;
  }

  /** @param titleSpanClass the CSS class of the title's span */
  public void setTitleSpanClass(String titleSpanClass)
  {
    _titleSpanClass = titleSpanClass;
  }

  /** @return extra CSS style of the details */
  public String getDetailsExtraStyle()
  {
    return _detailsExtraStyle;
  }

  /** @param detailsExtraStyle extra CSS style of the details */
  public void setDetailsExtraStyle(String detailsExtraStyle)
  {
    _detailsExtraStyle = detailsExtraStyle;
  }

  /** @return the HTML of the course link icon */
  public String getCourseLinkIcon()
  {
    return _courseLinkIcon;
  }

  /** @param courseLinkIcon the HTML of the course link icon */
  public void setCourseLinkIcon(String courseLinkIcon)
  {
    _courseLinkIcon = courseLinkIcon;
  }

  /** @return the HTML of the accessibility score indicator */
  public String getAxScoreIndElem()
  {
    return _axScoreIndElem;
  }

  /** @param axScoreIndElem the HTML of the accessibility score indicator */
  public void setAxScoreIndElem(String axScoreIndElem)
  {
    _axScoreIndElem = axScoreIndElem;
  }

  /** @return the HTML of the goal alignment panel */
  public String getAlignmentPanelHtml()
  {
    return _alignmentPanelHtml;
  }

  /** @param alignmentPanelHtml the HTML of the goal alignment panel */
  public void setAlignmentPanelHtml(String alignmentPanelHtml)
  {
    _alignmentPanelHtml = alignmentPanelHtml;
  }

  /** @return whether the link opens a new window */
  public boolean isNewWindow()
  {
    return _newWindow;
  }

  /** @param newWindow whether the link opens a new window */
  public void setIsNewWindow(boolean newWindow)
  {
    _newWindow = newWindow;
  }

  /** @return whether the item is sample content */
  public boolean isSampleContent()
  {
    return _sampleContent;
  }

  /** @param sampleContent whether the item is sample content */
  public void setIsSampleContent(boolean sampleContent)
  {
    _sampleContent = sampleContent;
  }

  /** @return whether the tool the item links to is available */
  public boolean isAssociatedToolAvailable()
  {
    return _associatedToolAvailable;
  }

  /** @param associatedToolAvailable whether the tool the item links to is available */
  public void setAssociatedToolAvailable(boolean associatedToolAvailable)
  {
    _associatedToolAvailable = associatedToolAvailable;
  }

  /** @return whether the item shows a collapse/expand control */
  public boolean isShowCollapseExpand()
  {
    return _showCollapseExpand;
  }

  /** @param showCollapseExpand whether the item shows a collapse/expand control */
  public void setShowCollapseExpand(boolean showCollapseExpand)
  {
    _showCollapseExpand = showCollapseExpand;
  }

  /** @return whether the item's details start collapsed */
  public boolean isCollapsed()
  {
    return _collapsed;
  }

  /** @param collapsed whether the item's details start collapsed */
  public void setCollapsed(boolean collapsed)
  {
    _collapsed = collapsed;
  }
}
