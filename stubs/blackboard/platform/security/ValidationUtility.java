package blackboard.platform.security;

import java.util.regex.Pattern;

/**
 * Stand-in for the platform's ValidationUtility: checks of values typed into forms.
 */
public class ValidationUtility
{
  private static final Pattern COLOR = Pattern.compile("#[0-9a-fA-F]{6}");

  /**
   * @param color the colour
   * @return whether it is a hash sign followed by six hexadecimal digits, e.g. #3344FF
   */
  public static boolean isValidColor(String color)
  {
    return color != null && COLOR.matcher(color).matches();
  }
}
