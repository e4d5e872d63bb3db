/*
 * Describes one action on a list: a title, a URL or onClick script, a minimum-selected count, a
 * context menu id, optional body HTML and a CSS class. The constructors chain from fewest to most
 * arguments, filling omitted ones with null or false, and only the last one stores the fields.
 */
package blackboard.servlet.data.ngui;

import blackboard.util.StringUtil;
import blackboard.util.UuidFactory;

public class ListActionItem
{
  private String _title;
  private String _url;
  private String _onClick;
  private String _id;
  private int _minSelected;
  /**
   * These three fields are final and have no setters, so they are fixed at construction.
   */
  private final String _contextMenuId;
  private final String _bodyHtml;
  private final String _cssClass;
  private boolean _titleIsDisplayOnly;
  
  private boolean _replaceLocationInBody;

  /**
   * Constructors without an id parameter pass null for it. Body HTML stays null unless one of the
   * last three constructors is used, and only the last one can turn on $location replacement.
   */
  public ListActionItem(String title, String url, String onClick, int minSelected, String contextMenuId)
  {
    this(title, url, onClick, minSelected, contextMenuId, null, false);
  }

  public ListActionItem(String title, String url, String onClick, int minSelected, String contextMenuId, String cssClass)
  {
    this(title, url, onClick, minSelected, contextMenuId, cssClass, false);
  }

  public ListActionItem(String title, String url, String onClick, int minSelected, String contextMenuId, String cssClass,
      boolean titleIsDisplayOnly)
  {
    this(title, url, onClick, minSelected, contextMenuId, null, cssClass, titleIsDisplayOnly);
  }

  public ListActionItem(String title, String url, String onClick, int minSelected, String contextMenuId, String bodyHtml,
      String cssClass, boolean titleIsDisplayOnly)
  {
    this(null, title, url, onClick, minSelected, contextMenuId, bodyHtml, cssClass, titleIsDisplayOnly);
  }
  
  public ListActionItem(String id, String title, String url, String onClick, int minSelected, String contextMenuId, 
      String bodyHtml, String cssClass, boolean titleIsDisplayOnly)
  {
    this(id, title, url, onClick, minSelected, contextMenuId, bodyHtml, cssClass, titleIsDisplayOnly, false);
  }
  
  public ListActionItem(String id, String title, String url, String onClick, int minSelected, String contextMenuId, 
      String bodyHtml, String cssClass, boolean titleIsDisplayOnly, boolean replaceLocationInBody)
  {
    this._title = title;
    this._url = url;
    this._onClick = onClick;
    this._minSelected = minSelected;
    this._contextMenuId = contextMenuId;
    this._bodyHtml = bodyHtml;
    this._cssClass = cssClass;
    this._titleIsDisplayOnly = titleIsDisplayOnly;
    // When StringUtil.isEmpty judges the id empty, an id of "i" followed by a new UUID is made, so
    // it starts with a letter. setId later stores any value without this fallback.
    this._id = (StringUtil.isEmpty(id) ? "i" + UuidFactory.createUuid() : id);
    this._replaceLocationInBody = replaceLocationInBody;
  }

  public String getTitle()
  {
    return _title;
  }

  public String getOnClick()
  {
    return this._onClick;
  }

  public void setOnClick(String click)
  {
    this._onClick = click;
  }

  public void setTitle(String title)
  {
    this._title = title;
  }

  public String getUrl()
  {
    return _url;
  }

  public void setUrl(String url)
  {
    this._url = url;
  }

  public int getMinSelected()
  {
    return _minSelected;
  }

  public void setMinSelected(int selected)
  {
    this._minSelected = selected;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }

  public String getContextMenuId()
  {
    return _contextMenuId;
  }

  /**
   * With replacement on, every literal "$location" in the body becomes the location, so "<a
   * href='$location'>" with "/x" gives "<a href='/x'>". Otherwise the stored body is returned and
   * location is ignored. Replacement needs both a non-null body and a non-null location.
   */
  public String getBodyHtml(String location)
  {
    if (_replaceLocationInBody)
    {
      return _bodyHtml.replace("$location", location);
    }
    return _bodyHtml;
  }

  public String getCssClass()
  {
    return _cssClass;
  }

  public boolean isTitleIsDisplayOnly()
  {
    return _titleIsDisplayOnly;
  }

  public void setTitleIsDisplayOnly(boolean titleIsDisplayOnly)
  {
    this._titleIsDisplayOnly = titleIsDisplayOnly;
  }
}
