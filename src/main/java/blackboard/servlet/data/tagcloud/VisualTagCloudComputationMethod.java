package blackboard.servlet.data.tagcloud;

import blackboard.servlet.data.ngui.TagData;

import java.util.List;

/**
 * Works out how large each tag of a tag cloud is drawn: sets each tag's font size group.
 */
public interface VisualTagCloudComputationMethod
{
  /**
   * @param tags the tags, each with its weight
   * @return the tags with their font sizes ("0" smallest) set
   */
  List<TagData> computeFontSizes(List<TagData> tags);
}
