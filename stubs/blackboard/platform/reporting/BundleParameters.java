package blackboard.platform.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's BundleParameters: the choices a bundle can store for a parameter in
 * place of a value (all values, or leave it to the person who runs the bundle).
 */
public class BundleParameters
{
  /** The choices stored in place of a value. */
  public enum Type
  {
    /** Every value of the parameter. */
    AllValues("ALL_VALUES"),
    /** The person who runs the bundle chooses. */
    DeferChoice("DEFER_CHOICE");

    private final String _value;

    Type(String value)
    {
      _value = value;
    }

    /** @return the choice as stored */
    public String getValue()
    {
      return _value;
    }

    /** @return the choice stored as the text, or null when the text is a real value */
    public static Type fromValue(String value)
    {
      for (Type type : values())
      {
        if (type._value.equals(value))
        {
          return type;
        }
      }
      return null;
    }
  }

  /** @return the parameters whose choice is not left to the person who runs the bundle */
  public static List<ParameterValue> filterDefer(List<ParameterValue> parameters)
  {
    List<ParameterValue> result = new ArrayList<ParameterValue>();
    for (ParameterValue parameter : parameters)
    {
      if (Type.fromValue(parameter.getValueAsString()) != Type.DeferChoice)
      {
        result.add(parameter);
      }
    }
    return result;
  }
}
