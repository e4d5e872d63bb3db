/*
 * Renders a small flyout control from page/miniFlyout.vm, passing the constructor's strings to the
 * template together with a fixed primary class "miniFlyout" and a localized aria label. When the
 * thread's resource include util is enabled, it also registers the flyout script, the cancel and
 * submit button labels, and an onload snippet that wires up every element with the miniFlyout
 * class.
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

public class MiniFlyoutRenderer extends BaseRenderer
{
  /**
   * Values are stored unchecked; any null is passed on to the template as is.
   */
  public MiniFlyoutRenderer(String bodyHtml, String title, String label, String value, String flyoutOptions,
                            String className, String id, String onClick, String position)
  {
    _bodyHtml = bodyHtml;
    _title = title;
    _label = label;
    _value = value;
    _flyoutOptions = flyoutOptions;
    _className = className;
    _onClick = onClick;
    _id = id;
    _position = position;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    BbResourceBundle tagBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");

    // The template below renders whether or not this block runs.
    if(resourceIncludeUtil.isEnabled())
    {
      resourceIncludeUtil.addJsFile("/javascript/ngui/miniFlyout.js");
      resourceIncludeUtil.addJsBundleMessage(tagBundle, "button.label.cancel");
      resourceIncludeUtil.addJsBundleMessage(tagBundle, "button.label.submit");
      // Registered under the key "miniFlyoutJs", so each render on a page adds the autowire call
      // under that one key.
      resourceIncludeUtil.addOnLoadUniqueJsSnippet("miniFlyoutJs", "miniFlyout.autowireMiniFlyouts('miniFlyout');");
    }

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/miniFlyout.vm");
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("title", _title);
    template.setParameter("label", _label);
    template.setParameter("value", _value);
    template.setParameter("id", _id);
    template.setParameter("onClick", _onClick);
    template.setParameter("flyoutOptions", _flyoutOptions);
    template.setParameter("primaryClassName", "miniFlyout");
    template.setParameter("className", _className);
    // The position string is substituted into the question.points.label message to build the aria
    // label.
    String ariaLabel = tagBundle.getString("question.points.label", _position);
    template.setParameter("ariaLabel", ariaLabel);

    template.evaluate(w);
  }

  private final String _title;
  private final String _label;
  private final String _value;
  private final String _flyoutOptions;
  private final String _className;
  private final String _id;
  private final String _bodyHtml;
  private final String _onClick;
  private final String _position;
}
