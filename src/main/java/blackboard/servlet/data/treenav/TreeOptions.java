package blackboard.servlet.data.treenav;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a navigation tree that a tree options tag sets. Only the options set are written
 * into the tree's script, each as a property of the tree's <code>opt</code> object; the others keep
 * the script library's defaults.
 */
public class TreeOptions
{
  private final Map<String, Object> _options = new LinkedHashMap<String, Object>();

  /**
   * @param checkboxEnabled the checkboxEnabled option of the tree
   */
  public void setCheckboxEnabled(boolean checkboxEnabled)
  {
    _options.put("checkboxEnabled", checkboxEnabled);
  }

  /**
   * @param leafIcon the leafIcon option of the tree
   */
  public void setLeafIcon(String leafIcon)
  {
    _options.put("leafIcon", leafIcon);
  }

  /**
   * @param nodeEditable the nodeEditable option of the tree
   */
  public void setNodeEditable(boolean nodeEditable)
  {
    _options.put("nodeEditable", nodeEditable);
  }

  /**
   * @param nodeIcon the nodeIcon option of the tree
   */
  public void setNodeIcon(String nodeIcon)
  {
    _options.put("nodeIcon", nodeIcon);
  }

  /**
   * @param oneClickExpand the oneClickExpand option of the tree
   */
  public void setOneClickExpand(boolean oneClickExpand)
  {
    _options.put("oneClickExpand", oneClickExpand);
  }

  /**
   * @param rootIcon the rootIcon option of the tree
   */
  public void setRootIcon(String rootIcon)
  {
    _options.put("rootIcon", rootIcon);
  }

  /**
   * @param selectedCookieEnabled the selectedCookieEnabled option of the tree
   */
  public void setSelectedCookieEnabled(boolean selectedCookieEnabled)
  {
    _options.put("selectedCookieEnabled", selectedCookieEnabled);
  }

  /**
   * @param selectedNodeIcon the selectedNodeIcon option of the tree
   */
  public void setSelectedNodeIcon(String selectedNodeIcon)
  {
    _options.put("selectedNodeIcon", selectedNodeIcon);
  }

  /**
   * @param showIcons the showIcons option of the tree
   */
  public void setShowIcons(boolean showIcons)
  {
    _options.put("showIcons", showIcons);
  }

  /**
   * @param useRowSelectionMode the useRowSelectionMode option of the tree
   */
  public void setUseRowSelectionMode(boolean useRowSelectionMode)
  {
    _options.put("useRowSelectionMode", useRowSelectionMode);
  }

  /**
   * @param oneTreeSelect the oneTreeSelect option of the tree
   */
  public void setOneTreeSelect(boolean oneTreeSelect)
  {
    _options.put("oneTreeSelect", oneTreeSelect);
  }

  /**
   * @param treeName name of the tree's script object
   * @return one script statement per option set
   */
  public String toJs(String treeName)
  {
    StringBuilder js = new StringBuilder();
    for (Map.Entry<String, Object> option : _options.entrySet())
    {
      Object value = option.getValue();
      js.append(treeName).append(".opt.").append(option.getKey()).append(" = ");
      if (value instanceof String)
      {
        js.append('\'').append(value).append('\'');
      }
      else
      {
        js.append(value);
      }
      js.append(";\n");
    }
    return js.toString();
  }
}
