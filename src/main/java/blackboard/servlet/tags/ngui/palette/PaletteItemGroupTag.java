package blackboard.servlet.tags.ngui.palette;

import blackboard.servlet.data.ngui.PaletteItem;
import blackboard.servlet.data.ngui.PaletteItemGroup;
import blackboard.servlet.renderer.ngui.palette.PaletteItemRendererDelegate;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag represents a group of palette items.
 *
 * Palette item groups cannot be both dynamic and reorderable.
 *
 *
 * @see PaletteItemTag
 */
public class PaletteItemGroupTag
  extends BodyTagSupport
  implements PaletteItemRendererDelegate
{
  // instance variables
  private String _id;
  private String _title;
  private String _href;
  private String _hrefTitle;
  private String _target;
  private boolean _reorderable = false;
  private String _reorderType;
  private String _reorderingUrl;
  private boolean _dynamicLoading = false;
  private String _dynamicItemGeneratorUrl;
  private String _contextParameters;
  private List<PaletteItem> _items;
  private boolean _readonly = false;

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag()
  {
    // validate the required attributes
    if (StringUtil.isEmpty(_id))
    {
      throw new IllegalArgumentException("Id must be specified");
    }

    if (StringUtil.isEmpty(_title))
    {
      throw new IllegalArgumentException("Title must be specified");
    }

    // Reorderable and dynamic loading together are rejected even for a readonly palette, because
    // this check runs before readonly turns reordering off.
    if(_reorderable && _dynamicLoading)
      throw new IllegalArgumentException("Group cannot be both reorderable and dynamic loading.");

    // reorderType is required before readonly is applied, so a reorderable group needs it even in
    // a readonly palette.
    if (_reorderable && StringUtil.isEmpty(_reorderType))
    {
      throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
    }

    PaletteTag paletteTag = (PaletteTag) findAncestorWithClass(this,PaletteTag.class);
    if (paletteTag == null)
    {
      throw new IllegalArgumentException("PaletteItemGroup must be inside a palette item");
    }
    
    // A readonly palette turns reordering off quietly, so the reordering URL below is not needed
    // in that case.
    _readonly = paletteTag.getReadonly();
    if (_readonly)
    {
      _reorderable = false;
    }
    
    // validate that if we are reorderable, that we have a reordering url
    if (_reorderable && StringUtil.isEmpty(_reorderingUrl))
    {
      throw new IllegalArgumentException("Reordering url must be specified if reorderable");
    }

    // validate that if we are dynamic loading, that we have a dynamic item generator url
    if (_dynamicLoading && StringUtil.isEmpty(_dynamicItemGeneratorUrl))
    {
      throw new IllegalArgumentException("Dynamic item generator url must be specified if dynamic loading");
    }
    
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag()
  {
    // find the containing palette tag to hand our values to
    PaletteTag paletteTag = (PaletteTag) findAncestorWithClass(this, PaletteTag.class);
    if (paletteTag == null)
    {
      throw new IllegalArgumentException("PaletteItemGroup must be inside a palette item");
    }

    // _readonly is not copied to the group; it only affects reorderability above.
    PaletteItemGroup group = new PaletteItemGroup();
    group.setDynamicLoading(_dynamicLoading);
    group.setHref(_href);
    group.setHrefTitle(_hrefTitle);
    group.setTarget(_target);
    group.setId(_id);
    // May be null when no items were added or set; the list is handed over as is, not copied.
    group.setItems(_items);
    group.setReorderable(_reorderable);
    group.setReorderType(_reorderType);
    group.setTitle(_title);
    group.setReorderingUrl(_reorderingUrl);
    group.setDynamicItemGeneratorUrl(_dynamicItemGeneratorUrl);
    group.setContextParameters(_contextParameters);
    
    paletteTag.addItemGroup(group);

    // reset instance values
    reset();

    return EVAL_PAGE;
  }

  private void reset()
  {
    _contextParameters = null;
    _dynamicItemGeneratorUrl = null;
    _dynamicLoading = false;
    _href = null;
    _hrefTitle = null;
    _target = null;
    _id = null;
    // Dropping the list matters: addItem would otherwise add to the previous use's list on a
    // reused instance.
    _items = null;
    _reorderable = false;
    _reorderingUrl = null;
    _reorderType = null;
    _title = null;
    _readonly = false;
  }

  //Attribute setters
  /**
   * Set the id of the item group on the palette
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * Set the label for the group on the palette
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Sets the link for the group title
   *
   */
  public void setHref(String href)
  {
    _href = href;
  }

  /**
   * If the group title is a link, this sets also sets the title portion of the link
   */
  public void setHrefTitle(String hrefTitle)
  {
    this._hrefTitle = hrefTitle;
  }

  /**
   * If the group title is a link, this specifies the link target
   */
  public void setTarget(String target)
  {
    this._target = target;
  }

  /**
   * Specifies if the items in this group should be reorderable.
   *
   * Reorderable item groups can not have dynamic item loading; ignored when the palette is readonly
   * @see #setDynamicLoading(boolean)
   *
   * @param reorderable if true, all items in the group are reorderable.  Default is false;
   */
  public void setReorderable(boolean reorderable)
  {
    _reorderable = reorderable;
  }

  /**
   * The label for the type of item being reordered.  Must be specified if reorderable is true
   */
  public void setReorderType(String reorderType)
  {
    _reorderType = reorderType;
  }

  /**
   * The url to send reordering results to.  Only needs to be specified if reorderable is true
   *
   */
  public void setReorderingUrl(String reorderingUrl)
  {
    _reorderingUrl = reorderingUrl;
  }

  /**
   * Sets if the group should load dynamically
   *
   * Dynamically loading groups cannot be reorderable
   * @see #setReorderable(boolean)
   * @param dynamicLoading
   */
  public void setDynamicLoading(boolean dynamicLoading)
  {
    _dynamicLoading = dynamicLoading;
  }

  /**
   *  Set the url to fetch dynamic items from
   *
   * @param dynamicItemGeneratorUrl The action url which will return the dynamic item list.
   */
  public void setDynamicItemGeneratorUrl(String dynamicItemGeneratorUrl)
  {
    _dynamicItemGeneratorUrl = dynamicItemGeneratorUrl;
  }

  /**
   * Sets the parameters to be used to fetch dynamic item content
   *
   * @see #setDynamicItemGeneratorUrl(String)
   */
  public void setContextParameters(String contextParameters)
  {
    this._contextParameters = contextParameters;
  }

  /**
   * Set the items in this group.  Used in place of calling addItem().
   *
   * @param items a list of PaletteItems
   */
  public void setPaletteItems(List<PaletteItem> items)
  {
    // Replaces any items collected so far; addItem calls made later append to this same list.
    _items = items;
  }

  /*
   * (non-Javadoc)
   *
   * @see blackboard.servlet.renderer.ngui.palette.PaletteItemRendererDelegate#addItem(blackboard.servlet.data.ngui.PaletteItem)
   */
  public void addItem(PaletteItem item)
  {
    // The list is created lazily, so a group with no items passes null to PaletteItemGroup.
    if(_items == null)
      _items = new ArrayList<PaletteItem>();
    _items.add(item);
  }

}
