package blackboard.servlet.tags.ngui.hierarchylist;

import blackboard.servlet.data.ngui.ItemDetail;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * This class is a child element of the Item tag. This class captures details
 * used to display additional information about a list item.
 *
 */
public class ItemDetailTag extends SimpleTagSupport
{

  private String _title;
  private String _value;

  @Override
  public void doTag()
  {
    // Any enclosing HierarchyListItemTag qualifies; the detail is added to the nearest one, whose
    // detail list exists only between its start and end tags.
    HierarchyListItemTag parent = (HierarchyListItemTag)findAncestorWithClass(this, HierarchyListItemTag.class);
    if(parent == null)
    {
      throw new IllegalArgumentException("Item detail tag must be in an Item tag");
    }

    ItemDetail detail = new ItemDetail(_title, _value);
    parent.addItemDetail(detail);

    reset();
  }

  private void reset()
  {
    //Do not reset title and value, since they should be the same for any single tag.
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setValue(String value)
  {
    _value = value;
  }


}
