package blackboard.platform.filesystem;

import blackboard.base.FormattedText;

/**
 * Stand-in for the platform's CoreWysiwygText: editor text whose embedded file links have been
 * processed, in the form it is stored in.
 */
public class CoreWysiwygText
{
  private final FormattedText _encoded;

  /** @param encoded the text as stored */
  public CoreWysiwygText(FormattedText encoded)
  {
    _encoded = encoded;
  }

  /** @return the text as stored */
  public FormattedText getEncodedFormattedText()
  {
    return _encoded;
  }
}
