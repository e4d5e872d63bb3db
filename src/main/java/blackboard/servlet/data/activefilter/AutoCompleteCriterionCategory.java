package blackboard.servlet.data.activefilter;

/**
 * A category of an active filter whose criteria the user types into a text box, with suggestions
 * fetched from a URL as they type.
 */
public class AutoCompleteCriterionCategory extends CriterionCategory
{
  private final String _autoCompleteUrl;
  private final String _textboxLabel;

  /**
   * @param id the category id
   * @param expanded whether the category is drawn expanded
   * @param autoCompleteUrl the URL the suggestions come from
   * @param textboxLabel the label of the text box
   */
  public AutoCompleteCriterionCategory(String id, boolean expanded, String autoCompleteUrl, String textboxLabel)
  {
    super(id, expanded);
    _autoCompleteUrl = autoCompleteUrl;
    _textboxLabel = textboxLabel;
  }

  /** @return the URL the suggestions come from */
  public String getAutoCompleteUrl()
  {
    return _autoCompleteUrl;
  }

  /** @return the label of the text box */
  public String getTextboxLabel()
  {
    return _textboxLabel;
  }
}
