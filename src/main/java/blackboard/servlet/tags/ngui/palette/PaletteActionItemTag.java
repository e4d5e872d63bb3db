package blackboard.servlet.tags.ngui.palette;

import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.data.ngui.PaletteActionItem;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>
 * This tag represents attributes to define the data for an actionItem item
 * that will go into a palette.  This tag needs to be within a palette
 * tag.
 * </p>
 *
 */
public class PaletteActionItemTag
  extends BodyTagSupport
{
  // instance variables
  private String _id;
  private String _iconUrl;
  private String _toolTipText;
  private boolean _active = false;
  private boolean _primary = false;
  private boolean _showWhenReadonly = false;
  private String _href;
  private List<ContextMenuItem> _dropdownItems;

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  public int doStartTag()
  {
    // validate the required attributes
    if (StringUtil.isEmpty(_iconUrl))
    {
      throw new IllegalArgumentException("Icon must be provided");
    }

    if (StringUtil.isEmpty(_toolTipText))
    {
      throw new IllegalArgumentException("Tool tip text must be provided");
    }

    // Exactly one of href or dropdownItems must be given; an empty href string still counts as
    // given here because only null is checked.
    if(_href != null && _dropdownItems != null)
      throw new IllegalArgumentException("Either href or dropdownItems should be specified, not both");
    
    if(_href == null && _dropdownItems == null)
      throw new IllegalArgumentException("Either href or dropdownItems must be specified");
    
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  public int doEndTag()
  {
    // collect up our values
    BodyContent bc = getBodyContent();
    String bodyContents = null;
    if (bc != null)
    {
      bodyContents = bc.getString();
    }

    // find the containing palette tag to hand our values to
    PaletteTag pt = (PaletteTag) findAncestorWithClass(this, PaletteTag.class);
    // Only a PaletteTag ancestor is accepted, and the check runs at end, after the body has been
    // evaluated.
    if (pt == null)
    {
      throw new IllegalArgumentException("PaletteActionItems must be inside a PalettaTag");
    }

    // The icon URL is rewritten through CdnUtil before it is stored on the item; the field is
    // overwritten, but reset() clears it right after.
    _iconUrl = CdnUtil.getCdnURL(_iconUrl);
    PaletteActionItem item = new PaletteActionItem();
    item.setActive(_active);
    item.setDropdownItems(_dropdownItems);
    item.setExtraHtml(bodyContents);
    item.setHref(_href);
    item.setIconUrl(_iconUrl);
    item.setId(_id);
    item.setPrimary(_primary);
    item.setShowWhenReadonly(_showWhenReadonly);
    item.setToolTipText(_toolTipText);
    
    pt.addActionItem(item);
    
    // Skipped if an exception is thrown above, so a failed use can leave attributes on a reused
    // instance.
    reset();
    
    return EVAL_PAGE;
  }

  private void reset()
  {
    // by reseting everything to default values, we can reuse this tag within
    // a jsp
    _active = false;
    _dropdownItems = null;
    _href = null;
    _iconUrl = null;
    _id = null;
    _primary = false;
    _showWhenReadonly = false;
    _toolTipText = null;
  }

  // attribute setters
  /**
   * Set the id of the action item on the palette.  Optional.
   */
  public void setId(String id)
  {
    _id = id;
  }

  public void setIconUrl(String iconUrl)
  {
    _iconUrl = iconUrl;
  }

  public void setToolTipText(String toolTipText)
  {
    _toolTipText = toolTipText;
  }

  /**
   * Set the URL this action item links to.  Either this or the dropdown items must be specified.
   */
  public void setHref(String href)
  {
    _href = href;
  }

  /**
   * Set the dropdown items for this action item.
   * Either this or the href must be specified.
   */
  public void setDropdownItems(List<ContextMenuItem> dropdownItems)
  {
    _dropdownItems = dropdownItems;
  }

  /**
   * Set whether or not this action item should be active in the palette.
   * @param active
   */
  public void setActive(boolean active)
  {
    _active = active;
  }

  public void setPrimary(boolean primary)
  {
    _primary = primary;
  }

  /**
   * Set if the palette action item should still render in a readonly palette.
   *
   * Optional. Default is false.
   */
  public void setShowWhenReadonly(boolean showWhenReadonly)
  {
    _showWhenReadonly = showWhenReadonly;
  }
}
