package blackboard.servlet.tags.ngui.learningUnit;

/**
 * Where a drawer container's table of contents starts: beside the content or above it.
 */
public enum TocLocation
{
  /** Beside the content. */
  Side,
  /** Above the content. */
  Top;

  /** @return the name the page script uses: the constant's name in lower case */
  public String toExternalString()
  {
    return name().toLowerCase();
  }
}
