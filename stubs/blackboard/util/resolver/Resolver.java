package blackboard.util.resolver;

import blackboard.data.content.Content;

/**
 * Stand-in for the platform's Resolver: fills the "@X@name@X@" placeholders of a text with values of
 * the objects it was made for. Known: content.pk_string, content.title and course.pk_string.
 */
public class Resolver
{
  private final Content _content;

  private Resolver(Content content)
  {
    _content = content;
  }

  /** @return the resolver for a content item */
  public static Resolver getDefaultResolver(Content content)
  {
    return new Resolver(content);
  }

  /** @return the text with the known placeholders filled; others stay */
  public String resolve(String text)
  {
    if (text == null)
    {
      return null;
    }
    return text.replace("@X@content.pk_string@X@", _content.getId().toExternalString())
        .replace("@X@content.title@X@", _content.getTitle())
        .replace("@X@course.pk_string@X@", _content.getCourseId().toExternalString());
  }
}
