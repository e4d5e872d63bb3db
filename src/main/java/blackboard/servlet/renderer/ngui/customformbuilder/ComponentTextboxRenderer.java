package blackboard.servlet.renderer.ngui.customformbuilder;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderer.ngui.datacollection.fields.TextboxLegacyRenderer;
import blackboard.servlet.tags.ngui.customformbuilder.VtbeJsonOptions;
import blackboard.servlet.tags.ngui.datacollection.fields.TextboxTag;

import java.io.IOException;
import java.io.Writer;

/**
 * Renders a custom form builder textbox. Each render call picks the path from the tag's ActiveX
 * flag: the VTBE template when it is true, TextboxLegacyRenderer otherwise.
 */
public class ComponentTextboxRenderer extends BaseRenderer {
  private final TextboxTag _textboxParam;
  private final String _uniqueId;
  private final boolean _isLoadingExistingVtbe;

  public ComponentTextboxRenderer(TextboxTag textboxTag, String uniqueId) {
    this(textboxTag, uniqueId, false); // Creating Vtbe for the first time per the code-path.
  }

  public ComponentTextboxRenderer(
    TextboxTag textboxTag,
    String uniqueId,
    boolean isLoadingExistingVtbe) {

    _textboxParam = textboxTag;
    _uniqueId = uniqueId;
    _isLoadingExistingVtbe = isLoadingExistingVtbe;
  }

  @Override
  public void render(Writer w) throws IOException {
    try {
      if (_textboxParam.getIsActiveX()) {
        renderVtbe(w);
      } else {
        renderLegacyTextBox(w);
      }
    } catch (Exception e) {
      // Any exception from either path, including IOException from the writer, reaches callers as
      // a RuntimeException with the original as its cause.
      throw new RuntimeException(e);
    }

  }

  private void renderLegacyTextBox(Writer w) throws IOException {
    // The help text comes from the tag, and displayOnly is false, so the legacy textbox rendered
    // here is always editable.
    final TextboxLegacyRenderer renderer =
      new TextboxLegacyRenderer(_textboxParam, _textboxParam.getRenderedHelpTextString(), false);

    // If we are not loading an existing VTBE then we want to do the typical initialization that
    // happens when the document is rendered. However, if we are loading an existing VTBE then
    // we do not want to do that because our VTBE loading takes place on the "load" event - that way
    // we can update the VTBE instance data (by accessing the iframe element) and all of that resource
    // code has been loaded (aka downloaded and inserted into the doc) and is initialized (so that
    // we can make modifications to it without running into javascript errors).
    renderer.setCallJavascriptWhenDocumentRendered(false);

    // Whether rendering the VTBE should be initialized when the page is during the "rendered" event (aka $.ready)
    // or during the window "load" event.
    renderer.setShouldLoadExistingVtbeByLoadEvent(_isLoadingExistingVtbe);

    renderer.render(w);
  }

  private void renderVtbe(Writer w) throws Exception {
    final RendererTemplate template = RendererTemplateFactory.getInstance()
        .loadTemplate("customformbuilder/customFormBuilderVtbe.vm");

    // 1) Render the required common attributes
    template.setParameter("textboxParam", _textboxParam);
    template.setParameter("ENCODING", "UTF-8");
    template.setParameter("SUFFIX_TYPE_FIELD", "type");
    template.setParameter("SUFFIX_TEXT_FIELD", "text");
    template.setParameter("SMART_TEXT", "S");
    template.setParameter("PLAIN_TEXT", "P");
    template.setParameter("HTML", "H");
    template.setParameter("uniqueId", _uniqueId);
    // The VTBE path always passes empty help text, while the legacy path uses the tag's rendered
    // help text.
    template.setParameter("helpText", "");

    // 2) Render the optional attributes required by the template to render custom fields
    template.setParameter("addNegativeTableMargin", false);
    // Unlike TextboxRenderer, which passes true, this template is told not to initialize the
    // editor as the document renders.
    template.setParameter("initArtifactAsDocumentIsRendered", false);

    // 3) Enable the VTBE in the template
    template.setParameter("vtbeEnabled", true);

    // 4) Pass the properties of an existing VTBE as JSON
    if(_isLoadingExistingVtbe) {
      // This is set only for an existing VTBE. For a new one the template receives no
      // vtbeJsonOptions parameter.
      final String vtbeJsonOptions = VtbeJsonOptions.getVtbePropertiesAsJson(_textboxParam);
      template.setParameter("vtbeJsonOptions", vtbeJsonOptions);
    }

    template.evaluate(w);


  }
}
