/*
 * Renders a drawer container panel through drawer/drawerContainer.vm, with its navigation and body
 * HTML supplied ready-made. Before the template is evaluated, render registers the tree and drawer
 * container scripts and an onload snippet that builds the panel from the location and size, all on
 * the thread's resource include helper.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.learningUnit.TocLocation;
import blackboard.servlet.tags.ngui.learningUnit.TocSize;

import java.io.IOException;
import java.io.Writer;

public class DrawerContainerRenderer extends BaseRenderer
{
  private String _label;
  private String _title;
  private TocSize _size;
  private TocLocation _location;
  /**
   * Passed to the template exactly as given.
   */
  private String _navigationHtml;
  private String _bodyHtml;

  public DrawerContainerRenderer(String label, String title, TocSize size, TocLocation location, String navigationHtml, String bodyHtml)
  {
    _label = label;
    _title = title;
    _size = size;
    _location = location;
    _navigationHtml = navigationHtml;
    _bodyHtml = bodyHtml;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    // Add the relevant JS to a thread scoped resource include JS util
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    resourceIncludeUtil.addJsFile("/javascript/ngui/tree.js");
    resourceIncludeUtil.addJsFile("/javascript/ngui/drawerContainer.js");
    final String onloadJS = "drawerContainerObject = new drawerContainer.DrawerContainerPanel( '%s', '%s' );";
    // The external strings of location and size fill the two %s slots in that order.
    resourceIncludeUtil.addOnLoadJsSnippet(String.format(onloadJS, _location.toExternalString(), _size.toExternalString()));

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("drawer/drawerContainer.vm");

    template.setParameter("label", _label);
    template.setParameter("title", _title);
    // The template receives the enum objects themselves, while the onload script receives their
    // external strings.
    template.setParameter("size", _size);
    template.setParameter("location", _location);
    template.setParameter("navigationHtml", _navigationHtml);
    template.setParameter("bodyHtml", _bodyHtml);

    // Output the final template to the writer
    template.evaluate(w);
  }

}
