package blackboard.servlet.renderer.ngui.hierarchylist;

/**
 * A hierarchy list item that holds the lists nested in it.
 */
public interface HierarchyListRendererDelegate
{
  /** Adds the renderer of a nested list, after those added before. */
  public void addHierarchyListRenderer(HierarchyListRenderer renderer);
}
