package blackboard.platform.reporting.prompt;

/**
 * Stand-in for the platform's parameter information of a prompt: whether the parameter must be
 * given and whether it is part of a cascade (where a parent parameter narrows its child's values).
 */
public class ParameterInfo
{
  private final boolean _required;
  private final boolean _cascadingParam;
  private final boolean _leafchild;

  /**
   * @param required whether the parameter must be given
   * @param cascadingParam whether it is part of a cascade
   * @param leafchild whether it is the last of its cascade
   */
  public ParameterInfo(boolean required, boolean cascadingParam, boolean leafchild)
  {
    _required = required;
    _cascadingParam = cascadingParam;
    _leafchild = leafchild;
  }

  /** @return whether the parameter must be given */
  public boolean isRequired()
  {
    return _required;
  }

  /** @return whether it is part of a cascade */
  public boolean isCascadingParam()
  {
    return _cascadingParam;
  }

  /** @return whether it is the last of its cascade */
  public boolean isLeafchild()
  {
    return _leafchild;
  }
}
