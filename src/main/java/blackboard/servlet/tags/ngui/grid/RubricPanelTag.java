/*
 * JSP tag that lists the rubrics associated with an entity. In doEndTag, when the rubrics tool is
 * available to the current course user, it queues the rubric scripts and localized labels. It
 * gathers the view items, either set through setItems or loaded by pairing the entity's
 * associations with its rubrics. It wraps them in one RubricViewTable and hands everything to a
 * RubricPanelRenderer, which writes to the page. reset runs afterwards whether or not anything was
 * rendered.
 */
package blackboard.servlet.tags.ngui.grid;

import blackboard.data.course.CourseToolUtil;
import blackboard.data.rubric.Rubric;
import blackboard.data.rubric.RubricAssociation;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.rubric.RubricAssociationDbLoader;
import blackboard.persist.rubric.RubricDbLoader;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.ngui.RubricViewItem;
import blackboard.servlet.renderer.ngui.grid.RubricPanelRenderer;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders rubrics associated to an entity and a button or an indicator to view the rubric itself.
 * Uses the RubricViewItem data object to understand rubrics that have been associated.
 */
public class RubricPanelTag extends TagSupport
{
  private static final long serialVersionUID = -6425348525584464398L;
  /**
   * Mode value that makes the panel read-only; any other mode, including the default onsubmit,
   * renders an editable panel.
   */
  private static final String VIEW_ONLY = "view-only";

  /**
   * Holder passed to the renderer: a list of view items plus the DOM id of its table. initRenderer
   * builds exactly one per render.
   */
  public static final class RubricViewTable
  {
    private List<RubricViewItem> _simpleRubrics;
    private String _id;

    public List<RubricViewItem> getSimpleRubrics()
    {
      return _simpleRubrics;
    }

    public void setSimpleRubrics(List<RubricViewItem> listData)
    {
      _simpleRubrics = listData;
    }

    public String getId()
    {
      return _id;
    }

    public void setId(String id)
    {
      _id = id;
    }
  }

  private List<RubricViewItem> _rubricViewItems;
  private boolean _closeCurrentLightbox = false;
  /**
   * Has no initializer, so it starts as false.
   */
  private boolean _showEmptyMsg;
  private boolean _includeTopDiv = true;
  /**
   * Only its emptiness matters: initRenderer passes true to the renderer when it is null or empty.
   */
  private String _partial;
  private Id _associationEntityId;
  private String _mode = "onsubmit";
  private String _panelId;
  private String _pointsPossibleElement;

  @Override
  public int doStartTag()
  {
    return Tag.SKIP_BODY;
  }

  @Override
  public int doEndTag()
      throws JspException
  {
    try
    {
      if (CourseToolUtil.isToolAvailableForCurrentCourseUser("rubrics"))
      {
        // Scripts and messages are queued only when the include utility is enabled, but the panel
        // itself is rendered either way.
        final JspResourceIncludeUtil jriu = JspResourceIncludeUtil.getThreadInstance();
        if (jriu.isEnabled())
        {
          jriu.addJsFile("/webapps/blackboard/rubric/rubric.js");
          jriu.addJsFile("/webapps/blackboard/csdwr/interface/RubricDWRFacade");
          jriu.addJsFile("/javascript/scriptaculous/effects.js");
          jriu.addJsFile("/javascript/ngui/lightbox.js");

          //
          // add the js messages for the rubric list
          //
          jriu.addJsBundleMessage("rubric.association.type.grading",
              BundleUtil.getMessage("rubrics", "rubric.association.type.grading"));
          jriu.addJsBundleMessage("rubric.association.type.non_grading",
              BundleUtil.getMessage("rubrics", "rubric.association.type.non_grading"));

          //
          // add the js messages for the rubric association visibility button
          //
          jriu.addJsBundleMessage("rubric.association.button.visibility.visible",
              BundleUtil.getMessage("rubrics", "rubric.association.button.visibility.visible"));
          jriu.addJsBundleMessage("rubric.association.button.visibility.visible_no_eval",
              BundleUtil.getMessage("rubrics", "rubric.association.button.visibility.visible_no_eval"));
          jriu.addJsBundleMessage("rubric.association.button.visibility.not_visible",
              BundleUtil.getMessage("rubrics", "rubric.association.button.visibility.not_visible"));
          jriu.addJsBundleMessage("rubric.association.button.visibility.visible_after_grading",
              BundleUtil.getMessage("rubrics", "rubric.association.button.visibility.visible_after_grading"));
          jriu.addJsBundleMessage("rubric.association.apply_to_points_possible.confirm",
              BundleUtil.getMessage("rubrics", "rubric.association.apply_to_points_possible.confirm"));
          jriu.addJsBundleMessage("rubric.association.set_gradable.multiple",
              BundleUtil.getMessage("rubrics", "rubric.association.set_gradable.multiple"));
          jriu.addJsBundleMessage("rubric.association.remove.with_evaluations",
              BundleUtil.getMessage("rubrics", "rubric.association.remove.with_evaluations"));
        }

        // Reached only when the rubrics tool is available; otherwise the tag writes nothing.
        RubricPanelRenderer renderer = initRenderer();
        renderer.render(pageContext.getOut());
      }
    }
    catch (IOException e)
    {
      // Write failures and persistence failures are wrapped as JspException; runtime exceptions
      // are not caught here and propagate unchanged.
      throw new JspException(e);
    }
    catch (PersistenceException e)
    {
      throw new JspException(e);
    }
    finally
    {
      reset();
    }
    return Tag.EVAL_PAGE;
  }

  private RubricPanelRenderer initRenderer()
  {
    boolean viewOnly = false;

    List<RubricViewTable> tables = new ArrayList<RubricViewTable>();
    RubricViewTable rubricTable = new RubricViewTable();
    rubricTable.setSimpleRubrics(getRubricViewItems());
    // Example: panel id abc gives the table id LEARN_RUBRIC_abc.
    rubricTable.setId("LEARN_RUBRIC_" + _panelId);
    // A mode equal to view-only turns on the renderer's viewOnly argument.
    if (StringUtil.isEqual(_mode, VIEW_ONLY))
      viewOnly = true;

    tables.add(rubricTable);

    RubricPanelRenderer renderer = new RubricPanelRenderer(_panelId, _mode, StringUtil.isEmpty(_partial),
        _includeTopDiv, _closeCurrentLightbox, _showEmptyMsg, _associationEntityId, viewOnly, _pointsPossibleElement,
        tables);
    return renderer;
  }

  /**
   * Restores only the fields listed here. Attributes such as the association entity id, partial,
   * and the top-div and lightbox flags keep their last values on a reused instance until they are
   * set again.
   */
  protected void reset()
  {
    _rubricViewItems = null;
    _showEmptyMsg = false;
    _mode = "onsubmit";
    _panelId = null;
    _pointsPossibleElement = null;
  }

  /**
   * Returns the items to be displayed. If the items where not set, 
   * load all associations to the associationEntityId; fill all link info for the 
   * given association.
   * @return the sorted rubric view items
   */
  public List<RubricViewItem> getRubricViewItems()
  {
    // Items given through setItems skip loading entirely. Loaded items are cached in the field
    // until reset clears it.
    if (_rubricViewItems == null)
    {
      // if the association is no valid then we don't have an items to show
      if (!Id.isValid(_associationEntityId))
        return Collections.emptyList();

      try
      {
        // load rubrics and associations for the associated entity
        List<Rubric> rubrics = ((RubricDbLoader)RubricDbLoader.Default.getInstance()).loadAllRubricsByAssociatedItemId(
            _associationEntityId);
        List<RubricAssociation> associations = ((RubricAssociationDbLoader)RubricAssociationDbLoader.Default
            .getInstance()).loadAllByEntityObjectId(_associationEntityId);

        // fill the items based on the associations and rubrics
        List<RubricViewItem> rubicViewItems = new ArrayList<RubricViewItem>();
        // Pairs each association with the first rubric whose id equals the association's rubric
        // id. Associations with no matching rubric are dropped. Example: associations pointing at
        // R2 and R9, with loaded rubrics R1 and R2, give one item, for R2.
        for (RubricAssociation association : associations)
        {
          for (Rubric rubric : rubrics)
          {
            // if the rubric matches, add the item
            if (rubric.getId().equals(association.getRubricId()))
            {
              rubicViewItems.add(new RubricViewItem(association, rubric));
              break;
            }
          }
        }
        _rubricViewItems = rubicViewItems;
      }
      catch (PersistenceException e)
      {
        // A load failure is logged and leaves an empty list cached, so the panel still renders,
        // just without rubrics.
        LogServiceFactory.getInstance().logError("could not load associated rubrics", e);
        _rubricViewItems = Collections.emptyList();
      }
    }
    // sort them always
    Collections.sort(_rubricViewItems);
    return _rubricViewItems;
  }

  public void setItems(List<RubricViewItem> items)
  {
    _rubricViewItems = items;
  }

  public boolean isshowEmptyMsg()
  {
    return _showEmptyMsg;
  }

  public void setShowEmptyMsg(boolean showEmptyMsg)
  {
    _showEmptyMsg = showEmptyMsg;
  }

  public Id getAssociationEntityId()
  {
    return _associationEntityId;
  }

  public void setAssociationEntityId(Id associationEntityId)
  {
    _associationEntityId = associationEntityId;
  }

  public String getPartial()
  {
    return _partial;
  }

  public void setPartial(String partial)
  {
    _partial = partial;
  }

  public void setIncludeTopDiv(boolean includeTopDiv)
  {
    _includeTopDiv = includeTopDiv;
  }

  public void setMode(String mode)
  {
    _mode = mode;
  }

  public String getMode()
  {
    return _mode;
  }

  public boolean isCloseCurrentLightbox()
  {
    return _closeCurrentLightbox;
  }

  public void setCloseCurrentLightbox(boolean closeCurrentLightbox)
  {
    _closeCurrentLightbox = closeCurrentLightbox;
  }

  public void setPanelId(String panelId)
  {
    _panelId = panelId;
  }

  public String getPanelId()
  {
    return _panelId;
  }

  public void setPointsPossibleElement(String pointsPossibleElement)
  {
    _pointsPossibleElement = pointsPossibleElement;
  }

  public String getPointsPossibleElement()
  {
    return _pointsPossibleElement;
  }
}
