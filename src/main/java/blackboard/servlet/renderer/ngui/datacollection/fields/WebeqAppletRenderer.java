/*
 * Renders a data-collection field by loading one fixed Velocity template through the shared
 * factory and writing its evaluated output to the caller's writer.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;

public class WebeqAppletRenderer extends BaseRenderer {

  @Override
  public void render(Writer w) {
    // The template is fetched on every render call instead of being kept in a field.
    final RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate(
        "data-collection/fields/webeqapplet.vm");

    tagTemplate.evaluate(w);
  }
}
