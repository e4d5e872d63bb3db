/*
 * Wraps the view HTML produced by RubricRow in the output of RubricEvaluationRowRenderer, keyed by
 * the row's element id, and turns a render IOException into a JspTagException.
 */
package blackboard.servlet.tags.grid.impl;

import blackboard.servlet.renderer.ngui.grid.RubricEvaluationRowRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;

public class RubricEvaluationRow extends RubricRow
{
  public String getViewHtml() throws JspTagException
  {
    String rubricEvaluationRowViewHtml = "";

    // super.getViewHtml runs first, so a JspTagException from it propagates before this renderer
    // is built.
    RubricEvaluationRowRenderer renderer = new RubricEvaluationRowRenderer(getElementId(),
                                                                           super.getViewHtml());
    try
    {
      rubricEvaluationRowViewHtml = renderer.render();
    }
    catch (IOException e)
    {
      throw new JspTagException("Exception in getViewHtml()- RubricEvaluationRow.getViewHtml() " + e);
    }

    return rubricEvaluationRowViewHtml;
  }

}
