package blackboard.servlet.renderer.ngui.canvas;

import blackboard.base.NameValue;
import blackboard.servlet.data.ngui.ItemDetail;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * Draws one item of a canvas with its title, body, details, option element and context menu, and
 * the canvases nested in it, from the template the item tag chose (top level or nested canvas).
 */
public class CanvasItemRenderer extends BaseRenderer
{
  private final String _id;
  private final String _parentId;
  private final String _title;
  private final String _bodyHtml;
  private final List<ItemDetail> _itemDetails;
  private final String _optionElementHtml;
  private final String _contextMenuHtml;
  private final List<String> _sublistHtmls;
  private final boolean _reorderable;
  private final String _templateName;
  private final String _cssClasses;
  private NameValue _checkBoxId;

  /**
   * Takes the item as drawn; html arguments and lists may be null.
   */
  public CanvasItemRenderer(String id, String parentId, String title, String bodyHtml, List<ItemDetail> itemDetails,
      String optionElementHtml, String contextMenuHtml, List<String> sublistHtmls, boolean reorderable, String templateName,
      String cssClasses)
  {
    _id = id;
    _parentId = parentId;
    _title = title;
    _bodyHtml = bodyHtml;
    _itemDetails = itemDetails;
    _optionElementHtml = optionElementHtml;
    _contextMenuHtml = contextMenuHtml;
    _sublistHtmls = sublistHtmls;
    _reorderable = reorderable;
    _templateName = templateName;
    _cssClasses = cssClasses;
  }

  /** @return the item id */
  public String getId()
  {
    return _id;
  }

  /** @return the item title */
  public String getTitle()
  {
    return _title;
  }

  /** @param checkBoxId the name and value of the check box that selects the item, or null */
  public void setCheckBoxId(NameValue checkBoxId)
  {
    _checkBoxId = checkBoxId;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate(_templateName);
    template.setParameter("id", _id);
    template.setParameter("parentId", _parentId);
    template.setParameter("title", _title);
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("itemDetails", _itemDetails);
    template.setParameter("optionElementHtml", _optionElementHtml);
    template.setParameter("contextMenuHtml", _contextMenuHtml);
    template.setParameter("sublistHtmls", _sublistHtmls);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("cssClasses", _cssClasses);
    template.setParameter("checkBoxId", _checkBoxId);
    template.evaluate(w);
  }
}
