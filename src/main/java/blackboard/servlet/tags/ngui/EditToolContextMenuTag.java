/*
 * Builds a context menu whose item click URLs can be rewritten, and attaches it to the enclosing
 * CaretListTag. The menu is wrapped in an EditToolTitleModifierRenderer that carries the
 * hidden-text label and this tag as the item modifier. It does nothing outside edit mode, and a
 * missing CaretListTag or any other failure becomes a JspException.
 */
package blackboard.servlet.tags.ngui;

import blackboard.platform.course.CourseEntitlement;
import blackboard.servlet.data.ngui.ContextMenuItem;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ContextMenuRenderer;
import blackboard.servlet.renderer.ngui.ContextMenuRendererFactory;
import blackboard.servlet.renderer.ngui.EditToolTitleModifierRenderer;
import blackboard.servlet.renderer.ngui.ModifiableUrlsContextMenuRenderer;
import blackboard.servlet.tags.CaretListTag;
import blackboard.util.EditModeUtil;
import blackboard.util.URLUTF8Encoder;

import javax.servlet.jsp.JspException;

public class EditToolContextMenuTag
  extends ContextMenuTag
  implements ModifiableUrlsContextMenuRenderer.MenuItemModifier
{
  /**
   * Token in an item's onClick URL that modifyItem replaces with the URL-encoded extras.
   */
  private static final String EXTRAS_TOKEN = "@X@extras@X@";

  private String _ifHiddenText;

  public void doTag()
    throws JspException
  {
    try {
      CaretListTag delegate = (CaretListTag)RendererDelegateHelper.findRendererDelegate(this, CaretListTag.class, false);

      if (delegate == null) {
        throw new IllegalArgumentException("EditToolContextMenu must be within a carettag.");
      }

      boolean editMode = EditModeUtil.getEditMode(CourseEntitlement.CONFIGURE_COURSE_AREAS.getEntitlementUid());
      if (!(editMode)) {
        // Returns before any renderer is built, so outside edit mode the caret list gets no
        // edit-tool menu.
        return;
      }

      ContextMenuRenderer renderer = initializeMenuRenderer(ContextMenuRendererFactory.Type.MODIFIABLE_URLS_CONTEXT_MENU);

      delegate.setEditToolTitleModifierRenderer(new EditToolTitleModifierRenderer(renderer, this._ifHiddenText, this));

      reset();
    } catch (Exception e) {
      throw new JspException(e);
    }
  }

  protected void reset() {
    super.reset();
    this._ifHiddenText = null;
  }

  public String getIfHiddenText()
  {
    return this._ifHiddenText;
  }

  public void setIfHiddenText(String ifHiddenText) {
    this._ifHiddenText = ifHiddenText;
  }

  /**
   * Every occurrence of the token in onClick is replaced by the encoded extras; an onClick without
   * the token is stored back unchanged.
   */
  public void modifyItem(ContextMenuItem mi, String extras)
  {
    String encodedExtras = URLUTF8Encoder.encode(extras);
    String url = mi.getOnClick();
    url = url.replace("@X@extras@X@", encodedExtras);
    mi.setOnClick(url);
  }
}
