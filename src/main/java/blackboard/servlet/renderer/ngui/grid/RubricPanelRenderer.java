/*
 * Renders a rubric association panel by loading the rubric_panel.vm template, filling it with the
 * state stored by the constructor, the current course id and localized labels, and writing the
 * evaluated template to the given writer. The constructor only stores its arguments, so all
 * lookups happen in render. In view-only mode render writes nothing unless some table holds at
 * least one rubric item.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.persist.Id;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.servlet.data.ngui.RubricViewItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.grid.RubricPanelTag;
import blackboard.util.BundleUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class RubricPanelRenderer extends BaseRenderer
{
  private boolean _showContainer = true; // if true never showing in lightbox mode
  private boolean _closeCurrentLightbox = false; // if true closes the current lightbox that is 'on top'
  //    optional, by default is false
  private boolean _includeTopDiv = true; // put an open and close div tag before heading
  //    of this panel. optional, by default this is true
  private boolean _showEmptyMsg = false; // should show 'empty' message?
  private boolean _viewOnly = false;
  /**
   * May be null; render then sends empty strings for both entityId and entityType.
   */
  private Id _associatedEntityId;
  /**
   * Iterated by render in view-only mode, so it must be non-null there; otherwise it is handed to
   * the template unchanged as "tables".
   */
  private List<RubricPanelTag.RubricViewTable> _rubricViewTables;
  private String _panelId, _mode;
  /**
   * A null value reaches the template as an empty string.
   */
  private String _pointsPossibleElement;

  /**
    * @param panelId value of 'id' attribute for main <div /> element
    * @param associatedEntityId courseId or assessmentId
    */
  public RubricPanelRenderer( String panelId, String mode, boolean showContainer, boolean includeTopDiv, boolean closeCurrentLightbox, boolean showEmptyMsg, Id associatedEntityId, boolean viewOnly, String pointsPossibleElement, List<RubricPanelTag.RubricViewTable> rubricViewTables )
  {
    _panelId = panelId;
    _showContainer = showContainer;
    _includeTopDiv = includeTopDiv;
    _showEmptyMsg = showEmptyMsg;
    _associatedEntityId = associatedEntityId;
    _rubricViewTables = rubricViewTables;
    _viewOnly = viewOnly;
    _closeCurrentLightbox = closeCurrentLightbox;
    _mode = mode;
    _pointsPossibleElement = pointsPossibleElement;
  }

  @Override
  public void render( Writer w ) throws IOException
  {

    // Tables with a null or empty item list count as empty. For example, two tables with a null
    // list and an empty list produce no output, but one item in any table renders every table,
    // including the empty ones.
    if ( _viewOnly ) // don't render empty tables for view-only
    {
      boolean foundOne = false;
      for ( RubricPanelTag.RubricViewTable table : _rubricViewTables )
      {
        List<RubricViewItem> rubricViewItems = table.getSimpleRubrics();
        if ( rubricViewItems != null && rubricViewItems.size() > 0 )
        {
          foundOne = true;
          break;
        }
      }
      if ( !foundOne )
      {
        return;
      }
    }
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate( "rubric/rubric_panel.vm" );
    template.setParameter( "panelId", _panelId );
    template.setParameter( "mode", _mode );

    template.setParameter( "showContainer", _showContainer );
    template.setParameter( "closeCurrentLightbox", _closeCurrentLightbox );

    template.setParameter( "includeTopDiv", _includeTopDiv );

    template.setParameter( "viewOnly", _viewOnly );

    // The external string and the data type come from the same Id, so both are empty together or
    // set together.
    template.setParameter( "entityId", _associatedEntityId == null ? "" : _associatedEntityId.toExternalString() );
    template.setParameter( "entityType", _associatedEntityId == null ? "" : _associatedEntityId.getDataType().toString() );

    // Read from the request context at render time, not at construction, and passed to the
    // template as is, even if null.
    template.setParameter( "courseId", ContextManagerFactory.getInstance().getContext().getCourseId() );

    template.setParameter( "tables", _rubricViewTables );

    // Only some labels go through JsResource.encodeHTML. The rest reach the template as raw bundle
    // text.
    template.setParameter( "ctxMenuForMoreMsg", JsResource.encodeHTML( BundleUtil.getMessage( "ng_tags", "contextmenu.alt" ) ) );
    template.setParameter( "buttonMainMsg", BundleUtil.getMessage( "rubrics", "rubric.association.button.main_label" ) );
    template.setParameter( "buttonSelectMsg", BundleUtil.getMessage( "rubrics", "rubric.association.button.select" ) );
    template.setParameter( "buttonCreateNewMsg", BundleUtil.getMessage( "rubrics", "rubric.association.button.create_new" ) );
    template.setParameter( "buttonCreateExistingMsg", BundleUtil.getMessage( "rubrics", "rubric.association.button.create_existing" ) );

    template.setParameter( "previewRubricMsg", JsResource.encodeHTML( BundleUtil.getMessage( "rubrics", "rubric.preview.title" ) ) );
    template.setParameter( "makeGradableMsg", BundleUtil.getMessage( "rubrics", "rubric.association.set_as_gradable" ) );
    template.setParameter( "makeNotGradableMsg", BundleUtil.getMessage( "rubrics", "rubric.association.set_as_not_gradable" ) );
    template.setParameter( "removeMsg", JsResource.encodeHTML( BundleUtil.getMessage( "rubrics", "rubric.remove.association" ) ) );
    // The template parameter named showEmptyMsg always receives this visibility label text. The
    // _showEmptyMsg flag only decides whether emptyMsg is set below.
    template.setParameter( "showEmptyMsg", BundleUtil.getMessage( "rubrics", "rubric.association.button.visibility.empty" ) );
    template.setParameter( "showWithEvaluationMsg", BundleUtil.getMessage( "rubrics", "rubric.association.button.visibility.with_evaluation" ) );

    template.setParameter( "pointsPossibleElement", _pointsPossibleElement == null ? "" : _pointsPossibleElement );

    // When the flag is false, emptyMsg is never set, so the template sees no value for it at all.
    if ( _showEmptyMsg )
    {
      template.setParameter( "emptyMsg", BundleUtil.getMessage( "rubrics", "rubric.empty.associated.list" ) );
    }

    template.evaluate( w );
  }
}
