/*
 * Renders an edit/view mode toggle through the page/editModeToggle.vm template, or writes nothing
 * when the toggle is hidden. The three-argument constructor stores the two links and the current
 * mode, and it may hide the toggle based on the request's course. disableEditToggle only takes
 * effect if it is called before render. render adds the designer participant script when thread
 * resource includes are enabled, and otherwise flags the template as legacy.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.data.course.Course;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.renderinghook.RenderingHookKey;
import blackboard.servlet.renderinghook.RenderingHookUtil;

import java.io.Writer;

/**
 * Renders an Edit/View mode toggle.
 */
public class EditModeViewToggleRenderer extends ViewToggleRenderer

{
  private String  _editHref;

  private String  _readHref;

  private boolean _isEditMode;

  private boolean _isHidden;

  private boolean _isDisabled;

  public EditModeViewToggleRenderer(String editHref, String readHref, boolean isEditMode)
  {
    super(null, null, true);
    _editHref = editHref;
    _readHref = readHref;
    _isEditMode = isEditMode;

    // The toggle is hidden only in view mode, and only when the context course exists, is
    // unavailable and is a child course; a null course, or any edit-mode instance, stays visible.
    if (!isEditMode)
    { // hide view mode link if the child course is unavailable
      Context ctx = ContextManagerFactory.getInstance().getContext();
      Course course = ctx.getCourse();
      if (course != null && !course.getIsAvailable())
      {
        if (course.isChild())
        {
          _isHidden = true;
        }
      }
    }
  }

  /**
   * Leaves both links null and edit mode false; only the hidden flag is set.
   */
  public EditModeViewToggleRenderer(boolean isHidden)
  {
    super(null, null, true);
    _isHidden = isHidden;
  }

  @Override
  public void render(Writer w)
  {
    if (_isHidden)
    {
      return;
    }
    boolean isLegacy = false;
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if(resourceIncludeUtil.isEnabled())
    {
      resourceIncludeUtil.addJsFile("/javascript/ngui/designerParticipantView.js");
    }
    else
    {
      isLegacy = true;
    }

    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/editModeToggle.vm");
    template.setParameter("isLegacy", isLegacy);
    template.setParameter("editHref", _editHref);
    template.setParameter("readHref", _readHref);
    template.setParameter("isEditMode", _isEditMode);
    template.setParameter("isDisabled", _isDisabled);
    template.setParameter("renderingHook", RenderingHookUtil.getContent(RenderingHookKey.EditModeViewToggle));

    // courseId is passed only when the context holds a set course id, and it is passed in its
    // external string form.
    if (ContextManagerFactory.getInstance().getContext().getCourseId().getIsSet())
    {
      template.setParameter("courseId", ContextManagerFactory.getInstance().getContext().getCourseId()
          .toExternalString());
    }

    template.evaluate(w);
  }

  public void disableEditToggle()
  {
    _isDisabled = true;
  }
}
