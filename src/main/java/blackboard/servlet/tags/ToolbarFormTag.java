package blackboard.servlet.tags;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CdnUtil;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders an HTML form in a toolbar.
 *
 * <P>This tag holds on to the generated HTML of the form items nested in it
 * so that they can be rendered into one table cell.  Nothing is rendered if
 * no form items were added.</P>
 *
 * <P><B>Examples</B></P>
 * <P>The example below adds a form containing a text input and a submit button
 * to a toolbar.</P>
 *
 * <PRE><CODE>&lt;bbNG:toolbar>
 *  &lt;bbNG:toolbarForm action=&quot;index.jsp&quot; method=&quot;post&quot; name=&quot;searchBoard&quot;><BR>
 *   &lt;bbNG:toolbarText inputId=&quot;searchBoardBox&quot; label=&quot;Search&quot; size=&quot;10&quot; value=&quot;&quot; /><BR>
 *  &lt;/bbNG:toolbarForm><BR>
 * &lt;/bbNG:toolbar></CODE></PRE>
 *
 * @see blackboard.servlet.tags.ToolbarTag
 * @see blackboard.servlet.tags.ToolbarSelectTag
 * @see blackboard.servlet.tags.ToolbarTextTag
 **/
public class ToolbarFormTag extends BodyTagSupport
{
  /**
   * Tag name kept as a constant with the class; nothing in this file reads it.
   */
  public static final String TAG_NAME = "ToolbarFormTag";

  private static final String METHOD = "post";

  private static final String ENCTYPE = "application/x-www-form-urlencoded";

  private String _name = null;

  private String _action = null;

  private String _method = METHOD;

  private String _encType = ENCTYPE;

  /**
   * Counts nested form items, so the form cell can be skipped entirely when nothing was added to
   * it.
   */
  private int _elementCount = 0;

  /**
   * Identifier of this toolbar form, that should be constructed using only
   * alpha-numeric characters and the underscore character.
   *
   * @return String containing the name of this form.
   **/
  public String getName() { return ((null == _name) ? "" : _name); }

  /**
   * Set the identifier of this toolbar form, that should be constructed using
   * only alpha-numeric characters and the underscore character.
   *
   * @param name String containing the unique name of this Form.
   **/
  public void setName(String name) { _name = name; }


  /**
   * URL to which this form will be submitted.
   *
   * @return String containing the URL for this form.
   **/
  public String getAction() { return ((null == _action) ? "" : _action); }

  /**
   * Set the URL to which this form will be submitted.
   *
   * @param action String containing the URL to which this form will be
   *  sent.
   **/
  public void setAction(String action) { _action = action; }


  /**
   * Returns the method used to submit this form (default = <code>post</code>).
   *
   * @return String containing the submit method of this form.
   **/
  public String getMethod() { return ((null == _method) ? METHOD : _method); }

  /**
   * Set the method used to submit this form (default = <code>post</code>).
   *
   * @param method String containing the method used to submit this form.
   **/
  public void setMethod(String method) { _method = method; }


  /**
   * Returns the encoding type used by this form (default =
   * <code>application/x-www-form-urlencoded</code>).
   *
   * @return String containing encoding type for this form.
   **/
  public String getEncType() { return ((null == _encType) ? ENCTYPE :
   _encType); }

  /**
   * Set the encoding type used by this form (default =
   * <code>application/x-www-form-urlencoded</code>).
   *
   * @param encType String containing the encoding type used by this form.
   **/
  public void setEncType(String encType) { _encType = encType; }

  /**
   * Returns the number of form items nested within this toolbar form.  The
   * form is only rendered when this count is not zero.
   *
   * @return Count of form items within this form.
   **/
  public int getElementCount() { return _elementCount; }

  public void setElementCount(int elementCount)
  { _elementCount = elementCount; }

  /**
   * Increments the number of form items within this toolbar form.  This is
   * called by the form items nested within it, such as:
   *
   * <UL>
   *  <LI>{@link blackboard.servlet.tags.ToolbarSelectTag &lt;bbNG:toolbarSelect>}</LI>
   *  <LI>{@link blackboard.servlet.tags.ToolbarTextTag &lt;bbNG:toolbarText>}</LI>
   * </UL>
   **/
  public void incrementElementCount() { _elementCount++; }

  /**
   * Replaces the five characters that can end or break an HTML attribute or text, e.g. a"b&c
   * becomes a&quot;b&amp;c. A null argument throws, so callers pass the getters, which never
   * return null.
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
   * Initializes this toolbar form.
   *
   * @return <CODE>BodyTagSupport.EVAL_BODY_BUFFERED</CODE>
   **/
  public int doStartTag()
  {
    _elementCount = 0;
    // Buffers the body so the nested items' markup can be placed inside the form element written
    // later in doEndTag.
    return EVAL_BODY_BUFFERED;
  }

  /**
   * Stores the rendered body of this form in the request so that it can be
   * written out in {@link #doEndTag()}.
   *
   * @return <CODE>TagSupport.SKIP_BODY</CODE>
   **/
  public int doAfterBody()
  {
    // By this point the nested items have already incremented the element count, so doEndTag sees
    // the final count.
    String toolbarFormBody = getBodyContent().getString();
    // Stored under a fixed request-scope name, so a later toolbar form in the same request reads
    // this value unless it overwrites it.
    pageContext.setAttribute("TOOLBAR_FORM_BODY", toolbarFormBody,
     PageContext.REQUEST_SCOPE);

    return SKIP_BODY;
  }

  /**
   * Renders the table cell with the FORM element, its stored body and the
   * submit image.
   *
   * @return <CODE>TagSupport.EVAL_PAGE</CODE>
   * @exception JspTagException  if the tag is not inside a toolbar or any
   *  error occurs rendering the HTML.
   **/
  public int doEndTag()
      throws JspTagException
  {
    ToolbarTag toolbar = (ToolbarTag) findAncestorWithClass(this,
     ToolbarTag.class);

    if (null == toolbar) {
      LogServiceFactory.getInstance()
       .logError("A toolbar tag must be enclosed within a toolbar.");
      throw new JspTagException("A toolbar tag must be enclosed within a " +
       "toolbar.");
    }

    // With no items there is no cell, and the toolbar is not incremented, so the toolbar's colspan
    // still matches the number of cells actually written.
    if (0 != getElementCount()) {
      // The toolbar is counted only here, not in doStartTag, because the form cell is written only
      // when items exist.
      toolbar.incrementElementCount();

      try {
        BundleManager bundleMgr = BundleManagerFactory.getInstance();
        BbResourceBundle _bundle = bundleMgr.getBundle("tags");
        // The submit image's alt text comes from the "tags" bundle, so it follows the request's
        // locale.
        String GO_ALT = _bundle.getString("button.label.go");

        StringBuilder html = new StringBuilder();

        html.append("<td nowrap=\"true\">");

        // Every attribute is escaped; the getters return "" or the defaults "post" and
        // "application/x-www-form-urlencoded" when unset.
        html.append("<form action=\"" + escapeHtml(getAction()) + "\" enctype=\""
         + escapeHtml(getEncType()) + "\" method=\"" + escapeHtml(getMethod())
         + "\" name=\"" + escapeHtml(getName()) + "\" class=\"toolbarElementText\">");

        html.append("<span class=\"toolbarElement\">");

        // findAttribute searches the page, request, session and application scopes in that order,
        // so this finds the value stored by doAfterBody.
        html.append(pageContext.findAttribute("TOOLBAR_FORM_BODY"));

        html.append("<input type=\"image\" " +
         "src=\"" + escapeHtml(CdnUtil.getCdnURL("/images/ci/actionbar/go.gif")) + "\" " +
         "alt=\"" + GO_ALT + "\" class=\"toolbarElementImage\"/>");

        html.append("</span>");

        html.append("</form>");

        html.append("</td>");

        JspWriter out = pageContext.getOut();
        // The cell is built in full before being written, so an exception while building the
        // string writes none of it.
        out.print(html);
      }
      catch (IOException ioe) {
        LogServiceFactory.getInstance()
         .logError("IOException in ToolbarFormTag: " + ioe);
        throw new JspTagException("IOException in ToolbarFormTag: " + ioe);
      }
    }

    return EVAL_PAGE;
  }
}
