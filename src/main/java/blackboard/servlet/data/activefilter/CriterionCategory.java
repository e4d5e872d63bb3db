package blackboard.servlet.data.activefilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of criteria in an active filter, shown under a label and chosen from a list; it is drawn
 * expanded or collapsed, and a hidden category is left out of the filter.
 */
public class CriterionCategory
{
  private final String _id;
  private boolean _expanded;
  private String _label;
  private boolean _visible = true;
  private final List<Criterion> _criteria = new ArrayList<Criterion>();

  /**
   * @param id the category id
   * @param expanded whether the category is drawn expanded
   */
  public CriterionCategory(String id, boolean expanded)
  {
    _id = id;
    _expanded = expanded;
  }

  /** @return the category id */
  public String getId()
  {
    return _id;
  }

  /** @return whether the category is drawn expanded */
  public boolean isExpanded()
  {
    return _expanded;
  }

  /** @param expanded whether the category is drawn expanded */
  public void setIsExpanded(boolean expanded)
  {
    _expanded = expanded;
  }

  /** @return the label shown for the category */
  public String getLabel()
  {
    return _label;
  }

  /** @param label the label shown for the category */
  public void setLabel(String label)
  {
    _label = label;
  }

  /** @return whether the category is part of the filter (true unless set otherwise) */
  public boolean isVisible()
  {
    return _visible;
  }

  /** @param visible whether the category is part of the filter */
  public void setVisible(boolean visible)
  {
    _visible = visible;
  }

  /** Adds a criterion at the end. */
  public void addCriterion(Criterion criterion)
  {
    _criteria.add(criterion);
  }

  /** @return the criteria in the order added */
  public List<Criterion> getCriterion()
  {
    return _criteria;
  }
}
