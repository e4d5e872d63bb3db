/*
 * Renders the next steps section from nextSteps/nextSteps.vm. It registers nextSteps.js
 * unconditionally and passes the template the caller's body HTML plus collapse and expand labels
 * and alt texts from the ng_tags bundle.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;

/**
 * Renderer for the next steps section.
 *
 */
public class NextStepsRenderer extends BaseRenderer
{
  public NextStepsRenderer(String bodyHtml)
  {
    // The body HTML is stored unchanged and inserted by the template.
    _bodyHtml = bodyHtml;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    resourceIncludeUtil.addJsFile("/javascript/ngui/nextSteps.js");
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
    // The four strings are looked up again on every render.
    String collapseLabel = bundle.getString("nextSteps.collapse.label");
    String collapseAlt = bundle.getString("nextSteps.collapse.alt.text");
    String expandLabel = bundle.getString("nextSteps.expand.label");
    String expandAlt = bundle.getString("nextSteps.expand.alt.text");

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("nextSteps/nextSteps.vm");
    template.setParameter("collapseLabel", collapseLabel);
    template.setParameter("collapseAlt", collapseAlt);
    template.setParameter("expandLabel", expandLabel);
    template.setParameter("expandAlt", expandAlt);
    template.setParameter("bodyHtml", _bodyHtml);

    template.evaluate(w);
  }

  private String _bodyHtml;
}
