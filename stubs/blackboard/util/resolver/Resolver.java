package blackboard.util.resolver;

import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's Resolver: fills the "@X@name@X@" places of a text from the current
 * context (course.pk_string, user.pk_string, content.pk_string: the ids' external forms) or, for a
 * resolver made for a content item, from that item (content.pk_string, content.title,
 * course.pk_string). Places it does not know, or whose object is missing, stay as they are.
 */
public class Resolver
{
  private static final Pattern PLACE = Pattern.compile("@X@([\\w.]+)@X@");

  private final Content _content;

  private Resolver(Content content)
  {
    _content = content;
  }

  /** @return the resolver of the current context */
  public static Resolver getDefaultResolver()
  {
    return new Resolver(null);
  }

  /** @return the resolver for a content item */
  public static Resolver getDefaultResolver(Content content)
  {
    return new Resolver(content);
  }

  /** @return the text with its known places filled; null stays null */
  public String resolve(String text)
  {
    if (text == null)
    {
      return null;
    }
    Context context = ContextManagerFactory.getInstance().getContext();
    Matcher matcher = PLACE.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find())
    {
      String value = valueOf(matcher.group(1), context);
      matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
    }
    matcher.appendTail(result);
    return result.toString();
  }

  private String valueOf(String name, Context context)
  {
    if (_content != null)
    {
      switch (name)
      {
        case "content.pk_string":
          return _content.getId().toExternalString();
        case "content.title":
          return _content.getTitle();
        case "course.pk_string":
          return _content.getCourseId().toExternalString();
        default:
          return null;
      }
    }
    Id id = name.equals("course.pk_string") ? context.getCourseId()
            : name.equals("user.pk_string") ? context.getUserId()
            : name.equals("content.pk_string") ? context.getContentId() : null;
    return Id.isValid(id) ? id.toExternalString() : null;
  }
}
