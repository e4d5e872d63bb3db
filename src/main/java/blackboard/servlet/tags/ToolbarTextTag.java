package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Adds a text field to a toolbar form.
 *
 * <P>A label and an icon are optional.  The ID of the input element should
 * be unique and contain only alpha-numeric characters and the underscore.</P>
 *
 * <P>The recommended size for icons for the toolbar is 24x24.</P>
 *
 * <B>Examples</B>
 * <P>The example below adds a search box to a form.</P>
 *
 * <PRE><CODE> &lt;bbNG:toolbar>
 *   &lt;bbNG:toolbarForm action=&quot;index.jsp&quot; method=&quot;post&quot; name=&quot;searchBoard&quot;&gt;
 *    &lt;bbNG:toolbarText inputId=&quot;searchBoardBox&quot; label=&quot;Search&quot; size=&quot;10&quot; value=&quot;&quot; /&gt;
 *   &lt;/bbNG:toolbarForm&gt;
 * &lt;/bbNG:toolbar></CODE></PRE>
 *
 * @see blackboard.servlet.tags.ToolbarTag
 * @see blackboard.servlet.tags.ToolbarFormTag
 **/
public class ToolbarTextTag extends TagSupport
{
  /**
   * Tag name kept as a constant with the class; nothing in this file reads it.
   */
  public static final String TAG_NAME = "ToolbarTextTag";

  private static final String ICON_HEIGHT = "24";

  private static final String ICON_WIDTH = "24";

  private static final boolean IS_ICON_VISIBLE = true;

  private static final boolean IS_LABEL_VISIBLE = true;

  private String _inputId = null;

  private String _label = null;

  /**
   * Size and value have no default; unset, they render as empty attributes.
   */
  private String _size = null;

  private String _value = null;

  private String _icon = null;

  private String _iconAlternative = null;

  private String _iconHeight = ICON_HEIGHT;

  private String _iconWidth = ICON_WIDTH;

  private boolean _isIconVisible = IS_ICON_VISIBLE;

  private boolean _isLabelVisible = IS_LABEL_VISIBLE;

  /**
   * Identifier of text box or input, that should be constructed using only
   * alpha-numeric characters and the underscore character.
   *
   * @return String containing the name of this text box.
   **/
  public String getInputId(){ return ((null == _inputId) ? "" : _inputId); }

  /**
   * Set the identifier of text box or input, that should be constructed using
   * only alpha-numeric characters and the underscore character.
   *
   * @param inputId String containing the unique name of this text box.
   **/
  public void setInputId(String inputId){ _inputId = inputId; }


  /**
   * Label for this text field.
   *
   * @return String containing the label for this text field.
   **/
  public String getLabel() { return ((null == _label) ? "" : _label); }

  /**
   * Set the label for this text field.
   *
   * @param label String containing the label for this text field.
   **/
  public void setLabel(String label) { _label = label; }


  /**
   * Width of the text field (number of characters).
   *
   * @return String containing the width of this text field in number of
   *  characters, or an empty String if not set.
   **/
  public String getSize() { return ((null == _size) ? "" : _size); }

  /**
   * Set the width of the text field (number of characters).
   *
   * @param size String containing the width of this text field in number of
   *  characters.
   **/
  public void setSize(String size) { _size = size; }


  /**
   * Initial text to be placed into this text field.
   *
   * @return String containing the initial text for this text field.
   **/
  public String getValue() { return ((null == _value) ? "" : _value); }

  /**
   * Set the initial text to be placed into this text field.
   *
   * @param value String containing the initial text for this text field.
   **/
  public void setValue(String value) { _value = value; }


  /**
   * Resolves the URL for the icon image for this text field.
   *
   * @return String containing either an absolute or relative URL.
   **/
  public String getIcon() { return ((null == _icon) ? "" : _icon); }

  /**
   * Set the URL for the icon image for this toolbar item.  The URL is
   * resolved through the CDN.
   *
   * @param icon String containing either an absolute or relative URL.
   **/
  public void setIcon(String icon) { _icon = CdnUtil.getCdnURL(icon); }


  /**
   * Alternative text readers should use for this text field for accessibility.
   *
   * @return String containing the alternative text for this text field.
   **/
  public String getIconAlternative() { return ((null == _iconAlternative) ? "" : _iconAlternative); }

  /**
   * Set the alternative text readers should use for this text field for
   * accessibility.
   *
   * @param iconAlternative String containing the alternative text for this
   *  text field.
   **/
  public void setIconAlternative(String iconAlternative)
  { _iconAlternative = iconAlternative; }


  /**
   * Height of the icon image (default = <code>24</code>).
   *
   * @return String containing the height of this item in pixels.
   **/
  public String getIconHeight()
  { return ((null == _iconHeight) ? ICON_HEIGHT : _iconHeight); }

  /**
   * Set the height of the icon image (default = <code>24</code>).
   *
   * @param iconHeight String containing the height of this item in pixels.
   **/
  public void setIconHeight(String iconHeight) { _iconHeight = iconHeight; }


  /**
   * Width of the icon image (default = <code>24</code>).
   *
   * @return String containing the width of this item in pixels.
   **/
  public String getIconWidth()
  { return ((null == _iconWidth) ? ICON_WIDTH : _iconWidth); }

  /**
   * Set the width of the icon image (default = <code>24</code>).
   *
   * @param iconWidth String containing the width of this item in pixels.
   **/
  public void setIconWidth(String iconWidth) { _iconWidth = iconWidth; }


  /**
   * Determine whether this icon is visible.  It cannot be visible if
   * <code>iconVisible</code> is <code>false</code> or if it is empty.
   * This value is initially set using the
   * {@link #setIconVisible(boolean)} method.
   *
   * @return <code>true</code> if visible, <code>false</code> otherwise.
   **/
  protected boolean isIconVisible()
  { return (_isIconVisible && StringUtil.notEmpty(_icon)); }

  /**
   * Set whether this icon is visible.
   *
   * @param isIconVisible <code>true</code> if this icon is visible,
   *  <code>false</code> otherwise.
   **/
  protected void setIconVisible(boolean isIconVisible)
  { _isIconVisible = isIconVisible; }


  /**
   * Determine whether this label is visible. It cannot be visible if
   * <code>isLabelVisible</code> is <code>false</code> or if it is empty.
   * This value is initially set using the {@link #setLabelVisible(boolean)}
   * method.
   *
   * @return <code>true</code> if visible, <code>false</code> otherwise.
   **/
  protected boolean isLabelVisible()
  { return (_isLabelVisible && StringUtil.notEmpty(_label)); }


  /**
   * Set whether this label is visible and sets the value for the
   * <code>isLabelVisible</code> field.
   *
   * @param isLabelVisible <code>true</code> if this label is visible,
   *  <code>false</code> otherwise.
   **/
  protected void setLabelVisible(boolean isLabelVisible)
  { _isLabelVisible = isLabelVisible; }

  /**
   * Same five-character escape as the other toolbar tags, e.g. 'x' becomes &#39;x&#39;. A null
   * argument throws, so only the null-safe getters are passed.
   */
  private static String escapeHtml(String s)
  {
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }


  /**
   * Renders the optional icon and label and the text INPUT element.
   *
   * @return <code>TagSupport.SKIP_BODY</code>
   * @exception JspTagException  if the tag is not inside a toolbar form or any
   *  error occurs rendering the HTML.
   **/
  public int doStartTag()
      throws JspTagException
  {
    // Text fields must sit inside a toolbar form; the form writes its cell only if some item has
    // incremented its count.
    ToolbarFormTag toolbarForm = (ToolbarFormTag) findAncestorWithClass(this,
     ToolbarFormTag.class);

    if (null == toolbarForm) {
      LogServiceFactory.getInstance()
       .logError("A toolbar form tag must be enclosed within a toolbar form.");
      throw new JspTagException("A toolbar form tag must be enclosed within a " +
       "toolbar form.");
    }

    // Without this increment the enclosing form would see a zero count and drop all of its
    // buffered markup.
    toolbarForm.incrementElementCount();

    try {
      JspWriter out = pageContext.getOut();

      // The icon appears only when the flag is set and the CDN-mapped URL is non-empty; width and
      // height are written unescaped.
      if (isIconVisible()) {
        out.println("<img src=\"" + escapeHtml(this.getIcon()) + "\" border=\"0\" " +
         "alt=\"" + escapeHtml(this.getIconAlternative()) + "\" width=\"" +
         this.getIconWidth() + "\" height=\"" + this.getIconHeight() +
         "\" class=\"toolbarElementImage\"/>");
      }

      if (isLabelVisible()) {
        // The label's for attribute matches the input's id below, which ties the label to the
        // field.
        out.println("<label class=\"toolbarElementText\" for=\""
         + escapeHtml(getInputId()) + "\">" + escapeHtml(getLabel()) + "</label>");
      }

      // The value and size are escaped, so quotes in the initial text cannot end the attribute
      // early.
      out.println("<input type=\"text\" id=\"" + escapeHtml(getInputId()) + "\" name=\"" + escapeHtml(getInputId()) + "\" " +
       "class=\"toolbarElementText\" value=\"" + escapeHtml(getValue()) + "\" size=\""
       + escapeHtml(getSize()) + "\"/>");
    }
    catch (IOException ioe) {
      LogServiceFactory.getInstance()
       .logError("IOException in ToolbarTextTag: " + ioe);
      throw new JspTagException("IOException in ToolbarTextTag: " + ioe);
    }

    // The text field has no body; any content inside the tag is skipped.
    return SKIP_BODY;
  }
}
