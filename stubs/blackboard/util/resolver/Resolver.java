package blackboard.util.resolver;

import blackboard.persist.Id;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's Resolver: fills the "@X@name@X@" places of a URL from the current
 * context (course.pk_string, user.pk_string, content.pk_string: the ids' external forms). Places it
 * does not know, or whose object the context lacks, stay as they are.
 */
public class Resolver
{
  private static final Pattern PLACE = Pattern.compile("@X@([\\w.]+)@X@");

  /** @return the resolver of the current context */
  public static Resolver getDefaultResolver()
  {
    return new Resolver();
  }

  /** @return the text with its known places filled */
  public String resolve(String text)
  {
    Context context = ContextManagerFactory.getInstance().getContext();
    Matcher matcher = PLACE.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find())
    {
      String name = matcher.group(1);
      Id id = name.equals("course.pk_string") ? context.getCourseId()
              : name.equals("user.pk_string") ? context.getUserId()
              : name.equals("content.pk_string") ? context.getContentId() : null;
      String value = id == null || id == Id.UNSET_ID ? matcher.group() : id.toExternalString();
      matcher.appendReplacement(result, Matcher.quoteReplacement(value));
    }
    matcher.appendTail(result);
    return result.toString();
  }
}
