/*
 * Writes a context menu wrapped in a caretTitleModifier span, followed by a linkStatus span
 * holding the hidden text when the item is marked hidden. Before rendering, it pushes the hidden
 * state and the URL extras from the setters into the wrapped ModifiableUrlsContextMenuRenderer, so
 * the setters must run before render.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.servlet.renderer.BaseRenderer;

import java.io.IOException;
import java.io.Writer;

public class EditToolTitleModifierRenderer extends BaseRenderer
{
  /**
   * Holds the menu renderer only when the given one is a ModifiableUrlsContextMenuRenderer; any
   * other type leaves this field null.
   */
  private final ModifiableUrlsContextMenuRenderer _contextMenuRenderer;
  private final String _hiddenText;
  private final ModifiableUrlsContextMenuRenderer.MenuItemModifier _menuItemModifier;
  private String _extras;
  private boolean _isHidden;

  public EditToolTitleModifierRenderer(ContextMenuRenderer cmRenderer, String hiddenText,
      ModifiableUrlsContextMenuRenderer.MenuItemModifier menuItemModifier)
  {
    if(cmRenderer instanceof ModifiableUrlsContextMenuRenderer)
      _contextMenuRenderer = (ModifiableUrlsContextMenuRenderer)cmRenderer;
    else
      _contextMenuRenderer = null;
    _hiddenText = hiddenText;
    _menuItemModifier = menuItemModifier;
  }

  public void setExtras(String extras)
  {
    _extras = extras;
  }

  public void setIsHidden(boolean isHidden)
  {
    _isHidden = isHidden;
  }

  @Override
  public void render(Writer w)
      throws IOException
  {
    // show hide
    if (_isHidden)
      _contextMenuRenderer.setHiddenMenuItem(1);
    else
      _contextMenuRenderer.setHiddenMenuItem(0);
    // The extras may still be null here if setExtras was never called.
    _contextMenuRenderer.setUrlExtras(_menuItemModifier, _extras);

    // show wrapper with the context menu
    w.write("<span class=\"caretTitleModifier\">");
    _contextMenuRenderer.render(w);
    w.write("</span>");

    // show hidden status text
    if (_isHidden) {
      w.write("<span class=\"linkStatus\">");
      w.write(_hiddenText);
      w.write("</span>");
    }
  }
}
