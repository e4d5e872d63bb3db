package blackboard.platform.rubric;

import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.persist.rubric.RubricAssociationDbLoader;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Stand-in for the platform's RubricEvaluationSet: the rubrics an entity's evaluation can be made
 * or seen with, from the associations in the store. Students see the rubrics shown before grading,
 * and once graded those shown after grading; graders see them all.
 */
public class RubricEvaluationSet
{
  private final Id _associationEntityId;
  private final Id _evaluationEntityId;
  private final String _maxValue;
  private final RubricGradingView _view;
  private final boolean _isGraded;
  private final Id _reviewerId;
  private final Id _responderId;
  private final List<Rubric> _rubrics = new ArrayList<Rubric>();
  private Id _gradingRubricId;

  /**
   * @param associationEntityId the entity the rubrics are associated with
   * @param evaluationEntityId the attempt evaluated
   * @param maxValue the points possible
   * @param view who looks
   * @param isGraded whether the attempt is graded
   */
  public RubricEvaluationSet(Id associationEntityId, Id evaluationEntityId, String maxValue, RubricGradingView view,
                             boolean isGraded)
  {
    this(associationEntityId, evaluationEntityId, maxValue, view, isGraded, null, null);
  }

  /**
   * @param associationEntityId the entity the rubrics are associated with
   * @param evaluationEntityId the attempt evaluated
   * @param maxValue the points possible
   * @param view who looks
   * @param isGraded whether the attempt is graded
   * @param reviewerId who reviews, or null
   * @param responderId whose work is reviewed, or null
   */
  public RubricEvaluationSet(Id associationEntityId, Id evaluationEntityId, String maxValue, RubricGradingView view,
                             boolean isGraded, Id reviewerId, Id responderId)
  {
    _associationEntityId = associationEntityId;
    _evaluationEntityId = evaluationEntityId;
    _maxValue = maxValue;
    _view = view;
    _isGraded = isGraded;
    _reviewerId = reviewerId;
    _responderId = responderId;
    if (Id.isValid(associationEntityId))
    {
      try
      {
        for (RubricAssociation association : RubricAssociationDbLoader.Default.getInstance()
            .loadAllByEntityObjectId(associationEntityId))
        {
          Rubric rubric = InMemoryStore.getInstance().get(Rubric.class, association.getRubricId());
          if (rubric != null && isShown(association))
          {
            _rubrics.add(rubric);
            if (association.getPercentOfGrade() != null && association.getPercentOfGrade() == 100)
            {
              _gradingRubricId = rubric.getId();
            }
          }
        }
      }
      catch (PersistenceException e)
      {
        _rubrics.clear();
      }
    }
  }

  private boolean isShown(RubricAssociation association)
  {
    if (_view != RubricGradingView.STUDENTONLY)
    {
      return true;
    }
    return association.getDisplayBeforeGrading() || (_isGraded && association.getDisplayAfterGrading());
  }

  /** @return whether there is a rubric to evaluate or look at */
  public boolean isPossibleEvaluation()
  {
    return !_rubrics.isEmpty();
  }

  /** @return the rubrics, in the order of their associations */
  public List<Rubric> getAssociatedRubrics()
  {
    return _rubrics;
  }

  /** @return the external id of the rubric that gives the grade, or "" */
  public String getGradingRubricId()
  {
    return _gradingRubricId == null ? "" : _gradingRubricId.toExternalString();
  }

  /** @return the set as JSON for the grading script */
  public String toJSON()
  {
    JSONObject json = new JSONObject();
    json.put("associationEntityId", externalOf(_associationEntityId));
    json.put("evaluationEntityId", externalOf(_evaluationEntityId));
    json.put("reviewerId", externalOf(_reviewerId));
    json.put("responderId", externalOf(_responderId));
    json.put("maxValue", _maxValue == null ? "" : _maxValue);
    json.put("view", _view.getKey());
    json.put("isGraded", _isGraded);
    JSONArray rubrics = new JSONArray();
    for (Rubric rubric : _rubrics)
    {
      rubrics.add(rubric.getId().toExternalString());
    }
    json.put("rubricIds", rubrics);
    json.put("gradingRubricId", getGradingRubricId());
    return json.toString();
  }

  private static String externalOf(Id id)
  {
    return id == null ? "" : id.toExternalString();
  }
}
