package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.renderer.ngui.picker.NodePickerListElementRenderer;
import blackboard.util.StringUtil;

/**
 * Declares one column of the enclosing NodePickerTag and, while rows are being iterated, renders
 * this row's cell.
 */
public class NodePickerListElementTag extends PickerListElementTag
{
  public static enum Type
  {
    Name("nameCol", "node.name.label", "widget.MINodePicker.cellGenerators.nodeName"),
    PrimaryNode("primaryNodeCol", "node.primary.label", "widget.MINodePicker.cellGenerators.nodePrimary"),
    /**
     * The empty title key makes the header blank; doEndTag skips the bundle lookup when the key is
     * empty.
     */
    Remove("removeCol", "", "widget.MINodePicker.cellGenerators.nodeRemove");

    private Type(final String id, final String titleBundleKey, final String cellGeneratorFunction)
    {
      _id = id;
      _titleBundleKey = titleBundleKey;
      _cellGeneratorFunction = cellGeneratorFunction;
    }

    public String getId()
    {
      return _id;
    }

    public String getTitleBundleKey()
    {
      return _titleBundleKey;
    }

    public String getCellGeneratorFunction()
    {
      return _cellGeneratorFunction;
    }

    private final String _id;
    private final String _titleBundleKey;
    private final String _cellGeneratorFunction;
  }

  /**
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  @Override
  public int doEndTag()
  {
    if (_type == null)
    {
      throw new IllegalArgumentException("Type of column must be specified");
    }
    String titleBundleKey = _type.getTitleBundleKey();
    String title = StringUtil.notEmpty(titleBundleKey) ? LocalizationUtil.getBundleString("institutional_hierarchy",
        titleBundleKey) : "";
    Metadata m = new Metadata(_type.getId(), title, _type.getCellGeneratorFunction(), _width, _align, _headerStyle,
        _cellStyle, "");
    NodePickerTag parent = (NodePickerTag) findAncestorWithClass(this, NodePickerTag.class);
    parent.addColumnMetadata(m);

    // The entitlement attribute has two uses: for PrimaryNode and Remove columns it is also handed
    // to the parent as the entitlement for that action.
    switch (_type)
    {
      case PrimaryNode:
        parent.setAddPrimaryEntitlement(_entitlement);
        break;
      case Remove:
        parent.setRemoveNodeEntitlement(_entitlement);
        break;
      default:
        break;
    }

    if (parent.getHasItems())
    {
      NodePickerView currentNode = (NodePickerView) pageContext.getAttribute(parent.getVar());
      String data = null;

      // The cell is hidden only for a non-primary node when an entitlement is set and the user
      // lacks it in that node's context; the primary node always shows.
      boolean hideElement =  _isPrimary == false && _entitlement != null &&
              !SecurityUtil.userHasEntitlementInContext(_entitlement, currentNode.getNodeId());
      NodePickerListElementRenderer renderer =
          new NodePickerListElementRenderer(parent.getBaseElementName(), _type.name(), currentNode,  _isPrimary, _disableRadioButton, hideElement);
      try
      {
        data = renderer.render();
      }
      catch (Exception e)
      {
        throw new IllegalArgumentException(e);
      }
      parent.addDataToCurrentRow(data);
    }
    // Runs only if rendering succeeded; a render failure is rethrown before the state is cleared.
    reset();

    return EVAL_PAGE;
  }

  /**
   * @see PickerListElementTag#reset()
   */
  @Override
  protected void reset()
  {
    super.reset();
    _type = null;
    _isPrimary = false;
    _disableRadioButton = false;
    _entitlement = null;
  }

  /**
   * Type, tells us which column to put the labels for.
   * @param type
   */
  public void setType(final String type)
  {
    // Accepts exact constant names only: "Name", "PrimaryNode" or "Remove".
    _type = Type.valueOf(type);
  }

  /**
   *  True means this is the primary node and radio button needs to be rendered as checked
   *
   */
  public void setIsPrimary(final boolean isPrimary)
  {
    _isPrimary = isPrimary;
  }

  /**
   * To disable the radio button render
   * *
   */
  public void setDisableRadioButton(final boolean disableRadioButton)
  {
    _disableRadioButton = disableRadioButton;
  }

  public void setEntitlement(final String entitlement)
  {
    _entitlement = entitlement;
  }

  // Type to designate which column this is
  private Type _type;
  // When true signifies this node is a primary node needs to be rendered as checked
  private boolean _isPrimary = false;
  // When true signifies that the radio button needs to disbled on the UI
  private boolean _disableRadioButton = false;
  // The entitlement, if any. required to perform certain action
  private String _entitlement;
}
