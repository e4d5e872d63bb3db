package blackboard.servlet.data.tagcloud;

import blackboard.servlet.data.ngui.TagData;

import java.util.List;

/**
 * A tag cloud: tags with their weights and the method that sizes them.
 */
public class TagCloud
{
  private final VisualTagCloudComputationMethod _method;
  private final List<TagData> _tags;

  /**
   * @param method how the tags are sized
   * @param tags the tags
   */
  public TagCloud(VisualTagCloudComputationMethod method, List<TagData> tags)
  {
    _method = method;
    _tags = tags;
  }

  /** @return how the tags are sized */
  public VisualTagCloudComputationMethod getMethod()
  {
    return _method;
  }

  /** @return the tags */
  public List<TagData> getTags()
  {
    return _tags;
  }
}
