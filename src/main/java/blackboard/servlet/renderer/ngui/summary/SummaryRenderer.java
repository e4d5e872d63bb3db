/*
 * Passes the page title, heading, prompts, TOC title and list of top-level TOC renderers to the
 * 360view/summary.vm template in one render call. The only value computed here is the date shown
 * on the page.
 */
package blackboard.servlet.renderer.ngui.summary;

import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.Date;
import java.util.List;

/**
 * The main rendering class for summary pages. This will call other renderers as
 * necessary to produce the summary items and content.
 * 
 */
public class SummaryRenderer extends BaseRenderer
{

  public SummaryRenderer(String pagetitle, String title, String datePrompt,
      String collapseallPrompt, String toctitle, List<SummaryTocRenderer> list)
  {
    _pagetitle = pagetitle;
    _title = title;
    _datePrompt = datePrompt;
    _collapseallPrompt = collapseallPrompt;
    _toctitle = toctitle;
    _tocRendererlist = list;
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.servlet.renderer.BaseRenderer#render(java.io.Writer)
   */
  public void render(Writer out)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate("360view/summary.vm");
    // The locale is fetched when render runs, so the date follows the locale current at that
    // moment, not when the object was built.
    BbLocale locale = LocaleManagerFactory.getInstance().getLocale();
    template.setParameter("pagetitle", _pagetitle);
    template.setParameter("title", _title);
    template.setParameter("datePrompt", _datePrompt);
    // The date is the current moment on each render, formatted in the locale's long style;
    // rendering the same instance on two different days shows two different dates.
    template.setParameter("displayDate",
        locale.formatDate(new Date(), BbLocale.Date.LONG));
    template.setParameter("collapseallPrompt", _collapseallPrompt);
    template.setParameter("toctitle", _toctitle);
    template.setParameter("tocRendererlist", _tocRendererlist);
    template.evaluate(out);
  }

  private final String _title;
  private final String _datePrompt;
  private final String _collapseallPrompt;
  private final String _toctitle;
  private final String _pagetitle;
  private final List<SummaryTocRenderer> _tocRendererlist;

}
