package blackboard.platform.resource;

/**
 * Stand-in for the platform's TemplateUtil: the base of the helper object templates see as
 * $util; the stand-in adds no helpers of its own.
 */
public class TemplateUtil
{
  /** @return the text escaped for use inside a JavaScript string literal */
  public String encode(String s)
  {
    return blackboard.platform.intl.JsResource.encode(s);
  }
}
