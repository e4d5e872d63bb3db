package blackboard.platform.resource;

/**
 * Stand-in for the platform's TemplateType: what a template writes.
 */
public enum TemplateType
{
  /** HTML markup. */
  HTML,
  /** A style sheet. */
  CSS
}
