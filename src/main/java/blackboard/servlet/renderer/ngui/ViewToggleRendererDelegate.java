package blackboard.servlet.renderer.ngui;

import blackboard.data.navigation.NavigationItemControl;

/**
 * Defines additional control delegation of navigation items and {@link ViewToggleRenderer}
 */
public interface ViewToggleRendererDelegate
{
  /**
   * Setter for the {@link ViewToggleRenderer}
   * 
   * @param viewToggleRenderer
   */
  void setViewToggleRenderer(ViewToggleRenderer viewToggleRenderer);

  /**
   * Getter for the navigation item control corresponding to the view toggle items
   * 
   * @return the {@link NavigationItemControl}
   */
  NavigationItemControl getNavigationItemControl();
}
