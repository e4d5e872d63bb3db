package blackboard.platform.reporting.prompt;

/**
 * Stand-in for the platform's RenderHelper: what a page tells a prompt when it draws it.
 */
public interface RenderHelper
{
  /** @return the name of the form field the prompt's value is posted in */
  String getFieldName();

  /** @return the value the prompt shows when it has none of its own, or null */
  String getDefaultValue();
}
