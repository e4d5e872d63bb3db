package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;

/**
 * A renderer class which primarily renders an anchor element that represents an action as a button inside a list
 * item. The anchor contains a title and an icon if present.
 */
public class ActionButtonRenderer extends BaseRenderer
{
  public ActionButtonRenderer(String title, String id, String iconUrl, String url, String target, String cssclass, String anchorCssClass,
      String onClick, boolean isPrimary)
  {
    _title = title;
    _id = id;
    _iconUrl = iconUrl;
    _url = url;
    _target = target;
    _liCssClass = cssclass;
    _anchorCssClass = anchorCssClass;
    _onClick = onClick;
    _primary = isPrimary;
  }

  /**
   * A button that opens a WebDAV folder, whose URL the anchor carries as its folder attribute.
   */
  public ActionButtonRenderer(String title, String id, String iconUrl, String url, String target, String cssclass, String folder,
      boolean isPrimary)
  {
    this(title, id, iconUrl, url, target, cssclass, null, null, isPrimary);
    _folder = folder;
  }

  @Override
  public void render(Writer w)
  {
    // With a non-empty icon URL the icon template is used. Otherwise the plain one is.
    String templatePath = "/actionmenu/actionButton.vm";
    
    //If there is an icon specified, use the template which includes the icon
    if(_iconUrl != null && _iconUrl.length() > 0 )
    {
      templatePath = "/actionmenu/actionButtonIcon.vm";
    }
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate(templatePath);
    template.setParameter("liCssClass", _liCssClass);
    // The anchor class and onClick are set only when they are not empty, so the template sees them
    // as absent rather than blank.
    if(StringUtil.notEmpty(_anchorCssClass))
    {
      template.setParameter("anchorCssClass", _anchorCssClass);
    }
    template.setParameter("title", _title);
    template.setParameter("id", _id);
    template.setParameter("iconUrl", _iconUrl);
    template.setParameter("url", _url);
    template.setParameter("target", _target);
    template.setParameter("folder", _folder);
    if(StringUtil.notEmpty(_onClick))
    {
      template.setParameter("onClick", _onClick);
    }

    template.evaluate(w);
  }

  public boolean getPrimary()
  {
    return _primary;
  }

  /**
   * These fields are package-private so that the course-picker subclass can read them.
   */
  String _title;
  String _id;
  private final String _iconUrl;
  String _url;
  private final String _target;
  String _liCssClass;
  private final String _anchorCssClass;
  private final boolean _primary;
  private final String _onClick;
  private String _folder;
}
