package blackboard.platform.rubric.common;

import blackboard.base.FormattedText;
import blackboard.data.rubric.RubricCellEvaluation;
import blackboard.persist.Id;

import java.util.Map;

/**
 * Stand-in for the platform's RubricMemberResult: one member's evaluation with a rubric: the level
 * chosen per row, an overriding score and comments.
 */
public class RubricMemberResult
{
  private final RubricDefinition _definition;
  private final Map<Id, RubricCellEvaluation> _evaluations;
  private final Float _overrideValue;
  private final FormattedText _comments;

  /**
   * @param definition the rubric
   * @param evaluations the chosen levels by row id
   * @param overrideValue the overriding score, or null
   * @param comments the comments, or null
   */
  public RubricMemberResult(RubricDefinition definition, Map<Id, RubricCellEvaluation> evaluations,
                            Float overrideValue, FormattedText comments)
  {
    _definition = definition;
    _evaluations = evaluations;
    _overrideValue = overrideValue;
    _comments = comments;
  }

  /** @return the rubric */
  public RubricDefinition getRubricDefinition()
  {
    return _definition;
  }

  /** @return the chosen levels by row id */
  public Map<Id, RubricCellEvaluation> getRowIdToCellEvaluationMap()
  {
    return _evaluations;
  }

  /** @return the overriding score, or null */
  public Float getOverrideValue()
  {
    return _overrideValue;
  }

  /** @return the comments, or null */
  public FormattedText getComments()
  {
    return _comments;
  }
}
