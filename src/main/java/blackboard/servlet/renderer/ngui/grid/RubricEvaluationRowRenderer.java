/*
 * Fills rubricEvaluationRowView.vm with the row's element id, its ready row markup and the shared
 * inverse alignment value, then writes the result.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;

public class RubricEvaluationRowRenderer extends BaseRenderer {
    private final String _elementId;
    /**
     * The row content arrives as an already built string and is passed to the template as it is.
     */
    private final String _rubricRowViewHtml;

    public RubricEvaluationRowRenderer(String elementId, String rubricRowViewHtml) {
        _elementId = elementId;
        _rubricRowViewHtml = rubricRowViewHtml;
    }

    public void render(Writer w) {
        RendererTemplate template = null;
        String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);

        template = RendererTemplateFactory.getInstance().loadTemplate("/grid/rubricEvaluationRowView.vm");
        template.setParameter("elementId", _elementId);
        template.setParameter("rubricRowViewHtml", _rubricRowViewHtml);
        template.setParameter("align", _align);
        template.evaluate(w);
    }
}
