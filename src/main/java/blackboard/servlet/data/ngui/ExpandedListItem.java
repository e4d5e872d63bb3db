/*
 * Models a two-level expanded list. An item has a heading and a list of sub-items, each sub-item
 * has a label and a list of content items, and each content item carries display text, a link
 * target and a title. All three are plain holders that keep the lists they are given by reference,
 * so changes the caller makes to those lists show through the getters.
 */
package blackboard.servlet.data.ngui;

import java.util.Collection;
import java.util.List;

public class ExpandedListItem
{
  private String _heading;
  private List<SubListItem> _subItems;


  public ExpandedListItem(String heading, List<SubListItem> subItems)
  {
    this._heading = heading;
    this._subItems = subItems;
  }


  public String getHeading()
  {
    return _heading;
  }


  public void setHeading(String _heading)
  {
    this._heading = _heading;
  }


  public List<SubListItem> getSubItems()
  {
    return _subItems;
  }


  public void setSubItems(List<SubListItem> items)
  {
    this._subItems = items;
  }


  public static class SubListItem
  {
    /**
     * The label starts as an empty string, so getLabel returns non-null until setLabel is given
     * null.
     */
    private String _label = "";
    private List<ListItem> _contentItems;


    public String getLabel()
    {
      return _label;
    }


    public void setLabel(String _label)
    {
      this._label = _label;
    }


    public Collection<ListItem> getContentItems()
    {
      return _contentItems;
    }


    public void setContentItems(List<ListItem> items)
    {
      this._contentItems = items;
    }
  }


  public static class ListItem
  {
    private String _href;
    private String _item = " ";
    private String _title;

    public ListItem(String item, String href, String title)
    {
      this._item = item;
      this._href = href;
      this._title = title;
    }


    public String getHref()
    {
      return this._href;
    }


    public void setHref(String url)
    {
      this._href = url;
    }


    public String getItem()
    {
      return this._item;
    }


    public void setItem(String item)
    {
      this._item = item;
    }


    public String getTitle()
    {
      return this._title;
    }


    public void setTitle(String title)
    {
      this._title = title;
    }
  }
}
