/*
 * Writes the collab templates markup through CollabTemplatesRenderer, configured only by the
 * jsProxy attribute. Two comment-related messages from the ng_tags bundle are queued first on the
 * per-thread include utility. They are queued outside the try block, so they stay registered even
 * when rendering fails with an IOException, which is rethrown wrapped in a JspException.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.collab.CollabTemplatesRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabTemplatesTag extends BodyTagSupport {

  private static final long   serialVersionUID = 1L;

  /**
   * The tag's only attribute, passed as-is to the renderer; null when the attribute is not given.
   */
  private String              _jsProxy;

  public CollabTemplatesTag() {
    super();
  }

  @Override
  public int doEndTag() throws JspException {
    BbResourceBundle l_bundle = BundleManagerFactory.getInstance().getBundle( "ng_tags" );
    JspResourceIncludeUtil l_includeUtil = JspResourceIncludeUtil.getThreadInstance();
    l_includeUtil.addJsBundleMessage(l_bundle, "collab.comments.deleteComment");
    l_includeUtil.addJsBundleMessage(l_bundle, "collab.comments.said");
    try {
      CollabTemplatesRenderer r_renderer = new CollabTemplatesRenderer(_jsProxy);
      r_renderer.render(pageContext.getOut());
    } catch (IOException l_ex) {
      throw new JspException( "CollabTemplatesTag:37", l_ex );
    }
    finally {
      reset();
    }
    return super.doEndTag();
  }

  private void reset() {
  }

  public void setJsProxy(String _jsProxy) {
    this._jsProxy = _jsProxy;
  }

}
