package blackboard.servlet.tags.ngui;

import blackboard.data.gradebook.impl.OutcomeDefinition;
import blackboard.data.navigation.NavigationItemControl;
import blackboard.data.rubric.LightweightRubric;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.ngui.RubricEvalReportRenderer;
import blackboard.util.UrlUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag for showing rubrics report
 *
 */
public class RubricEvalReportTag extends TagSupport
{
	public static final String TAG_NAME = "RubricEvalReportTag";

	private static final String GRADEBOOK_REPORT_NAV_ITEM = "cp_gradebook2_rubric_associations_report";

	/** list of rubrics **/
	private List<LightweightRubric> _rubrics;

	/** id of entity (gradebook column or outcome definition) that rubrics are associated with **/
	private Id _associatedEntityId;

  /** {@inheritDoc} */
  @Override
  public int doStartTag() throws JspTagException
  {
		try
		{
			JspWriter out = pageContext.getOut();
			out.write(getHtml());
	  } catch (Exception e) {
			// Any failure, including a nav item that cannot be found, is rethrown as a
			// JspTagException that holds only the cause's string form.
			throw new JspTagException("ServletException in RubricEvalReportTag: " + e);
	  }


    // The body is never evaluated; all output comes from getHtml().
    return(SKIP_BODY);
  }

  /**
   * return html (slightly modified text/html) to be written to output for this tag.
   * @return html
   * @throws IOException if it can't write out
   * @throws KeyNotFoundException if the nav item can not be found
   * @throws PersistenceException if there is a persistence exception creating the nav item control
   */
  public String getHtml() throws IOException, KeyNotFoundException, PersistenceException
  {
    // A null or empty rubric list renders nothing, and no nav item is looked up.
    if(null == _rubrics || _rubrics.size() == 0)
    {
      return("");
    }

    BbResourceBundle rubricBundle = BundleManagerFactory.getInstance().getBundle("rubrics");
    final String menuTitle = rubricBundle.getString("rubric.course.eval.report.label");


    NavigationItemControl niControl = NavigationItemControl.createInstance(GRADEBOOK_REPORT_NAV_ITEM);
    String nicUrl = niControl.getUrl();

    // Gradable items and outcome definitions fill the gradebook_main_pk1 slot, and any other id
    // type fills qti_asi_data_pk1. The unused placeholder is blanked so no @X@ token is left in
    // the URL. _associatedEntityId must be set whenever rubrics are present.
    if(_associatedEntityId.getDataType() == GradableItem.DATA_TYPE ||
       _associatedEntityId.getDataType() == OutcomeDefinition.DATA_TYPE)
    {
      nicUrl = nicUrl.replace("@X@reportParam.gradebook_main_pk1@X@", _associatedEntityId.toExternalString());
      nicUrl = nicUrl.replace("@X@reportParam.qti_asi_data_pk1@X@", "");
    }
    else
    {
      nicUrl = nicUrl.replace("@X@reportParam.gradebook_main_pk1@X@", "");
      nicUrl = nicUrl.replace("@X@reportParam.qti_asi_data_pk1@X@", _associatedEntityId.toExternalString());
    }

    RubricEvalReportRenderer renderer = new RubricEvalReportRenderer(_rubrics, _associatedEntityId,
                                                                     UrlUtil.calculateFullUrl(nicUrl), menuTitle);

    return renderer.render();
  }

  /**
   * Set the list of rubrics, lightweight, in order.
   * @param rubrics list of rubric objects
   */
	public void setRubrics(List<LightweightRubric> rubrics)
	{
		_rubrics = rubrics;
	}

  /**
   * Set the associated entity id.
   * @param associatedEntityId
   */
	public void setAssociatedEntityId(Id associatedEntityId)
	{
		_associatedEntityId = associatedEntityId;
	}
}
