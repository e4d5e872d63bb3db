package blackboard.servlet.tags.ngui.learningUnit;

/**
 * The size a drawer container's table of contents starts with.
 */
public enum TocSize
{
  /** Shown at its normal width. */
  Normal,
  /** Folded away. */
  Collapsed;

  /** @return the name the page script uses: the constant's name in lower case */
  public String toExternalString()
  {
    return name().toLowerCase();
  }
}
