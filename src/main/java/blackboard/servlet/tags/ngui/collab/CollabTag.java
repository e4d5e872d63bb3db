/*
 * Renders the outer collab layout once its body, including any nested column and panel tags, has
 * been processed. Child tags fill the column renderers through the setters and read getCssPrefix
 * during their own end tags, so the prefix attribute is already set when they run. At end tag it
 * queues the collab script and three localized messages on the per-thread include utility. It then
 * passes the prefix and both column renderers to CollabRenderer, which writes to the page.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.Renderer;
import blackboard.servlet.renderer.ngui.collab.CollabRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollabTag extends BodyTagSupport
{
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      BbResourceBundle l_bundle = BundleManagerFactory.getInstance().getBundle( "ng_tags" );
      JspResourceIncludeUtil l_includeUtil = JspResourceIncludeUtil.getThreadInstance();
      l_includeUtil.addJsFile("/javascript/collab.js");
      l_includeUtil.addJsBundleMessage( l_bundle, "expandCollapse.expand.section.nocolon" );
      l_includeUtil.addJsBundleMessage( l_bundle, "expandCollapse.collapse.section.nocolon" );
      l_includeUtil.addJsBundleMessage( l_bundle, "collab.changes.saved" );
      CollabRenderer renderer = new CollabRenderer(_cssPrefix, _leftColumnRenderer, _rightColumnRenderer);
      renderer.render(pageContext.getOut());
    }
    catch ( IOException l_ex )
    {
      throw new JspException( "CollabPanelTag:42", l_ex );
    }
    finally
    {
      // Clearing the renderers and restoring an empty prefix keeps a reused handler from carrying
      // the columns of a previous use into the next render.
      reset();
    }

    return super.doEndTag();
  }

  public String getCssPrefix()
  {
    return _cssPrefix;
  }

  public void setCssPrefix( String cssPrefix )
  {
    _cssPrefix = cssPrefix;
  }

  public void setLeftColumnRenderer( Renderer renderer )
  {
    _leftColumnRenderer = renderer;
  }

  public void setRightColumnRenderer( Renderer renderer )
  {
    _rightColumnRenderer = renderer;
  }

  private void reset()
  {
    _cssPrefix = "";
    _leftColumnRenderer = null;
    _rightColumnRenderer = null;
  }

  private String _cssPrefix = "";
  private Renderer _leftColumnRenderer;
  private Renderer _rightColumnRenderer;

  private static final long serialVersionUID = 2424929100862491524L;
}
