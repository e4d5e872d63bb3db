package blackboard.servlet.data.tagcloud.impl;

import blackboard.servlet.data.ngui.TagData;
import blackboard.servlet.data.tagcloud.VisualTagCloudComputationMethod;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Sizes tags in proportion to their weights: the weight range is cut into equal groups, the
 * lightest tags get font size "0" and the heaviest the last group. Tags of equal weight all get
 * "0". A missing weight counts as zero.
 */
public class LinearSizeTagCloudComputationMethod implements VisualTagCloudComputationMethod
{
  private final int _groups;
  private final Comparator<TagData> _order;

  /**
   * @param groups the number of font size groups
   * @param order the order of the sized tags, or null to keep the given order
   */
  public LinearSizeTagCloudComputationMethod(int groups, Comparator<TagData> order)
  {
    _groups = groups;
    _order = order;
  }

  /** Sets each tag's font size group; see the class comment. */
  @Override
  public List<TagData> computeFontSizes(List<TagData> tags)
  {
    List<TagData> result = new ArrayList<TagData>(tags);
    BigDecimal min = null;
    BigDecimal max = null;
    for (TagData tag : result)
    {
      BigDecimal w = weight(tag);
      min = min == null || w.compareTo(min) < 0 ? w : min;
      max = max == null || w.compareTo(max) > 0 ? w : max;
    }
    for (TagData tag : result)
    {
      int group = 0;
      if (max != null && max.compareTo(min) > 0)
      {
        BigDecimal share = weight(tag).subtract(min).divide(max.subtract(min), 10, RoundingMode.HALF_UP);
        group = Math.min(_groups - 1, share.multiply(BigDecimal.valueOf(_groups)).intValue());
      }
      tag.setFontSize(String.valueOf(group));
    }
    if (_order != null)
    {
      result.sort(_order);
    }
    return result;
  }

  private static BigDecimal weight(TagData tag)
  {
    return tag.getWeightBigDecimal() == null ? BigDecimal.ZERO : tag.getWeightBigDecimal();
  }
}
