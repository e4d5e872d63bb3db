package blackboard.platform.intl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's MessageArgList: named message arguments, written {name} in a message.
 */
public class MessageArgList
{
  private final Map<String, MessageArgument> _args = new LinkedHashMap<String, MessageArgument>();

  /** Sets the argument of a name. */
  public void put(String name, MessageArgument arg)
  {
    _args.put(name, arg);
  }

  /** @return the message with each {name} replaced by its argument */
  public String apply(String message)
  {
    String result = message;
    for (Map.Entry<String, MessageArgument> e : _args.entrySet())
    {
      result = result.replace("{" + e.getKey() + "}", e.getValue().format());
    }
    return result;
  }
}
