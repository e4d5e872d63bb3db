package blackboard.servlet.renderer.ngui.palette;

import blackboard.servlet.data.ngui.PaletteItem;

/**
 * Implemented by an enclosing tag (a palette or a group of a palette) that takes the palette items
 * built by nested item tags.
 */
public interface PaletteItemRendererDelegate
{
  /**
   * Adds an item after those added before.
   *
   * @param item the palette item
   */
  void addItem(PaletteItem item);
}
