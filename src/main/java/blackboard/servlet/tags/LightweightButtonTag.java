/*
 * Writes a single inline action link, wrapped in an inlineAction div, in place of the tag, and
 * skips any body.
 */
package blackboard.servlet.tags;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class LightweightButtonTag extends TagSupport {

  private static final long serialVersionUID = 3546080237700854069L;

  String _href = null;
  String _label = null;
  String _onclick = "";
  int _margin = 5;

  private static final String TAG_NAME = "LightweightButtonTag";

  public LightweightButtonTag() {}

  /**
   * A margin of -1 leaves out the style attribute. Any other value is printed as a float, so the
   * default 5 becomes "margin: 5.0px". The onclick attribute is written every time and is empty by
   * default.
   */
  public static String getHtml(String href, String label, float margin, String onclick){
    String marginStyle = margin == -1 ? "" : " style=\"margin: " + margin + "px\" ";
    StringBuilder buf = new StringBuilder();
    buf.append("<div class=\"inlineAction\"" + marginStyle + ">");
    buf.append("<a style=\"text-decoration: none;\" href=\"" + href + "\" onclick=\"" + onclick + "\">" + label + "</a>");
    buf.append("</div>");
    return buf.toString();
  }
// END getHtml

  public int doStartTag() throws JspTagException {
    try {
        final JspWriter out = pageContext.getOut();
        out.println(getHtml(_href, _label, _margin, _onclick));
    } catch (IOException e) {
      throw new JspTagException("IOException in " + TAG_NAME + ": " + e);
    }
    // The tag's body is never evaluated; all of the output comes from its attributes.
    return SKIP_BODY;
  }
// END doStartTag


  public void setHref(String href) {
    _href = href;
  }
  public void setLabel(String label) {
    _label = label;
  }
  public void setMargin(int margin) {
    _margin = margin;
  }
  public void setOnclick(String onclick) {
    _onclick = onclick;
  }

}
// END LightweightButtonTag
