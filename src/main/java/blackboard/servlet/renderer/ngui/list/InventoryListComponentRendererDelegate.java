/*
 * Adds to the base delegate whether the current row shows a checkbox or radio.
 */
package blackboard.servlet.renderer.ngui.list;

public interface InventoryListComponentRendererDelegate extends BaseInventoryListComponentRendererDelegate 
{

  public abstract boolean currentRowShowsCheckboxOrRadio();

}
