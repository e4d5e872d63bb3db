package blackboard.platform.forms;

/**
 * Stand-in for the platform's forms Instructions: a text shown in a step, with no value.
 */
public class Instructions extends StepElement
{
  private String _text;

  /** @return the text */
  public String getText()
  {
    return _text;
  }

  /** @param text the text */
  public void setText(String text)
  {
    _text = text;
  }
}
