package blackboard.servlet.renderer.ngui.module;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

/**
 * Draws one column of a module layout, numbered by its index among the layout's columns. A layout
 * that streams its page draws the column's start and end around the modules as they come; a
 * buffered one draws the whole column with its modules at once.
 */
public class ModuleColumnRenderer extends BaseRenderer
{
  private final List<ModuleRenderer> _moduleRenderers;
  private int _index;
  private int _numColumns;

  /** @param moduleRenderers the column's modules in order; null when only start and end are drawn */
  public ModuleColumnRenderer(List<ModuleRenderer> moduleRenderers)
  {
    _moduleRenderers = moduleRenderers;
  }

  /** @return the column's modules in order */
  public List<ModuleRenderer> getModuleRenderers()
  {
    return _moduleRenderers;
  }

  /** @param index the column's place in the layout, from 0 */
  public void setIndex(int index)
  {
    _index = index;
  }

  /** @param numColumns the number of columns of the layout */
  public void setNumColumns(int numColumns)
  {
    _numColumns = numColumns;
  }

  /** Draws the start of the column, before its modules. */
  public void renderStart(Writer w)
  {
    evaluate(w, "start", null);
  }

  /** Draws the end of the column, after its modules. */
  public void renderEnd(Writer w)
  {
    evaluate(w, "end", null);
  }

  @Override
  public void render(Writer w)
  {
    StringWriter modules = new StringWriter();
    if (_moduleRenderers != null)
    {
      for (ModuleRenderer module : _moduleRenderers)
      {
        module.render(modules);
      }
    }
    evaluate(w, "all", modules.toString());
  }

  private void evaluate(Writer w, String part, String modulesHtml)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/module/moduleColumn.vm");
    template.setParameter("part", part);
    template.setParameter("index", _index);
    template.setParameter("numColumns", _numColumns);
    template.setParameter("modulesHtml", modulesHtml);
    template.evaluate(w);
  }
}
