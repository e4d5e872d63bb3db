package blackboard.util;

/**
 * Stand-in for the platform's StringUtil: the string helpers the tag library calls, computed from
 * their input.
 */
public class StringUtil
{
  /** How two values are joined by {@link #getSafePair}. */
  public enum PairingOption
  {
    /** Joined with a single space. */
    Space(" "),
    /** Joined with a spaced dash. */
    Dash(" - ");

    private final String _separator;

    PairingOption(String separator)
    {
      _separator = separator;
    }

    /** @return the text put between the two values */
    public String getSeparator()
    {
      return _separator;
    }
  }

  /** @return true when the string is null or has no characters */
  public static boolean isEmpty(String s)
  {
    return s == null || s.length() == 0;
  }

  /** @return true when the string has at least one character */
  public static boolean notEmpty(String s)
  {
    return !isEmpty(s);
  }

  /** @return true when both are null or equal */
  public static boolean isEqual(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }

  /** @return true when both are null or equal ignoring case */
  public static boolean isEqualIgnoreCase(String a, String b)
  {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  /** @return the string without leading and trailing white space; null stays null */
  public static String trim(String s)
  {
    return s == null ? null : s.trim();
  }

  /** @return the value, or the default when the value is null */
  public static String valueOf(String value, String defaultValue)
  {
    return value == null ? defaultValue : value;
  }

  /**
   * Replaces every occurrence of a text.
   *
   * @return the string with each {@code find} replaced by {@code replacement}; null stays null
   */
  public static String replace(String s, String find, String replacement)
  {
    if (s == null || isEmpty(find))
    {
      return s;
    }
    return s.replace(find, replacement == null ? "" : replacement);
  }

  /**
   * Joins two values with the option's separator; when one is empty the other is returned alone.
   *
   * @return the joined text, or "" when both are empty
   */
  public static String getSafePair(String first, String second, PairingOption option)
  {
    if (isEmpty(first))
    {
      return valueOf(second, "");
    }
    if (isEmpty(second))
    {
      return first;
    }
    return first + option.getSeparator() + second;
  }

  /**
   * Cuts a string to a maximum length.
   *
   * @param s the string
   * @param maxLength the longest result, ellipsis included
   * @param atWord cut at the last space within the limit when there is one
   * @param ellipsis end a cut string with "..."
   * @return the string, cut when it is longer than maxLength
   */
  public static String truncate(String s, int maxLength, boolean atWord, boolean ellipsis)
  {
    if (s == null || s.length() <= maxLength)
    {
      return s;
    }
    String suffix = ellipsis ? "..." : "";
    int end = Math.max(0, maxLength - suffix.length());
    String cut = s.substring(0, end);
    if (atWord)
    {
      int space = cut.lastIndexOf(' ');
      if (space > 0)
      {
        cut = cut.substring(0, space);
      }
    }
    return cut + suffix;
  }

  /**
   * Style that lets the browser break a string with a word longer than 30 characters anywhere.
   *
   * @return "word-break: break-all;" for such a string, else ""
   */
  public static String longWordsBreakAllStyle(String s)
  {
    if (s != null)
    {
      for (String word : s.split("\\s+"))
      {
        if (word.length() > 30)
        {
          return "word-break: break-all;";
        }
      }
    }
    return "";
  }

  /** @return the first index of find in s ignoring case, or -1 when absent or either is null */
  public static int indexOfIgnoreCase(String s, String find)
  {
    if (s == null || find == null)
    {
      return -1;
    }
    return s.toLowerCase().indexOf(find.toLowerCase());
  }

  /**
   * Makes JSON text safe to place in a script element: "&lt;/" becomes "&lt;\/" so the text cannot
   * close the element.
   *
   * @return the text; null stays null
   */
  public static String filterJson(String json)
  {
    return json == null ? null : json.replace("</", "<\\/");
  }

  /** @return whether the text is null or has no characters */
  public static boolean isEmpty(CharSequence s)
  {
    return s == null || s.length() == 0;
  }

  /** @return the texts joined with the separator between each two, "" for an empty list */
  public static String join(java.util.List<String> texts, String separator)
  {
    return String.join(separator, texts);
  }

  /**
   * Cuts a string to a maximum length, not at a word.
   *
   * @see #truncate(String, int, boolean, boolean)
   */
  public static String truncate(String s, int maxLength, boolean ellipsis)
  {
    return truncate(s, maxLength, false, ellipsis);
  }
  /** @return the value as text, or the default when the value is null */
  public static String valueOf(Object value, String defaultValue)
  {
    return value == null ? defaultValue : String.valueOf(value);
  }

  /** @return true when the formatted text has text with at least one character */
  public static boolean notEmpty(blackboard.base.FormattedText text)
  {
    return text != null && notEmpty(text.getText());
  }
}
