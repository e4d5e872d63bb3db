package blackboard.servlet.renderer.ngui.module;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws a module layout: its columns' html, and for a reorderable layout the keyboard reordering
 * controls listing each column's modules by title, pinned modules marked. A layout that streamed
 * its columns draws only what follows them.
 */
public class ModuleLayoutRenderer extends BaseRenderer
{
  private final List<String> _columnsHtml;
  private final boolean _reorderable;
  private final String _reorderType;
  private final List<Map<String, String>> _moduleIdToNameMaps;
  private final Set<String> _pinnedModules;

  /**
   * @param columnsHtml the columns' html, or null when the columns were streamed
   * @param reorderable whether the user can move the modules
   * @param reorderType the label of the things moved
   * @param moduleIdToNameMaps per column, the module ids and titles in order
   * @param pinnedModules the ids of the modules that cannot be moved
   */
  public ModuleLayoutRenderer(List<String> columnsHtml, boolean reorderable, String reorderType,
      List<Map<String, String>> moduleIdToNameMaps, Set<String> pinnedModules)
  {
    _columnsHtml = columnsHtml;
    _reorderable = reorderable;
    _reorderType = reorderType;
    _moduleIdToNameMaps = moduleIdToNameMaps;
    _pinnedModules = pinnedModules;
  }

  /** Draws what follows the streamed columns. */
  public void renderEnd(Writer w)
  {
    evaluate(w, false);
  }

  @Override
  public void render(Writer w)
  {
    evaluate(w, true);
  }

  private void evaluate(Writer w, boolean withColumns)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/module/moduleLayout.vm");
    template.setParameter("withColumns", withColumns);
    template.setParameter("columnsHtml", _columnsHtml);
    template.setParameter("reorderable", _reorderable);
    template.setParameter("reorderType", _reorderType);
    template.setParameter("moduleIdToNameMaps", _moduleIdToNameMaps);
    template.setParameter("pinnedModules", _pinnedModules);
    template.evaluate(w);
  }
}
