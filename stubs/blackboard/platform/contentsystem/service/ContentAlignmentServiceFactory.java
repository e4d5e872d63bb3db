package blackboard.platform.contentsystem.service;

import blackboard.platform.config.ConfigurationServiceFactory;

/**
 * Stand-in for the platform's ContentAlignmentServiceFactory: aligning content with learning
 * standards. The alignment screens are shown when the setting "bbconfig.alignments.ui.enabled"
 * is "true" (off by default).
 */
public class ContentAlignmentServiceFactory
{
  private static final ContentAlignmentServiceFactory INSTANCE = new ContentAlignmentServiceFactory();

  /** What the alignment service offers to pages. */
  public static class AlignmentManagerWrapper
  {
    /** @return whether the alignment screens are shown */
    public boolean showAlignmentsUI()
    {
      return Boolean.parseBoolean(ConfigurationServiceFactory.getInstance()
          .getBbProperty("bbconfig.alignments.ui.enabled", "false"));
    }
  }

  private final AlignmentManagerWrapper _wrapper = new AlignmentManagerWrapper();

  /** @return the service */
  public static ContentAlignmentServiceFactory getInstance()
  {
    return INSTANCE;
  }

  /** @return what the service offers to pages */
  public AlignmentManagerWrapper getAlignmentManagerWrapper()
  {
    return _wrapper;
  }
}
