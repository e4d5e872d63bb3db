package blackboard.servlet.renderer.ngui.container;

import blackboard.servlet.renderer.ngui.list.ListActionBarRenderer;
import blackboard.servlet.renderer.ngui.list.ListOptionElementHeaderRenderer;
import blackboard.servlet.renderer.ngui.list.ListOptionsRenderer;

/**
 * Holds the action bar, list options and option element renderers plus the JS resources for a list
 * container. Each set method replaces any earlier value, and the isSet methods report whether a
 * set call has happened.
 */
public interface BaseListContainerRendererDelegate
{
  /**
   * @return True if setListActionBarRenderer has been called once already
   */
  public boolean isListActionBarRendererSet();

  /**
   * @return True if setListOptionsRenderer has been called once already
   */
  public boolean isListOptionsRendererSet();

  /**
   * Calling this more than once will clobber the previous action bar renderer
   */
  public void setListActionBarRenderer(ListActionBarRenderer renderer);

  /**
   * Returns whatever was last passed to setListActionBarRenderer.
   */
  public ListActionBarRenderer getListActionBarRenderer();

  /**
   * Calling this more than once will clobber the previous list options renderer
   */
  public void setListOptionsRenderer(ListOptionsRenderer renderer);

  /**
   * Calling this more than once will clobber the previous list options element header renderer
   */
  public void setListOptionElementHeaderRenderer(ListOptionElementHeaderRenderer renderer);

  /**
   * Calling this more than once will clobber the previous list options element renderer for this type
   */
  public void addListOptionElementRenderer(String key, String contents);

  /**
   * Adds a JS file to the list of JS resources.
   */
  public void addJsFile(String file);

  /**
   * Adds a JS snippet that will be included on the jQuery $(document).ready function
   */
  public void addOnLoadJsSnippet(String js);
}
