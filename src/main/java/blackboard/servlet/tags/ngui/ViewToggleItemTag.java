package blackboard.servlet.tags.ngui;

import blackboard.servlet.data.ngui.ViewToggleItem;
import blackboard.servlet.util.TagUtil;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * View toggle item view toggle child tag. This tag must be nested within the following.
 *
 * {@link ViewToggleTag}
 */
public class ViewToggleItemTag extends BodyTagSupport
{
  private String _title;
  private String _id;
  private String _href;
  private String _onClick;
  private boolean _isActive;
  private boolean _hasEndBorder;
  private String _textFlow;

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
   */
  @Override
  public int doStartTag()
  {
    // Buffered so the nested markup can be captured in doEndTag and passed to the item as extra
    // HTML instead of being written straight to the page.
    return EVAL_BODY_BUFFERED;
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag()
  {
    BodyContent bc = getBodyContent();
    String extraHtml = null;
    // Body content is null when the tag has no body; the item then gets null extra HTML.
    if(bc != null)
      extraHtml = bc.getString();

    // The parent must already have run doStartTag, since that is where its item list is created;
    // only then can addViewToggleItem accept this item.
    ViewToggleTag parent = (ViewToggleTag)findAncestorWithClass(this, ViewToggleTag.class);

    if(parent == null)
      throw new IllegalArgumentException("View toggle items must be in a view toggle tag.");

    ViewToggleItem item = new ViewToggleItem(
      _title,
      _id,
      _href,
      _onClick,
      extraHtml,
      _isActive,
      _hasEndBorder,
      _textFlow);
    parent.addViewToggleItem(item);
    // Containers may pool and reuse tag instances, so attributes are cleared here to keep one
    // item's values from leaking into the next use.
    reset();
    return EVAL_PAGE;
  }

  /**
   * Resets the values for a tag.
   */
  private void reset()
  {
    _title = null;
    _id = null;
    _href = null;
    _onClick = null;
    _isActive = false;
    _hasEndBorder = false;
    _textFlow = null;
  }

  /**
   * Sets the title
   * @param title
   */
  public void setTitle(String title)
  {
    _title = title;
  }

  /**
   * Sets the id
   * @param id
   */
  public void setId(String id)
  {
    _id = id;
  }

  /**
   * Sets the href
   * @param href
   */
  public void setHref(String href)
  {
    _href = href;
  }

  /**
   * Sets the onclick callback
   * @param onClick
   */
  public void setOnClick(String onClick)
  {
    _onClick = onClick;
  }

  /**
   * True if item is active, false otherwise
   * @param isActive
   */
  public void setIsActive(boolean isActive)
  {
    _isActive = isActive;
  }

  /**
   * True if a divider should be rendered after this item
   * @param hasEndBorder
   */
  public void setHasEndBorder(boolean hasEndBorder)
  {
    _hasEndBorder = hasEndBorder;
  }

  /**
   * The text flow direction
   * @param textFlow
   */
  public void setTextFlow(String textFlow)
  {
    // Stores the direction resolved from the relative name, not the raw attribute value.
    _textFlow = TagUtil.RelativeAlignment.getDirectionByRelativeName(textFlow);
  }
}
