package blackboard.util;

/**
 * Stand-in for the platform's BbSystemWrapper: console output.
 */
public class BbSystemWrapper
{
  /** Prints a line on standard out. */
  public static void println(String s)
  {
    System.out.println(s);
  }
}
