package blackboard.servlet.renderer.ngui;

import blackboard.servlet.data.ngui.ActionPanelButtonBean;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionButtonRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.ActionMenuRenderer;
import blackboard.servlet.renderer.ngui.actioncontrol.SimpleActionControlBarComponentRenderer;

/**
 * Implemented by an enclosing tag that gathers the parts of an action control bar built by nested
 * tags (buttons, menus, panel buttons and simple components) and renders them as one bar.
 */
public interface ActionControlBarComponentRendererDelegate
{
  /**
   * Hands over the renderer of an action button.
   *
   * @param actionButtonRenderer the action button renderer
   */
  void addActionButtonRenderers(ActionButtonRenderer actionButtonRenderer);

  /**
   * Hands over an action panel button and its panel.
   *
   * @param actionPanelButtonBean the action panel button
   */
  void addActionPanelButtonBean(ActionPanelButtonBean actionPanelButtonBean);

  /**
   * Hands over the renderer of an action menu.
   *
   * @param menuRenderer the action menu renderer
   */
  void addActionMenuRenderer(ActionMenuRenderer menuRenderer);

  /**
   * Hands over the renderer of a simple component.
   *
   * @param componentRender the simple component renderer
   */
  void addSimpleActionControlBarComponentRenderer(SimpleActionControlBarComponentRenderer componentRender);
}
