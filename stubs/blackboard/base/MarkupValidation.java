package blackboard.base;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's MarkupValidation: checks that the tags of an HTML text are balanced
 * and mends the text: a closing tag with no open tag is dropped, and tags left open are closed at
 * the end (or where an outer tag closes).
 */
public class MarkupValidation
{
  private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)\\b[^>]*?(/?)>");
  private static final Set<String> VOID = new HashSet<String>(Arrays.asList("area", "base", "br", "col", "embed",
      "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr"));

  private final String _fixed;
  private boolean _hasError;

  /** @param html the text to check */
  public MarkupValidation(String html)
  {
    _fixed = html == null ? null : fix(html);
  }

  private String fix(String html)
  {
    StringBuilder out = new StringBuilder(html.length() + 16);
    Deque<String> open = new ArrayDeque<String>();
    Matcher m = TAG.matcher(html);
    int last = 0;
    while (m.find())
    {
      out.append(html, last, m.start());
      last = m.end();
      String name = m.group(2).toLowerCase(Locale.ROOT);
      if (m.group(1).isEmpty())
      {
        out.append(m.group());
        if (m.group(3).isEmpty() && !VOID.contains(name))
        {
          open.push(name);
        }
      }
      else if (open.contains(name))
      {
        while (!open.peek().equals(name))
        {
          out.append("</").append(open.pop()).append('>');
          _hasError = true;
        }
        open.pop();
        out.append(m.group());
      }
      else if (!VOID.contains(name))
      {
        _hasError = true;
      }
    }
    out.append(html.substring(last));
    for (Iterator<String> it = open.iterator(); it.hasNext(); )
    {
      out.append("</").append(it.next()).append('>');
      _hasError = true;
    }
    return out.toString();
  }

  /** @return the mended text, or null for null */
  public String getFixedString()
  {
    return _fixed;
  }

  /** @return whether the text had to be mended */
  public boolean hasError()
  {
    return _hasError;
  }
}
