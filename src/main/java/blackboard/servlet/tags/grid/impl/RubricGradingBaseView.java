/*
 * Holds two string properties, a prefix and a points-possible value, which the grading grid and
 * list views hand to their renderers when they build start markup and, for the prefix, end markup.
 */
package blackboard.servlet.tags.grid.impl;

@SuppressWarnings(value = "serial")
public class RubricGradingBaseView extends RubricGridView
{

  public void setPrefix(String prefix)
  {
    _prefix = prefix;
  }

  public String getPrefix()
  {
    return _prefix;
  }

  public void setPointsPossible(String pointsPossible)
  {
    _pointsPossible = pointsPossible;
  }

  public String getPointsPossible()
  {
    return _pointsPossible;
  }

  private String _prefix;

  private String _pointsPossible;

}
