package blackboard.platform.rest.data;

import blackboard.util.TextFormat;

/**
 * Stand-in for the platform's BbMLUtil: markup may hold HTML but no scripts, styles or event
 * handlers; these are taken out, or refused.
 */
public class BbMLUtil
{
  /**
   * @param text the markup
   * @param validate true to refuse markup that holds what is not allowed, false to take it out
   * @return the markup without what is not allowed (when validating: the markup as given)
   * @throws IllegalArgumentException when validating markup that holds what is not allowed
   */
  public static String handleTextAsPureBlackboardMarkup(String text, boolean validate)
  {
    if (text == null)
    {
      return null;
    }
    String clean = TextFormat.sanitizeHTML(text);
    if (validate)
    {
      if (!clean.equals(text))
      {
        throw new IllegalArgumentException("The markup holds scripts, styles or event handlers");
      }
      return text;
    }
    return clean;
  }
}
