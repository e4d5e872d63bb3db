package blackboard.servlet.renderer.ngui.hierarchylist;

/**
 * A hierarchy list that collects the renderers of the items nested in it.
 */
public interface HierarchyListItemRendererDelegate
{
  /** Adds the renderer of an item, after those added before. */
  public void addHierarchyListItemRenderer(HierarchyListItemRenderer renderer);
}
