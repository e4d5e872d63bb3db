package blackboard.servlet.renderinghook;

/**
 * The places in a page where {@link RenderingHook} extensions can add their html.
 */
public enum RenderingHookKey
{
  /**
   * The top frame of a page that shows the global navigation.
   */
  TopFrame,

  /**
   * The frameset of a page that shows the global navigation.
   */
  Frameset,

  /**
   * The end of a page that shows the global navigation.
   */
  GlobalNavPage,

  /**
   * The breadcrumb bar of a course page.
   */
  CourseBreadcrumbControl,

  /**
   * The edit mode toggle of a course page.
   */
  EditModeViewToggle,

  /**
   * The start of a course page, before its body.
   */
  LearningSystemPage;
}
