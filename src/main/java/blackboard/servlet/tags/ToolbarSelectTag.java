package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Adds a select/drop-down menu to a toolbar form.
 *
 * <P>A label and an icon are optional.  The recommended size for icons for
 * the toolbar is 24x24.</P>
 *
 * <P><B>Required Tags</B></P><BR>
 *
 * <TABLE width="100%" border="0" cellpadding="0" cellspacing="0"
 *  class="bLight">
 *   <TR class="bMedium">
 *     <TH align="left" width="20%">Tag</TH>
 *     <TH align="left">Description</TH>
 *   </TR>
 *
 *   <TR>
 *     <TD width="20%" align="left" valign="top">
 *       {@link blackboard.servlet.tags.ToolbarFormTag &lt;bbNG:toolbarForm/>}
 *     </TD>
 *     <TD align="left" valign="top">This tag must be enclosed within
 *       a &lt;bbNG:toolbarForm&gt; tag inside a &lt;bbNG:toolbar&gt; tag.</TD>
 *   </TR>
 * </TABLE>
 *
 * <P><B>Examples</B></P>
 * <P>The example below adds a select menu to a toolbar form.</P>
 *
 * <PRE><CODE>&lt;bbNG:toolbar>
 *  &lt;bbNG:toolbarForm action=&quot;index.jsp&quot;&gt;<BR>
 *  &lt;bbNG:toolbarSelect inputId=&quot;selectMenu1&quot;
 *    label=&quot;Select Menu&quot;&gt;<BR>
 *    &lt;option value=&quot;One&quot;>One&lt;/option><BR>
 *    &lt;option value=&quot;Two&quot;>Two&lt;/option><BR>
 *    &lt;option value=&quot;Three&quot;>Three&lt;/option><BR>
 *  &lt;/bbNG:toolbarSelect>
 *  &lt;/bbNG:toolbarForm>
 * &lt;/bbNG:toolbar></CODE></PRE>
 *
 * @see blackboard.servlet.tags.ToolbarTag blackboard.servlet.tags.ToolbarTag
 * @see blackboard.servlet.tags.ToolbarFormTag blackboard.servlet.tags.ToolbarFormTag
 * @see blackboard.servlet.tags.ToolbarTextTag blackboard.servlet.tags.ToolbarTextTag
 **/
public class ToolbarSelectTag extends TagSupport
{
  /**
   * Tag name kept as a constant with the class; nothing in this file reads it.
   */
  public static final String TAG_NAME = "ToolbarSelectTag";

  /**
   * Icon sizes are Strings because they go straight into the width and height attributes.
   */
  private static final String ICON_HEIGHT = "24";

  private static final String ICON_WIDTH = "24";

  /**
   * Icon and label are shown by default, but each still needs a non-empty value to appear.
   */
  private static final boolean IS_ICON_VISIBLE = true;

  private static final boolean IS_LABEL_VISIBLE = true;

  private String _inputId = null;

  private String _label = null;

  private String _icon = null;

  private String _iconAlternative = null;

  private String _iconHeight = ICON_HEIGHT;

  private String _iconWidth = ICON_WIDTH;

  private boolean _isIconVisible = IS_ICON_VISIBLE;

  private boolean _isLabelVisible = IS_LABEL_VISIBLE;

  /**
   * Identifier of this select menu, that should be constructed using only
   * alpha-numeric characters and the underscore character.
   *
   * @return String containing the name of this select menu.
   **/
  public String getInputId(){ return ((null == _inputId) ? "" : _inputId); }

  /**
   * Set the identifier of this select menu, that should be constructed using
   * only alpha-numeric characters and the underscore character.
   *
   * @param inputId String containing the unique name of this select menu.
   **/
  public void setInputId(String inputId){ _inputId = inputId; }


  /**
   * Label for this select menu.
   *
   * @return String containing the label for this select menu.
   **/
  public String getLabel() { return ((null == _label) ? "" : _label); }

  /**
   * Set the label for this select menu.
   *
   * @param label String containing the label for this select menu.
   **/
  public void setLabel(String label) { _label = label; }


  /**
   * Resolves the URL for the icon image for this toolbar item.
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
   * Alternative text readers should use for this toolbar item for
   * accessibility.
   *
   * @return String containing the alternative text for this toolbar item.
   **/
  public String getIconAlternative()
  { return ((null == _iconAlternative) ? "" : _iconAlternative); }

  /**
   * Set the alternative text readers should use for this toolbar item for
   * accessibility.
   *
   * @param iconAlternative String containing the alternative text for this
   *   toolbar item.
   **/
  public void setIconAlternative(String iconAlternative)
  { _iconAlternative = iconAlternative; }


  /**
   * Height of the icon (default = <code>24</code>).
   *
   * @return String containing the height of this item in pixels.
   **/
  public String getIconHeight()
  { return ((null == _iconHeight) ? ICON_HEIGHT : _iconHeight); }

  /**
   * Set the height of the icon (default = <code>24</code>).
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
   * This value is initially set using the
   * {@link #setLabelVisible(boolean)} method.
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
   * Same five-character escape as the other toolbar tags, e.g. <b> becomes &lt;b&gt;. A null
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
   * Renders the optional icon and label and the beginning SELECT element for
   * this menu.
   *
   * @return <CODE>TagSupport.EVAL_BODY_INCLUDE</CODE>
   * @exception JspTagException  if the tag is not inside a toolbar form or any
   *  error occurs rendering the HTML.
   **/
  public int doStartTag()
      throws JspTagException
  {
    // Select menus must sit inside a toolbar form, because the form cell is written only when at
    // least one item has registered with it.
    ToolbarFormTag toolbarForm = (ToolbarFormTag) findAncestorWithClass(this,
     ToolbarFormTag.class);

    if (null == toolbarForm) {
      LogServiceFactory.getInstance()
       .logError("A toolbar form tag must be enclosed within a toolbar form.");
      throw new JspTagException("A toolbar form tag must be enclosed within " +
       "a toolbar form.");
    }

    // Counted before writing; without this the enclosing form would treat itself as empty and
    // write nothing in its doEndTag.
    toolbarForm.incrementElementCount();

    try {
      JspWriter out = pageContext.getOut();

      // The icon is visible only if the flag is on and setIcon produced a non-empty URL; the URL
      // has already gone through the CDN mapping at set time.
      if (isIconVisible()) {
        // Width and height are not escaped; they default to 24.
        out.println("<img src=\"" + escapeHtml(this.getIcon()) + "\" border=\"0\" alt=\""
         + escapeHtml(this.getIconAlternative()) + "\" width=\"" + this.getIconWidth()
         + "\" height=\"" + this.getIconHeight() + "\" " +
         "class=\"toolbarElementImage\"/>");
      }

      if (isLabelVisible()) {
        // The label's for attribute and the select's id both use getInputId(), so the label is
        // tied to this menu; an empty id ties them only by the empty string.
        out.println("<label class=\"toolbarElementText\" for=\""
         + escapeHtml(getInputId()) + "\">" + escapeHtml(getLabel()) + "</label>");
      }

      // The select is opened here and closed in doEndTag; the option elements come from the tag
      // body in between.
      out.println("<select id=\"" + escapeHtml(getInputId()) + "\" name=\"" + escapeHtml(getInputId()) + "\" " +
       "class=\"toolbarElementText\">");
    }
    catch (IOException ioe) {
      LogServiceFactory.getInstance()
       .logError("IOException in ToolbarSelectTag: " + ioe);
      throw new JspTagException("IOException in ToolbarSelectTag: " + ioe);
    }

    // Options in the body go straight into the output, which the enclosing form is buffering.
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Renders the ending SELECT element.
   *
   * @return <CODE>TagSupport.EVAL_PAGE</CODE>
   * @exception JspTagException  if the tag is not inside a toolbar or any
   *  error occurs rendering the HTML.
   **/
  public int doEndTag()
      throws JspTagException
  {
    // The end tag checks for the toolbar, not the toolbar form that doStartTag required.
    ToolbarTag toolbar = (ToolbarTag) findAncestorWithClass(this,
     ToolbarTag.class);

    if (null == toolbar) {
      LogServiceFactory.getInstance()
       .logError("A toolbar tag must be enclosed within a toolbar.");
      throw new JspTagException("A toolbar tag must be enclosed within a " +
       "toolbar.");
    }

    try {
      JspWriter out = pageContext.getOut();
      out.println("</select>");
    }
    catch (IOException ioe) {
      LogServiceFactory.getInstance()
       .logError("IOException in ToolbarSelectTag: " + ioe);
      throw new JspTagException("IOException in ToolbarSelectTag: " + ioe);
    }

    return EVAL_PAGE;
  }
}
