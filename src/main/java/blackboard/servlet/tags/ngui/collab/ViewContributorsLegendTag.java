/*
 * Renders the contributors legend through ViewContributorsLegendRenderer, passing only the
 * canGrade flag; any body content is not written. After rendering, reset returns the flag to
 * false, so a reused handler renders the non-grading legend unless canGrade is set again.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.servlet.renderer.ngui.collab.ViewContributorsLegendRenderer;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ViewContributorsLegendTag extends BodyTagSupport
{
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      ViewContributorsLegendRenderer renderer = new ViewContributorsLegendRenderer(_canGrade);
      renderer.render(pageContext.getOut());
    }
    catch ( IOException l_ex )
    {
      throw new JspException( "ViewContributorsLegendTag:23", l_ex );
    }
    finally
    {
      reset();
    }

    return super.doEndTag();
  }

  public boolean isCanGrade()
  {
    return _canGrade;
  }

  public void setCanGrade( boolean canGrade )
  {
    _canGrade = canGrade;
  }

  private void reset()
  {
    _canGrade = false;
  }

  private boolean _canGrade = false;

  private static final long serialVersionUID = 2424929100862491524L;
}
