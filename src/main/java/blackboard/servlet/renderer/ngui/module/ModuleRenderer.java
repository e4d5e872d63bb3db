/*
 * Holds one module's display settings and writes its markup through the module template. Every
 * field is fixed at construction, and render passes each one, unchanged, to the template under its
 * field's name, so the template decides which title bar controls appear and how a collapsed body
 * shows. A ModuleColumnRenderer renders its modules one after another into a single buffer.
 */
package blackboard.servlet.renderer.ngui.module;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

/**
 * Draws one module of a module page: its title bar (unless suppressed) with the controls the
 * module allows (settings, collapse, remove, detach) and its body, collapsed or not.
 */
public class ModuleRenderer extends BaseRenderer
{
  /**
   * Inner html of the module, passed to the template as it is.
   */
  private final String _bodyHtml;
  private final String _id;
  /**
   * A second identifier kept apart from _id; only the template reads it.
   */
  private final String _extId;
  private final String _title;
  private final boolean _suppressTitle;
  private final String _settingsUrl;
  private final boolean _editable;
  private final boolean _collapsible;
  private final boolean _collapsed;
  private final boolean _removable;
  private final boolean _detachable;
  private final String _detachUrl;
  /**
   * Read by isReorderable as well as by the template.
   */
  private final boolean _reorderable;

  /**
   * Takes the module as drawn.
   */
  public ModuleRenderer(String bodyHtml, String id, String extId, String title, boolean suppressTitle, String settingsUrl,
      boolean editable, boolean collapsible, boolean collapsed, boolean removable, boolean detachable, String detachUrl,
      boolean reorderable)
  {
    _bodyHtml = bodyHtml;
    _id = id;
    _extId = extId;
    _title = title;
    _suppressTitle = suppressTitle;
    _settingsUrl = settingsUrl;
    _editable = editable;
    _collapsible = collapsible;
    _collapsed = collapsed;
    _removable = removable;
    _detachable = detachable;
    _detachUrl = detachUrl;
    _reorderable = reorderable;
  }

  /** @return the module id */
  public String getId()
  {
    return _id;
  }

  /** @return the module title */
  public String getTitle()
  {
    return _title;
  }

  /** @return whether the user can move the module */
  public boolean isReorderable()
  {
    return _reorderable;
  }

  @Override
  public void render(Writer w)
  {
    // Loaded on each call rather than kept in a field, and every parameter is set again before
    // evaluation.
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/module/module.vm");
    template.setParameter("bodyHtml", _bodyHtml);
    template.setParameter("id", _id);
    template.setParameter("extId", _extId);
    template.setParameter("title", _title);
    template.setParameter("suppressTitle", _suppressTitle);
    template.setParameter("settingsUrl", _settingsUrl);
    template.setParameter("editable", _editable);
    template.setParameter("collapsible", _collapsible);
    template.setParameter("collapsed", _collapsed);
    template.setParameter("removable", _removable);
    template.setParameter("detachable", _detachable);
    template.setParameter("detachUrl", _detachUrl);
    template.setParameter("reorderable", _reorderable);
    // Writes straight to the caller's writer; when rendering a whole column, ModuleColumnRenderer
    // passes a StringWriter so all its modules collect into one string.
    template.evaluate(w);
  }
}
