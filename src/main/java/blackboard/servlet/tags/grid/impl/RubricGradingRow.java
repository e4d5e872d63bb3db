/*
 * Adds a rubric row id to the base row, which the grid and list rows pass into their markup.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.tags.grid.Row;

@SuppressWarnings(value = "serial")
public class RubricGradingRow extends Row
{

  public void setRubricRowId(String rubricRowId)
  {
    _rubricRowId = rubricRowId;
  }

  public String getRubricRowId()
  {
    return _rubricRowId;
  }

  private String _rubricRowId;

}
