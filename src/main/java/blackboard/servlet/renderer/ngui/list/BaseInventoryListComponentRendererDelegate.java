/*
 * Contract for a delegate that holds a list action bar renderer and a list options renderer,
 * reports whether each has been set, and collects JavaScript file names and on-load snippets.
 */
package blackboard.servlet.renderer.ngui.list;

public interface BaseInventoryListComponentRendererDelegate 
{

  public abstract boolean isListActionBarRendererSet();
  
  public abstract boolean isListOptionsRendererSet();
  
  public abstract void setListActionBarRenderer(
      ListActionBarRenderer actionBarRenderer);

  public abstract ListActionBarRenderer getListActionBarRenderer();

  public abstract void setListOptionsRenderer(
      ListOptionsRenderer optionsRenderer);

  public abstract void addJsFile(String name);

  public abstract void addOnLoadJsSnippet(String snippet);

}
