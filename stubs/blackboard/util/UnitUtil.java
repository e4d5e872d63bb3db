package blackboard.util;

/**
 * Stand-in for the platform's UnitUtil: sizes for people.
 */
public class UnitUtil
{
  /** @return the size in bytes, KB, MB or GB (one decimal above bytes), such as "1.5 KB" */
  public static String toUnitbytes(long bytes)
  {
    String[] units = { "KB", "MB", "GB" };
    if (bytes < 1024)
    {
      return bytes + " bytes";
    }
    double size = bytes;
    int unit = -1;
    while (size >= 1024 && unit < units.length - 1)
    {
      size /= 1024;
      unit++;
    }
    return String.format(java.util.Locale.ROOT, "%.1f %s", size, units[unit]);
  }
}
