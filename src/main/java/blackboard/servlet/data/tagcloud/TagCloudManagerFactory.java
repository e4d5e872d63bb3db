package blackboard.servlet.data.tagcloud;

import blackboard.servlet.data.ngui.TagData;

import java.util.List;

/**
 * Gives the tag cloud manager, which turns a tag cloud into its sized elements.
 */
public final class TagCloudManagerFactory
{
  private static final TagCloudManagerFactory INSTANCE = new TagCloudManagerFactory();

  private TagCloudManagerFactory()
  {
  }

  /** @return the manager */
  public static TagCloudManagerFactory getInstance()
  {
    return INSTANCE;
  }

  /**
   * @param cloud the tag cloud
   * @return its tags with their font sizes set by the cloud's method
   */
  public List<TagData> getTagCloudElements(TagCloud cloud)
  {
    return cloud.getMethod().computeFontSizes(cloud.getTags());
  }
}
