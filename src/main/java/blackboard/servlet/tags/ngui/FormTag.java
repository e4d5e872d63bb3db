/*
 * Renders an HTML form whose attributes come from dynamic tag attributes and whose body is
 * buffered. doStartTag decides whether the form is secure: unless setIsSecure was called, the
 * nonce id comes from the tag attribute or the NONCEID_ATTRIBUTE request attribute, and a
 * non-empty id makes the form secure. In doEndTag a secure form is forced to method post and gets
 * the nonce HTML unless an inner tag already supplied it. reset then runs whether rendering
 * succeeds or fails.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.security.NonceUtil;
import blackboard.servlet.renderer.ngui.FormRenderer;
import blackboard.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.DynamicAttributes;

public class FormTag
  extends BodyTagSupport
  implements DynamicAttributes
{
  public static final String NONCEID_ATTRIBUTE = "blackboard.servlet.tags.ngui.FormTag.nonceId";
  private static final String FORM_METHOD = "method";
  private static final String FORM_POST = "post";
  /**
   * Maps attribute names to values; a repeated name keeps the last value, and a HashMap gives no
   * fixed order for the output attributes.
   */
  private Map<String, Object> _dynamicAttr;
  private Boolean _isSecure;
  private String _nonceId;
  private boolean _dynamicAttrsContainsMethodAttr = false;
  private boolean _hasNonceSetByInnerTag = false;

  public void setNonceId(String nonceId) {
    this._nonceId = nonceId;
  }

  public void setIsSecure(boolean isSecure) {
    this._isSecure = Boolean.valueOf(isSecure);
  }

  public void setHasNonceSetByInnerTag(boolean hasNonceSetByInnerTag) {
    this._hasNonceSetByInnerTag = hasNonceSetByInnerTag;
  }

  /**
   * This flag is cleared here, so a pooled instance does not carry it across uses.
   */
  protected void reset()
  {
    this._dynamicAttr = null;
    this._nonceId = null;
    this._isSecure = null;
    this._dynamicAttrsContainsMethodAttr = false;
    this._hasNonceSetByInnerTag = false;
  }

  /**
   * The namespace uri is ignored, and a method attribute is recognised in any letter case, so
   * doEndTag does not add a second one.
   */
  public void setDynamicAttribute(String uri, String localName, Object value)
  {
    if (null == this._dynamicAttr) {
      this._dynamicAttr = new HashMap();
    }
    this._dynamicAttr.put(localName, value);

    if ("method".equalsIgnoreCase(localName))
      this._dynamicAttrsContainsMethodAttr = true;
  }

  public String getDynamicAttribute()
  {
    String strAttr = "";
    if (null != this._dynamicAttr) {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry e : this._dynamicAttr
        .entrySet()) {
        // This relies on doStartTag having set _isSecure whenever any attribute is present. In a
        // secure form the stored method value is rewritten, so method="get" comes out as
        // method="post".
        if ((this._isSecure.booleanValue()) && 
          (((String)e.getKey()).equalsIgnoreCase("method")))
        {
          e.setValue("post");
        }
        sb.append(" " + (String)e.getKey() + "=\"" + e.getValue() + "\"");
      }
      strAttr = sb.toString();
    }
    return strAttr;
  }

  public int doStartTag() throws JspException
  {
    if (null == this._isSecure) {
      if (StringUtil.isEmpty(this._nonceId))
      {
        this._nonceId = ((String)this.pageContext.getRequest().getAttribute(NONCEID_ATTRIBUTE));
      }

      this._isSecure = Boolean.valueOf(StringUtil.notEmpty(this._nonceId));
    }

    // Reached only when setIsSecure(true) was called without a nonce id, because the derived case
    // is secure only when an id exists.
    if ((this._isSecure.booleanValue()) && (StringUtil.isEmpty(this._nonceId))) {
      throw new JspException(getClass().getName() + " tag: nonceId cannot be empty if the form is Secure");
    }

    return 2;
  }

  public int doEndTag() throws JspTagException {
    StringBuilder formAttributesBuf = new StringBuilder();
    formAttributesBuf.append(getDynamicAttribute());

    if ((!this._dynamicAttrsContainsMethodAttr) && (this._isSecure.booleanValue())) {
      formAttributesBuf.append(" method=\"post\"");
    }
    // Nonce HTML is added only for a secure form whose nonce was not already written by an inner
    // tag; otherwise the string is empty.
    String xsrfNonceAttributeString = this._isSecure.booleanValue() ? !this._hasNonceSetByInnerTag ? NonceUtil.getNonceHtmlString((HttpServletRequest)this.pageContext.getRequest(), this._nonceId) : "" : "";

    String bodyContentHtml = getBodyContent() != null ? 
      getBodyContent().getString() : "";
    FormRenderer renderer = new FormRenderer(formAttributesBuf.toString(), bodyContentHtml, xsrfNonceAttributeString);
    try
    {
      renderer.render(this.pageContext.getOut());
    } catch (Exception e) {
      throw new JspTagException("Error when rendering FormTag", e);
    } finally {
      reset();
    }

    return 6;
  }

  /**
   * Later forms in the same request that set neither a nonce id nor a secure flag then render as
   * not secure.
   */
  public static void removeNonceAttributeFromRequest(HttpServletRequest request) {
    request.removeAttribute(NONCEID_ATTRIBUTE);
  }
}
