/*
 * Shared constants for the nGUI tags: CSS class names for main and secondary buttons, the action
 * panel types, and resource bundle keys for the panel button titles.
 */
package blackboard.servlet.tags.ngui;

public interface TagConstants
{
  public static final String BUTTON_MAIN_CSS_CLASS = "mainButton";
  public static final String BUTTON_SECONDARY_CSS_CLASS = "secondaryButton";
  
  /**
   * Each constant's label equals its own name, so fromString("FILTER") returns FILTER.
   */
  public enum ActionPanelType {
    ALIGNMENTS("ALIGNMENTS"),
    DISCOVER("DISCOVER"),
    FILTER("FILTER"),
    OTHER("OTHER"),
    SEARCH("SEARCH");

    private final String _label;

    ActionPanelType(String label) {
        _label = label;
    }

    public String getLabel() {
        return _label;
    }
    
    // Please keep enum unique.
    public static ActionPanelType fromString(String label) {
        // The match is exact and case-sensitive. A null or unknown label returns null instead of
        // throwing.
        if (label != null) {
            for (ActionPanelType type : ActionPanelType.values()) {
                if (type.getLabel().equals(label)) {
                    return type;
                }
            }
        }
        return null;
    }
  }
  
  // Bundle keys for the action panel button titles
  public static final String ALIGNMENTS_PANEL_BUTTON_TITLE_KEY = "alignments.panel.button.title";
  public static final String DISCOVER_PANEL_BUTTON_TITLE_KEY = "artifact.discover.content.actionbar.title";
  public static final String FILTER_PANEL_BUTTON_TITLE_KEY = "filter.panel.button.title";
  public static final String SEARCH_PANEL_BUTTON_TITLE_KEY = "search.panel.button.title";
}
