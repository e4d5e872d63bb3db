/*
 * Collects flyout form attributes and a buffered body, and in doEndTag builds a FlyoutFormRenderer
 * from them plus an AJAX nonce for the request. The rendered HTML is not written to the page here.
 * It is registered as an HTML snippet keyed by the tag's id with the thread's
 * JspResourceIncludeUtil, and the tag is reset before returning.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.security.NonceUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.FlyoutFormRenderer;
import blackboard.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

public class FlyoutFormTag extends BasePageTag
{
  public static final String TAG_NAME = "FlyoutFormTag";
  private String _id = null;
  private String _header = null;
  private String _action = null;
  private String _legend = null;
  private String _method = null;
  private String _name = null;
  private boolean _showSubmitCancel = true;
  private Type _type = Type.box;

  protected boolean supportsFlushing()
  {
    return false;
  }

  /**
   * Returns no page renderer; this tag's output leaves only as the snippet registered in doEndTag.
   */
  protected Renderer doFinishPage(String bodyContents)
  {
    return null;
  }

  public int doEndTag()
    throws JspException
  {
    try
    {
      BodyContent bc = getBodyContent();

      String content = null;
      if (bc != null) {
        content = bc.getString();
      }
      FlyoutFormRenderer renderer = new FlyoutFormRenderer(_id, _header, _action, content, _legend, _method, _showSubmitCancel, _type, _name, NonceUtil.getAjaxNonce((HttpServletRequest)pageContext.getRequest()));

      JspResourceIncludeUtil.getThreadInstance().addHtmlSnippet(_id, renderer.render(), false);

      // Calls the inherited reset before returning 6, which is EVAL_PAGE.
      reset();
      return 6;
    } catch (Exception e) {
      throw new JspException(e);
    }
  }

  public int doStartTag()
  {
    // 2 is EVAL_BODY_BUFFERED, so the body is captured for doEndTag.
    int result = 2;

    return result;
  }

  public String getId()
  {
    return this._id;
  }

  public void setId(String id) {
    this._id = id;
  }

  public String getHeader() {
    return this._header;
  }

  public void setHeader(String header) {
    this._header = header;
  }

  public String getAction() {
    return this._action;
  }

  public void setAction(String action) {
    this._action = action;
  }

  public String getMethod() {
    return this._method;
  }

  public void setMethod(String method) {
    this._method = method;
  }

  public void setLegend(String legend) {
    this._legend = legend;
  }

  public void setShowSubmitCancel(boolean submitCancel) {
    this._showSubmitCancel = submitCancel;
  }

  public String getType()
  {
    return this._type.name();
  }

  public void setType(String type) {
    // Null or empty gives box; any other value must match a constant name exactly, so "Inline"
    // makes Type.valueOf throw IllegalArgumentException.
    this._type = (StringUtil.isEmpty(type) ? Type.box : Type.valueOf(type));
  }

  public void setName(String name) {
    this._name = name;
  }

  public String getName() {
    return this._name;
  }

  public static enum Type
  {
    box, 
    inline, 
    lightbox;
  }
}
