/*
 * Turns one rubric into a bean of display values for rubric list views, optionally with how it is
 * attached to a gradable item. Both constructors first run init to copy the rubric's fields. They
 * then set the association flags, either from a stored RubricAssociation or from values the caller
 * supplies. Visibility is held as one of four postfix strings, which RubricAssociationHelper maps
 * back to display flags when saving.
 */
package blackboard.servlet.data.ngui;

import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.platform.intl.JsResource;
import blackboard.util.BundleUtil;
import blackboard.util.CalendarUtil;

import java.util.Calendar;

public class RubricViewItem implements Comparable<RubricViewItem>
{
  private static final String CALENDAR_FORMAT = "MMMMM dd, yyyy";
  
  private String id;
  private Id nonStringifiedId;
  private String _associationId;
  private String name;
  private String description;
  private String lastModifiedDate;
  private Calendar rawLastModifiedDate;
  private boolean _gradable;
  private boolean _showEvaluation;
  private Float _maxPoints;
  private boolean _gradeRubric;
  private boolean _justAdded;
  private boolean _editable;
  private String _visibilityPostfix;
  private boolean _withEvaluations;
  
  /**
   * Builds the item from a saved association; percentOfGrade must be exactly 100 to count as
   * gradable, so null or any other value, such as 50, gives false.
   */
  public RubricViewItem(RubricAssociation association, Rubric rubric)
  {
    init(rubric);
    _gradable = (association.getPercentOfGrade() != null && association.getPercentOfGrade().intValue() == 100);
    
    // Derived before _showEvaluation is copied; displayGradedRubric only changes the postfix when
    // the rubric shows both before and after grading.
    setVisibilityPostfix(association.getDisplayBeforeGrading(), association.getDisplayAfterGrading(),
        association.getDisplayGradedRubric());
    
    _showEvaluation = association.getDisplayGradedRubric();
    
    _justAdded = false;
    
    _withEvaluations = association.isWithEvaluations();
    
    // Only this constructor sets the association id and the withEvaluations flag.
    _associationId = association.getId().toExternalString();
  }
  
  /**
   * Builds the item from values the caller already holds; the visibility string is stored as
   * given, the association id stays null and withEvaluations stays false.
   */
  public RubricViewItem(Rubric rubric, boolean gradable, String visibility, boolean showEvalFlag, boolean justAdded)
  {
    init(rubric);
    this._gradable = gradable;
    _visibilityPostfix = visibility;
    _showEvaluation = showEvalFlag;
    
    _justAdded = justAdded;
  }
  
  private void init(Rubric rubric)
  {
    nonStringifiedId = rubric.getId();
    id = rubric.getId().toExternalString();
    name = rubric.getTitle();
    description = rubric.getDescription();
    rawLastModifiedDate = rubric.getModifiedDate();
    // The formatted text and the raw Calendar are both kept, so callers can show one and compare
    // the other.
    lastModifiedDate = CalendarUtil.calendarToString(rawLastModifiedDate, CALENDAR_FORMAT);
    // Only numeric and numeric-range rubrics record a maximum, and isNumeric and getMaxPoints read
    // whether it is null.
    if (rubric.getType().equals(Rubric.Type.NUMERIC) || rubric.getType().equals(Rubric.Type.NUMERIC_RANGE))
    {
      _maxPoints = rubric.getMaxValue();
    }
    // Any type other than NONNUMERIC counts as a grade rubric, so this can be true while
    // _maxPoints is null.
    _gradeRubric = !rubric.getType().equals(Rubric.Type.NONNUMERIC);
    _editable = true;
  }
  
  public String getName()
  {
    return name;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getLastModifiedDate()
  {
    return lastModifiedDate;
  }
  
  public Id getNonStringifiedId()
  {
    return nonStringifiedId;
  }
  
  public String getId()
  {
    return id;
  }
  
  public void setGradable(boolean gradable)
  {
    this._gradable = gradable;
  }
  
  public boolean isGradable()
  {
    return _gradable;
  }
  
  public void setEditable(boolean editable)
  {
    this._editable = editable;
  }
  
  public boolean isEditable()
  {
    return _editable;
  }
  
  public boolean isGradeRubric()
  {
    return _gradeRubric;
  }
  
  public boolean isNumeric()
  {
    return _maxPoints != null;
  }
  
  /**
   * Unboxes the maximum, falling back to 0 for rubrics without one.
   */
  public float getMaxPoints()
  {
    return _maxPoints == null ? 0 : _maxPoints;
  }
  
  /**
   * Maps three display flags to a key suffix: before and after both true gives "visible", or
   * "visible_no_eval" when the graded rubric is hidden; after alone gives "visible_after_grading";
   * every other mix, including before alone, gives "not_visible".
   */
  private void setVisibilityPostfix(boolean displayBeforeGrading, boolean displayAfterGrading, boolean displayGradedRubric)
  {    
    if(displayBeforeGrading && displayAfterGrading)
    {
      if(displayGradedRubric)
      {
        _visibilityPostfix = "visible";
      }
      else
      {
        _visibilityPostfix = "visible_no_eval";
      }
    }
    else if (displayAfterGrading)
    {
      _visibilityPostfix = "visible_after_grading";
    }
    else
    {
      _visibilityPostfix = "not_visible";
    }
  }
  
  public String getVisibilityPostfix()
  {
    return _visibilityPostfix;
  }
  
  /**
   * Looks up "rubric.association.button.visibility." plus the postfix in the rubrics bundle and
   * JS-encodes it for use inside a script string.
   */
  public String getVisibilityMsg()
  {
    return JsResource.encode(BundleUtil.getMessage("rubrics", "rubric.association.button.visibility."
        + _visibilityPostfix));
  }
  
  public boolean isShowEvaluation()
  {
    return _showEvaluation;
  }
  
  public String getAssociationId()
  {
    return _associationId;
  }
  
  public boolean isWithEvaluations()
  {
    return _withEvaluations;
  }

  public boolean isJustAdded()
  {
    return _justAdded;
  }

  public void setJustAdded(boolean added)
  {
    _justAdded = added;
  }

  public Calendar getRawLastModifiedDate()
  {
    return rawLastModifiedDate;
  }
  
  /**
   * Orders by name ignoring case and never looks at the id, while equals below compares the id and
   * the exact name, so names differing only in case compare as 0 yet are not equal.
   */
  @Override
  public int compareTo(RubricViewItem o)
  {
    return this.getName().compareToIgnoreCase(o.getName());
  }
  
  /**
   * Hashes the same two fields that equals compares, with null counting as 0, so equal items share
   * a hash.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    RubricViewItem other = (RubricViewItem) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    if (name == null) {
      if (other.name != null)
        return false;
    } else if (!name.equals(other.name))
      return false;
    return true;
  }

}
