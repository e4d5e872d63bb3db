package blackboard.servlet.renderer.ngui.palette;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.Writer;
import java.util.Map;

/**
 * Renders a palette from the HTML of its parts: the title bar with the primary action items, the
 * list of its items and groups, the secondary action items and, for a reorderable palette, the
 * reordering controls listing the items by title. The list has the id "&lt;id&gt;_contents" and
 * the controls "&lt;id&gt;_reorderControls", the ids the palette's reordering script is given.
 * <p>
 * The palette controller expands and collapses the palette from the element named by the
 * expand/collapse id. Without one given, the title is that element ("&lt;id&gt;_link"); a palette
 * whose title is a link gets a separate expander link "courseMenu_link". With an id given, the page
 * supplies that element (for instance as an action item), and the palette draws none.
 */
public class PaletteRenderer extends BaseRenderer
{
  private final String _id;
  private final String _title;
  private final String _href;
  private final String _hrefTitle;
  private final String _target;
  private final String _style;
  private final String _actionItemHtml;
  private final String _secondaryActionItemHtml;
  private final String _paletteBodyHtml;
  private final boolean _reorderable;
  private final String _reorderType;
  private final Map<String, String> _reorderableItems;
  private final String _expandCollapseId;
  private final String _imgTitle;
  private String _cssClasses;

  /**
   * @param id the element id of the palette
   * @param title the title of the palette
   * @param href the URL the title links to, or null
   * @param hrefTitle the title of that link, or null
   * @param target the window that link opens in, or null or empty
   * @param style the palette style, a name of PaletteTag.Style
   * @param actionItemHtml the HTML of the primary action items
   * @param secondaryActionItemHtml the HTML of the secondary action items
   * @param paletteBodyHtml the HTML of the items and groups
   * @param reorderable true when the items and groups can be reordered
   * @param reorderType the label of the kind of item reordered
   * @param reorderableItems the titles of the items and groups that can be reordered, by id, in order
   * @param expandCollapseId the id of the element the page supplies to expand and collapse the
   *          palette, or null to have the palette draw it
   * @param imgTitle the title of the expander link of a palette whose title is a link, or null
   */
  public PaletteRenderer(String id, String title, String href, String hrefTitle, String target, String style,
                         String actionItemHtml, String secondaryActionItemHtml, String paletteBodyHtml,
                         boolean reorderable, String reorderType, Map<String, String> reorderableItems,
                         String expandCollapseId, String imgTitle)
  {
    _id = id;
    _title = title;
    _href = href;
    _hrefTitle = hrefTitle;
    _target = target;
    _style = style;
    _actionItemHtml = actionItemHtml;
    _secondaryActionItemHtml = secondaryActionItemHtml;
    _paletteBodyHtml = paletteBodyHtml;
    _reorderable = reorderable;
    _reorderType = reorderType;
    _reorderableItems = reorderableItems;
    _expandCollapseId = expandCollapseId;
    _imgTitle = imgTitle;
  }

  /**
   * @param cssClasses CSS classes added to the palette, or null
   */
  public void setCssClasses(String cssClasses)
  {
    _cssClasses = cssClasses;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("palette/palette.vm");
    template.setParameter("id", _id);
    template.setParameter("title", _title);
    template.setParameter("href", StringUtil.isEmpty(_href) ? null : _href);
    template.setParameter("hrefTitle", _hrefTitle);
    template.setParameter("target", StringUtil.isEmpty(_target) ? null : _target);
    template.setParameter("style", _style);
    template.setParameter("cssClasses", _cssClasses);
    template.setParameter("actionItemHtml", StringUtil.isEmpty(_actionItemHtml) ? null : _actionItemHtml);
    template.setParameter("secondaryActionItemHtml",
                          StringUtil.isEmpty(_secondaryActionItemHtml) ? null : _secondaryActionItemHtml);
    template.setParameter("paletteBodyHtml", _paletteBodyHtml);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("reorderType", _reorderType);
    template.setParameter("reorderableItems", _reorderableItems);
    template.setParameter("imgTitle", _imgTitle);
    if (StringUtil.isEmpty(_expandCollapseId))
    {
      template.setParameter("expanderId", StringUtil.isEmpty(_href) ? _id + "_link" : "courseMenu_link");
    }
    template.evaluate(w);
  }
}
