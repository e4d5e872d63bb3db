/*
 * JSP tag that configures and renders a picker for institutional hierarchy nodes on top of the
 * list-based picker base class. start() validates the attributes, requires an enclosing StepTag
 * when several nodes are allowed, sets the row class, header column and table visibility, and
 * returns a table id derived from the base element name. Nested element tags then register column
 * metadata on the base class. end() requires a name column unless a JavaScript name is set, falls
 * back to a default entitlement, registers localized script messages and an onload widget
 * constructor, and writes the markup through NodePickerRenderer. reset() puts every field of this
 * class back to its declared default.
 */
package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.institutionalhierarchy.service.NodeManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.picker.NodePickerRenderer;
import blackboard.servlet.renderer.ngui.picker.PickerListRenderer;
import blackboard.servlet.tags.ngui.datacollection.StepTag;
import blackboard.util.BundleUtil;
import blackboard.util.CollectionUtils;
import blackboard.util.StringUtil;
import blackboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * <p>This tag is used to add support for an Institutional Hierarchy Node Picker.
 * The main purpose of this is to handle CRUD operations on a set of Nodes.</p>
 *
 * <p>Inside the body of a <code>nodePicker</code> tag, one may use a <code>nodePickerListElement</code> tag.
 * See {@link blackboard.servlet.tags.ngui.picker.PickerListElementTag} for more details on using the list
 * elements.</p>
 *
 * <p>Unless a javascript name is given, this tag requires a {@link NodePickerListElementTag}
 * with a {@link blackboard.servlet.tags.ngui.picker.NodePickerListElementTag.Type} of name.</p>
 *
 */
public class NodePickerTag extends BaseListBasedPickerTag
{
  /**
   * Serves both as the widget id passed to the script and as the prefix of the table id, e.g.
   * "miNodePicker_table".
   */
  public static final String DEFAULT_BASE_NAME = "miNodePicker";
  /**
   * Added by end() as the only entitlement when none, or an empty list, was supplied.
   */
  public static final String DEFAULT_ENTITLEMENT = "system.multiinst.hierarchy.manager.VIEW";

  /**
   * The constant's name() is the last argument of the widget constructor; setAlias accepts only
   * the exact constant names "Node" or "BusinessUnit".
   */
  public enum Alias {
	Node, BusinessUnit
  };

  private boolean _allowMultipleNodes = true;
  private String _baseElementName = DEFAULT_BASE_NAME;
  private String _popupInstructions = "";
  /**
   * Joined with commas for the widget; end() adds the default to a supplied empty list in place,
   * so the caller's list is changed.
   */
  private List<String> _entitlements;
  private boolean _isRequired;
  private String _label;
  private Alias _alias = Alias.Node;

  private String _addPrimaryEntitlement;
  private String _removeNodeEntitlement;

  /**
   * When set, end() no longer requires a name column; it is also passed to the widget and the
   * renderer, with null sent to the widget as an empty string.
   */
  private String _javascriptName;

  /**
   * @see blackboard.servlet.tags.ngui.picker.BaseListBasedPickerTag#start()
   */
  @Override
  public String start() throws JspException
  {
    // An empty base name would leave both the widget id and the table id without a prefix, so it
    // is rejected before any setup.
    if(StringUtil.isEmpty(_baseElementName))
    {
      throw new IllegalArgumentException("BaseElementName attribute cannot be set to empty.");
    }

    StepTag step = (StepTag)findAncestorWithClass(this, StepTag.class);
    // A single-node picker may appear anywhere, but a multi-node picker needs an enclosing data
    // collection step.
    if(_allowMultipleNodes && step == null)
    {
      throw new IllegalArgumentException("Node picker must be inside a data collection step only if allowMultipleNodes is true.");
    }

    setClassName(NodePickerView.class.getName());
    setRowHeaderId(NodePickerListElementTag.Type.Name.getId());
    // Single-node pickers render without the table layout, while multi-node pickers show the list
    // as a table.
    setHideTableStructure(!_allowMultipleNodes);

    // With the default base name this returns "miNodePicker_table".
    return _baseElementName+"_table";
  }

  /**
   * @see blackboard.servlet.tags.ngui.picker.BaseListBasedPickerTag#end(blackboard.servlet.renderer.ngui.picker.PickerListRenderer,
   * String)
   */
  @Override
  public void end(PickerListRenderer listRenderer, String listInitJs) throws JspException
  {
    // _rowHeaderId was set in start() to the Name type's id, so this passes only if a name-type
    // element registered its column or a JavaScript name was given.
    if(StringUtil.isEmpty(_javascriptName) && (_columnMetadata == null || _columnMetadata.isEmpty() || !_columnMetadata.containsKey(_rowHeaderId)))
    {
      throw new JspException("A nodePickerListElement tag of type \"name\" must be defined within the nodePicker tag.");
    }

    if (CollectionUtils.isEmpty(_entitlements))
    {
      // A null list is replaced with a new one; an empty non-null list is reused and the default
      // is appended to it.
      _entitlements = (_entitlements == null ? new ArrayList<String>() : _entitlements);

      _entitlements.add(DEFAULT_ENTITLEMENT);
    }

    BbResourceBundle miBundle          = BundleManagerFactory.getInstance().getBundle("institutional_hierarchy");
    String           findNodeLabel     = miBundle.getString("node.picker.find.label");
    // A non-empty label attribute overrides the bundle's browse button text.
    String           nodeBrowseButtonLabel   = StringUtil.isEmpty(_label) ?
                                     miBundle.getString("node.picker.find.button.label") : _label;
    String           selectedNodesListLabel = miBundle.getString("node.picker.associations.label");

    // Add JS messages
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    String id = _baseElementName;

    // Script messages and the widget constructor are registered only while the include utility is
    // enabled; the markup below is rendered either way.
    if(resourceIncludeUtil.isEnabled())
    {
      resourceIncludeUtil.addJsBundleMessage(miBundle, "node.picker.association.remove.confirm", "nodePicker.nodeRemoveConfirmMsg");
      resourceIncludeUtil.addJsBundleMessage(miBundle, "node.picker.associations.remove", "nodePicker.nodeRemoveLabel");
      // These three fixed suffixes are exposed to script as message values rather than looked up
      // in a bundle.
      resourceIncludeUtil.addJsBundleMessage("nodePicker.const.existingNodeSuffix", "_EXISTING");
      resourceIncludeUtil.addJsBundleMessage("nodePicker.const.existingNodeDeleteSuffix", "_EXISTING_TO_DELETE");
      resourceIncludeUtil.addJsBundleMessage("nodePicker.const.newNodeSuffix", "_NEW_NODE_TO_ADD");
      // Placeholders {0} to {8} are filled in array order. Null optional strings become empty
      // quoted arguments, entitlements ["a","b"] become 'a,b', and the popup instructions are
      // URL-encoded before being placed in a quoted argument.
      resourceIncludeUtil.addOnLoadJsSnippet("new widget.MINodePicker('{0}', {1}, {2}, '{3}', '{4}', '{5}', '{6}','{7}', '{8}');",
          new String[] {
          id,
          listInitJs,
          String.valueOf(_allowMultipleNodes),
          parseEntitlements(_entitlements),
          UrlUtil.encodeUrl(_popupInstructions),
          _addPrimaryEntitlement == null ? "" : _addPrimaryEntitlement,
          _removeNodeEntitlement == null ? "" : _removeNodeEntitlement,
          _javascriptName == null ? "" : _javascriptName,
          _alias.name() });
    }

    try
    {
      // Hierarchy availability is passed to the renderer, which receives it alongside the rendered
      // list markup.
      boolean hasHierarchyNodes = NodeManagerFactory.getHierarchyManager().isInstitutionalHierarchyAvailable();
      NodePickerRenderer renderer = new NodePickerRenderer(_baseElementName,
                                         findNodeLabel,
                                         nodeBrowseButtonLabel,
                                         _allowMultipleNodes,
                                         hasHierarchyNodes,
                                         selectedNodesListLabel,
                                         getHasItems(),
                                         listRenderer.render(),
                                         _isRequired,
                                         _javascriptName);
      renderer.render(pageContext.getOut());
    }
    catch(Exception e)
    {
      // Any failure, whether from the hierarchy manager, the list renderer or writing the output,
      // is rethrown wrapped in a JspException.
      throw new JspException(e);
    }
   }


  public void setJavascriptName(String javascriptName)
  {
    _javascriptName = javascriptName;
  }


  public String getJavascriptName()
  {
    return _javascriptName;
  }


  private String parseEntitlements(List<String> entitlements)
  {
    // Joins the list with commas, e.g. ["x","y"] becomes "x,y".
    return StringUtil.join(entitlements, ",");
  }

  public String getBaseElementName()
  {
    return _baseElementName;
  }

  /**
   * Set whether multiple nodes can be added to the list. Default value is true.
   *
   */
  public void setAllowMultipleNodes(boolean allowMultipleNodes)
  {
    _allowMultipleNodes = allowMultipleNodes;
  }

  /**
   * Sets the list of attached nodes to be displayed in the UI
   * @param attachedNodes
   */
  public void setAttachedNodes(List<NodePickerView> attachedNodes)
  {
    // These views become the picker's items, and getHasItems() decides whether nested element tags
    // buffer their bodies as cell data.
    setItems(attachedNodes);
  }

  public void setBaseElementName(String baseElementName)
  {
    _baseElementName = baseElementName;
  }

  public void setEntitlements(List<String> entitlements)
  {
    _entitlements=entitlements;
  }

  public List<String> getEntitlements()
  {
    return _entitlements;
  }

  public void setIsRequired(boolean isRequired) {
    _isRequired = isRequired;
  }

  public String getPopupInstructions()
  {
    return _popupInstructions;
  }

  public void setPopupInstructions(String popupInstructions)
  {
    _popupInstructions = popupInstructions;
  }

  public void setLabel(String label) {
    _label = label;
  }

  /**
   * Returns the localized popup instructions
   * @param instructionKey In format <BUNDLE_NAME>:<INSTRUCTION_KEY>
   * @return Localized popup instructions
   */
  public static String getLocalizedPopupInstructions(String instructionKey)
  {
    // Returns an empty string unless the key is non-empty and has exactly one colon: "bundle:key"
    // is looked up, while "key" or "a:b:c" give "".
    String localizedInstructions = "";
    if(StringUtil.notEmpty(instructionKey))
    {
      String[] keyArr = instructionKey.split(":");
      if(keyArr.length == 2)
      {
        localizedInstructions = BundleUtil.getMessage(keyArr[0], keyArr[1]);
      }
    }

    return localizedInstructions;
  }

  public void setAddPrimaryEntitlement(String addPrimaryEntitlement)
  {
    _addPrimaryEntitlement = addPrimaryEntitlement;
  }

  public void setRemoveNodeEntitlement(String removeNodeEntitlement)
  {
    _removeNodeEntitlement = removeNodeEntitlement;
  }

  public void setAlias(String alias)
  {
    // Alias.valueOf is case-sensitive and throws IllegalArgumentException for any other name or a
    // null value.
    _alias = Alias.valueOf(alias);
  }

  /**
   * @see blackboard.servlet.tags.ngui.picker.BaseListBasedPickerTag#reset()
   */
  @Override
  public void reset()
  {
    // Restores defaults so a pooled tag instance does not carry attributes from its previous use.
    super.reset();

    _allowMultipleNodes = true;
    _baseElementName = DEFAULT_BASE_NAME;
    _popupInstructions = "";
    _entitlements = null;
    _isRequired = false;
    _javascriptName = null;
    _alias = Alias.Node;
    _label = null;
    _addPrimaryEntitlement = null;
    _removeNodeEntitlement = null;
  }
}
