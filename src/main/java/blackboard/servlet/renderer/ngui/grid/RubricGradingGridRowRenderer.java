/*
 * Renders one rubric grid row through a template chosen by the render type: the exact string
 * "VIEW" selects the view template, and any other value falls to the edit template, which receives
 * only the header. In view mode inside a course, the row also gets a context menu with one item
 * that opens the alignment lightbox for this row. That menu is rendered to a string and handed to
 * the template, and outside a course the menu parameter is an empty string. escapeJsString
 * prepares the header before it is embedded in the menu's script call.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a Rubric Grid row.
 */
public class RubricGradingGridRowRenderer extends BaseRenderer
{
  // Render_type is either "view" or "edit"
  private String _renderType;
  private String _header;
  private String _rubricRowId;

  /**
   * Constructor for rendering a row
   * @param renderType
   * @param header
   * @param rubricRowId
   */
  public RubricGradingGridRowRenderer(String renderType, String header, String rubricRowId)
  {
    _renderType = renderType;
    _header = header;
    _rubricRowId = rubricRowId;
  }

  /**
   * Render the grid based on if it is in view/edit depending on renderType
   * @param {@link Writer} writer
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate t = null;
    // The comparison is case-sensitive, so "view" takes the edit branch; a null render type throws
    // NullPointerException here.
    if (_renderType.equals("VIEW"))
    {
      t = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricGradingGridRowView.vm");
      t.setParameter("header", _header);

      if (ContextManagerFactory.getInstance().getContext().hasCourseContext())
      {
        JspResourceIncludeUtil.getThreadInstance().addJsFile(
            "/webapps/caliper/contentalignment/content_alignment.js");
        List<ContextMenuItem> menuItems = new ArrayList<ContextMenuItem>();
        String viewStandardsLabel = LocalizationUtil.getBundleString("learning_standard",
            "alignment.context.menu.item.title.view.alignments");
        // Joins the class name and row id with a semicolon, so row id "abc" gives
        // "blackboard.data.rubric.RubricRow;abc".
        String rowContentId = "blackboard.data.rubric.RubricRow;" + _rubricRowId;
        String coursePk1Str = ContextManagerFactory.getInstance().getContext().getCourse().getId()
            .getExternalString();
        // Each argument sits in single quotes, and only the header is escaped before insertion.
        menuItems.add(buildContextMenuItem(viewStandardsLabel, "javascript:bbalign.showLightbox('"
            + rowContentId + "','" + escapeJsString(_header) + "'," + "'" + coursePk1Str
            + "','student-only')"));

        ContextMenuRenderer r = ContextMenuRendererFactory.getContextMenuRenderer(
            ContextMenuRendererFactory.Type.DEFAULT_CONTEXT_MENU, menuItems, "", null, false);
        // Renders the menu into a buffer so its HTML can be passed to the template as a parameter
        // instead of going straight to w.
        StringWriter sw = new StringWriter();
        r.render(sw);

        t.setParameter("contextMenu", sw.toString());
      }
      else
      {
        t.setParameter("contextMenu", "");
      }
    }
    else
    {
      t = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricGradingGridRowEdit.vm");
      t.setParameter("header", _header);
    }
    t.evaluate(w);
  }

  // Escapes a value placed inside a single-quoted javascript string literal.
  private static String escapeJsString(String value)
  {
    if (value == null)
    {
      return null;
    }
    // Backslashes are replaced first, because doing it later would double the backslashes the
    // other replacements add; for example, it's becomes it\'s.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
        .replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3C").replace(">", "\\x3E");
  }

  /**
   * The returned item runs the given script on click.
   */
  private ContextMenuItem buildContextMenuItem(String title, String onClick)
  {
    ContextMenuItem menuItem = new ContextMenuItem();
    menuItem.setTitle(title);
    menuItem.setOnClick(onClick);
    // Add javascript as url, otherwise call never executes.
    menuItem.setUrl("javascript:void(0);");
    return menuItem;
  }
}
