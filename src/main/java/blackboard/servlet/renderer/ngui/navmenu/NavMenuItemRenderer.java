package blackboard.servlet.renderer.ngui.navmenu;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Draws one entry of a navigation menu: its title (clickable when it has a click handler), body,
 * option element and context menu.
 */
public class NavMenuItemRenderer extends BaseRenderer
{
  private final String _id;
  private final String _parentId;
  private final String _title;
  private final String _onClick;
  private final String _contextMenuHtml;
  private final String _bodyHtml;
  private final String _optionElementHtml;

  /**
   * Takes the entry as drawn; html arguments may be null.
   */
  public NavMenuItemRenderer(String id, String parentId, String title, String onClick, String contextMenuHtml, String bodyHtml,
      String optionElementHtml)
  {
    _id = id;
    _parentId = parentId;
    _title = title;
    _onClick = onClick;
    _contextMenuHtml = contextMenuHtml;
    _bodyHtml = bodyHtml;
    _optionElementHtml = optionElementHtml;
  }

  /** @return the entry id */
  public String getId()
  {
    return _id;
  }

  /** @return the entry title */
  public String getTitle()
  {
    return _title;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/navmenu/navMenuItem.vm");
    template.setParameter("id", _id);
    template.setParameter("parentId", _parentId);
    template.setParameter("title", _title);
    template.setParameter("onClick", _onClick);
    template.setParameter("contextMenuHtml", _contextMenuHtml);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("optionElementHtml", _optionElementHtml);
    template.evaluate(w);
  }
}
