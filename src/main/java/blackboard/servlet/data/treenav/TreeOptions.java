package blackboard.servlet.data.treenav;

import blackboard.platform.intl.JsResource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The display options of a navigation tree. Only the options that were set are handed to the
 * tree's script, which keeps its defaults for the others.
 */
public class TreeOptions
{
  private final Map<String, String> _options = new LinkedHashMap<String, String>();

  /**
   * @param checkboxEnabled whether each node has a check box
   */
  public void setCheckboxEnabled(boolean checkboxEnabled)
  {
    _options.put("opt.check", String.valueOf(checkboxEnabled));
  }

  /**
   * @param leafIcon the icon of nodes without children
   */
  public void setLeafIcon(String leafIcon)
  {
    _options.put("ico.lf", jsString(leafIcon));
  }

  /**
   * @param nodeEditable whether labels can be edited in place
   */
  public void setNodeEditable(boolean nodeEditable)
  {
    _options.put("opt.editable", String.valueOf(nodeEditable));
  }

  /**
   * @param nodeIcon the icon of nodes with children
   */
  public void setNodeIcon(String nodeIcon)
  {
    _options.put("ico.fol", jsString(nodeIcon));
  }

  /**
   * @param oneClickExpand whether one click opens a node
   */
  public void setOneClickExpand(boolean oneClickExpand)
  {
    _options.put("opt.oneClick", String.valueOf(oneClickExpand));
  }

  /**
   * @param rootIcon the icon of the root node
   */
  public void setRootIcon(String rootIcon)
  {
    _options.put("ico.rt", jsString(rootIcon));
  }

  /**
   * @param selectedCookieEnabled whether the selected node is remembered in a cookie
   */
  public void setSelectedCookieEnabled(boolean selectedCookieEnabled)
  {
    _options.put("opt.mntState", String.valueOf(selectedCookieEnabled));
  }

  /**
   * @param selectedNodeIcon the icon of the selected node
   */
  public void setSelectedNodeIcon(String selectedNodeIcon)
  {
    _options.put("ico.sel", jsString(selectedNodeIcon));
  }

  /**
   * @param showIcons whether icons are shown
   */
  public void setShowIcons(boolean showIcons)
  {
    _options.put("opt.icon", String.valueOf(showIcons));
  }

  /**
   * @param useRowSelectionMode whether a selection marks the whole row
   */
  public void setUseRowSelectionMode(boolean useRowSelectionMode)
  {
    _options.put("opt.selRow", String.valueOf(useRowSelectionMode));
  }

  /**
   * @param oneTreeSelect whether only one node of all the page's trees can be selected
   */
  public void setOneTreeSelect(boolean oneTreeSelect)
  {
    _options.put("opt.oneExp", String.valueOf(oneTreeSelect));
  }

  /**
   * @param treeName the name of the tree's script object
   * @return the script statements that set the options on the tree, one per line
   */
  public String toJavaScript(String treeName)
  {
    StringBuilder js = new StringBuilder();
    for (Map.Entry<String, String> option : _options.entrySet())
    {
      js.append(treeName).append('.').append(option.getKey()).append(" = ").append(option.getValue()).append(";\n");
    }
    return js.toString();
  }

  private static String jsString(String s)
  {
    return s == null ? "null" : "'" + JsResource.encode(s) + "'";
  }
}
