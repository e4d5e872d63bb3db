/*
 * A simple tag that passes a report bundle and extra parameter values to
 * ReportBundleRemainingPromptsRenderer, which renders into the page. Both attributes default to
 * null and are forwarded as they are.
 */
package blackboard.servlet.tags;

import blackboard.platform.reporting.ReportBundle;
import blackboard.platform.reporting.ReportDefinitionParameterValue;
import blackboard.servlet.data.ReportBundleRemainingPromptsRenderer;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ReportBundleRemainingPromptsTag extends SimpleTagSupport
{
  private ReportBundle _reportBundle = null;
  private List<ReportDefinitionParameterValue> _params = null;

  public void setReportBundle(ReportBundle reportBundle)
  {
    _reportBundle = reportBundle;
  }

  public void setAdditionalParams(List<ReportDefinitionParameterValue> params)
  {
    _params = params;
  }

  @Override
  public void doTag()
    throws JspException, IOException
  {
    ReportBundleRemainingPromptsRenderer renderer = new ReportBundleRemainingPromptsRenderer(_reportBundle, _params);
    // The JSP context is cast to PageContext, which holds when the tag runs inside a JSP page.
    renderer.render((PageContext)getJspContext());
  }
}
