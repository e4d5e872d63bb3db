/*
 * Body tag nested in a list-based picker that describes one column and, when the picker has items,
 * adds one cell to the picker's current row. doStartTag() locates the enclosing picker, checks and
 * resolves the alignment, and chooses whether to buffer the body. doEndTag() packs the attributes
 * into an immutable Metadata, registers it with the picker, and appends either the content
 * override or the buffered body as the cell. It then clears its fields, so a reused instance
 * starts from defaults.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>This tag is used to add columns to a list-based picker. The align attribute accepts
 * 'natural', 'inverse' or 'center'; natural and inverse are resolved relative to the
 * text direction.</p>
 */
public class PickerListElementTag extends BodyTagSupport
{
  private static final String ALIGN_NATURAL = "natural";
  private static final String ALIGN_INVERSE = "inverse";
  private static final String ALIGN_CENTER = "center";

  protected String  _id;
  protected String  _title;
  /**
   * Used when no cell generator is given; reset() restores the same value.
   */
  protected String  _cellGeneratorFunction = "widget.PickerList.noopGenerator";
  protected String  _contentOverride;
  protected String  _width;
  protected String  _align;
  protected String  _headerStyle;
  protected String  _cellStyle;
  protected String  _headerStickyNote;

  /**
   * Immutable snapshot of one column's settings, handed to the enclosing picker through
   * addColumnMetadata.
   */
  public static class Metadata
  {
    private static final String DEFAULT_HEADER_STYLE = "smallCell";

    private final String _id;
    private final String _title;
    private final String _cellGeneratorFunction;
    private final String _width;
    private final String _align;
    private final String _headerStyle;
    private final String _cellStyle;
    private final String _headerStickyNote;

    public Metadata(String id, String title, String cellGeneratorFunction, String width, String align, String headerStyle, String cellStyle, String headerStickyNote)
    {
      _id                     = id;
      _title                  = title;
      _cellGeneratorFunction  = cellGeneratorFunction;
      _width                  = width;
      _align                  = align;
      // Only null falls back to "smallCell", so an explicit empty header style is kept, whereas a
      // null or empty cell style both become "".
      if (null == headerStyle)
        _headerStyle          = DEFAULT_HEADER_STYLE;
      else
        _headerStyle          = headerStyle;
      if (StringUtil.isEmpty(cellStyle))
        _cellStyle            = "";
      else
        _cellStyle            = cellStyle;
      _headerStickyNote       = headerStickyNote;
    }

    public String getId()
    {
      return _id;
    }

    public String getTitle()
    {
      return _title;
    }

    public String getWidth()
    {
      return _width;
    }

    public String getCellGeneratorFunction()
    {
      return _cellGeneratorFunction;
    }

    public String getAlign()
    {
      return _align;
    }

    public String getHeaderStyle()
    {
      return _headerStyle;
    }

    public String getCellStyle()
    {
      return _cellStyle;
    }

    public String getHeaderStickyNote()
    {
      return _headerStickyNote;
    }

  }

  @Override
  public int doStartTag()
  {
    BaseListBasedPickerTag parent = (BaseListBasedPickerTag)findAncestorWithClass(this, BaseListBasedPickerTag.class);
    if(parent == null)
    {
      throw new IllegalArgumentException("Element must be inside a list-based picker tag");
    }

    // A missing or empty align counts as natural.
    if(StringUtil.isEmpty(_align))
    {
      _align = ALIGN_NATURAL;
    }

    // Natural and inverse are replaced by concrete values from TagUtil, while center is kept
    // exactly as typed, e.g. "CENTER" stays "CENTER".
    if(_align.equalsIgnoreCase(ALIGN_NATURAL))
    {
      _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.NATURAL);
    }
    else if(_align.equalsIgnoreCase(ALIGN_INVERSE))
    {
      _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
    }
    else if(!_align.equalsIgnoreCase(ALIGN_CENTER))
    {
      throw new IllegalArgumentException("Invalid value for align: must be 'natural', 'inverse', or 'center'");
    }

    // The body is buffered only when the picker has items; otherwise it is skipped and no cell
    // content exists for doEndTag.
    if(parent.getHasItems())
    {
      return EVAL_BODY_BUFFERED;
    }
    return SKIP_BODY;
  }

  @Override
  public int doEndTag()
  {
    // The id is checked at the end, so a missing id fails only after the body has been processed.
    if(StringUtil.isEmpty(_id))
    {
      throw new IllegalArgumentException("Id must be specified");
    }

    Metadata metadata = new Metadata(_id, _title, _cellGeneratorFunction, _width, _align, _headerStyle, _cellStyle, _headerStickyNote);
    // The lookup cannot be null here, because doStartTag already threw when no picker ancestor
    // existed.
    BaseListBasedPickerTag parent = (BaseListBasedPickerTag)findAncestorWithClass(this, BaseListBasedPickerTag.class);
    parent.addColumnMetadata(metadata);

    if(parent.getHasItems())
    {
      // A content override takes precedence over the body, even when the body was buffered.
      if(_contentOverride != null)
      {
        parent.addDataToCurrentRow(_contentOverride);
      }
      else
      {
        BodyContent body = getBodyContent();
        // Body content is null when nothing was buffered, and then no cell is added for this
        // column.
        if(body != null)
        {
          parent.addDataToCurrentRow(body.getString());
        }
      }
    }

    // Clearing the fields here keeps attributes from this use out of the next use of the same
    // instance.
    reset();
    return EVAL_PAGE;
  }

  protected void reset()
  {
    _id = null;
    _title = null;
    _cellGeneratorFunction = "widget.PickerList.noopGenerator";
    _contentOverride = null;
    _width = null;
    // Sets "natural" rather than null, which doStartTag would resolve the same way.
    _align = ALIGN_NATURAL;
    _headerStyle = null;
    _cellStyle = null;
    _headerStickyNote = null;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public void setTitle(String title)
  {
    _title = title;
  }

  public void setCellGeneratorFunction(String cellGeneratorFunction)
  {
    _cellGeneratorFunction = cellGeneratorFunction;
  }

  public void setContentOverride(String contentOverride)
  {
    _contentOverride = contentOverride;
  }

  public void setWidth(String width)
  {
    _width = width;
  }

  public void setAlign(String align)
  {
    _align = align;
  }

  public void setHeaderStyle(String headerStyle)
  {
    _headerStyle = headerStyle;
  }

  public void setCellStyle(String cellStyle)
  {
    _cellStyle = cellStyle;
  }

  public String getHeaderStickyNote()
  {
    return _headerStickyNote;
  }

  public void setHeaderStickyNote(String stickyNote)
  {
    _headerStickyNote = stickyNote;
  }
}
