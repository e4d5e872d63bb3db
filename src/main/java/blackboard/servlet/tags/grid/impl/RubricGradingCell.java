/*
 * Extends the rubric cell with a header, a rubric cell id and a list of point/percent maps. It can
 * also turn that list into a JSON-style object string, which the VIEW mode of both grading cell
 * types passes to its renderer.
 */
package blackboard.servlet.tags.grid.impl;

import java.util.List;
import java.util.Map;

@SuppressWarnings(value = "serial")
public class RubricGradingCell extends RubricCell
{
  
  public void setHeader(String header)
  {
    _header = header;
  }
  
  public String getHeader()
  {
    return _header;
  }

  public void setRubricCellId(String rubricCellId)
  {
    _rubricCellId = rubricCellId;
  }

  public String getRubricCellId()
  {
    return _rubricCellId;
  }

  public void setPointPercentValues(List<Map<String, String>> pointPercentValues)
  {
    _pointPercentValues = pointPercentValues;
  }

  public List<Map<String, String>> getPointPercentValues()
  {
    return _pointPercentValues;
  }

  /**
   * Maps each entry's percentCalc value to its pointDisplay value. For example, entries
   * {percentCalc=50, pointDisplay=5} and {percentCalc=100, pointDisplay=10} give {"50" : "5","100"
   * : "10"}. Values are appended verbatim, and a missing key appends the text null.
   */
  public String getPointPercentValuesJson()
  {
    // A null list gives an empty object, and an empty list also ends up as {} because the loop
    // never runs.
    if (_pointPercentValues == null)
    {
      return "{}";
    }
    else
    {
      StringBuilder sbJson = new StringBuilder();
      sbJson.append("{");
      for (int i = 0; i < _pointPercentValues.size(); i++)
      {
        sbJson.append("\"");
        sbJson.append(_pointPercentValues.get(i).get("percentCalc"));
        sbJson.append("\" : \"");
        sbJson.append(_pointPercentValues.get(i).get("pointDisplay"));
        sbJson.append("\"");
        // A comma goes only between entries, so the last entry has no trailing comma.
        if (i < _pointPercentValues.size() - 1)
        {
          sbJson.append(",");
        }
      }
      sbJson.append("}");
      return sbJson.toString();
    }
  }

  private String _rubricCellId;

  private List<Map<String, String>> _pointPercentValues;
  
  private String _header;

}
