/*
 * Builds the grade-with-rubric widget by filling the rubric/grade_with_rubric.vm template with the
 * evaluation's associated rubrics, its grading rubric id, the current course id and the display
 * settings given to the constructor. The constructor turns the evaluation into URL-encoded JSON
 * once. render then registers the rubric page dependencies and writes the filled template to the
 * writer.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.rubric.RubricEvaluationSet;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.grid.RubricDependsTag;
import blackboard.util.URLUTF8Encoder;

import java.io.IOException;
import java.io.Writer;

public class GradeWithRubricRenderer extends BaseRenderer {
    private String _prefix;
    private String _targetGradeFieldId;
    private String _defaultMode;
    private String _maxValue;
    private String _containingDivId;
    private String _rubricEvaluation;
    private boolean _includeOriginalValue;
    private RubricEvaluationSet _evaluation;
    private boolean _viewOnly;

    public GradeWithRubricRenderer(String prefix, String targetGradeFieldId, String defaultMode, String maxValue, String containingDivId,
                                   boolean includeOriginalValue, RubricEvaluationSet evaluation, boolean viewOnly) {
        // A null prefix becomes an empty string, so the template can prepend it to element ids
        // without printing null.
        _prefix = prefix == null ? "" : prefix;
        _targetGradeFieldId = targetGradeFieldId;
        _defaultMode = defaultMode;
        _maxValue = maxValue;
        _containingDivId = containingDivId;
        _evaluation = evaluation;
        // Requires a non-null evaluation, because toJSON is called on it here. The JSON is encoded
        // with the alternate-space option once, so every render reuses the same string.
        _rubricEvaluation = URLUTF8Encoder.encode(_evaluation.toJSON(), URLUTF8Encoder.Option.ALTERNATE_SPACE);
        _includeOriginalValue = includeOriginalValue;
        _viewOnly = viewOnly;
    }

    public void render(Writer w) throws IOException {
        // Registers the rubric dependencies with the page before the widget markup is produced.
        RubricDependsTag.addRubricDependencies();
        RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("rubric/grade_with_rubric.vm");
        // The course id comes from the current request context, so render must run where a context
        // has been set.
        template.setParameter("courseId", ContextManagerFactory.getInstance().getContext().getCourseId());
        template.setParameter("rubrics", _evaluation.getAssociatedRubrics());
        template.setParameter("gradingRubricId", _evaluation.getGradingRubricId());
        template.setParameter("prefix", _prefix);
        template.setParameter("viewOnly", _viewOnly);
        template.setParameter("targetGradeFieldId", _targetGradeFieldId);
        template.setParameter("defaultMode", _defaultMode);
        // maxValue is emitted as a ready JavaScript token. Null gives the bare word null, and a
        // value such as 10 gives '10' with single quotes around it.
        if (_maxValue == null) {
        	template.setParameter("maxValue", "null");
        } else {
        	template.setParameter("maxValue", "'" + _maxValue + "'");
        }
        template.setParameter("containingDivId", _containingDivId);
        template.setParameter("rubricEvaluation", _rubricEvaluation);
        template.setParameter("includeOriginalValue", _includeOriginalValue);
        template.evaluate(w);
    }

}
