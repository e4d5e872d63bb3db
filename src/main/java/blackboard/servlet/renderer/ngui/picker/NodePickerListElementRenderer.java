/*
 * Renders one entry of a node picker list through nodePickerListElement.vm. The constructor stores
 * the picker name, the type, the node view and three display flags. render passes the node's bean
 * rather than the view, then sets a name suffix chosen from the node's status.
 */
package blackboard.servlet.renderer.ngui.picker;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.picker.NodePickerView;

import java.io.IOException;
import java.io.Writer;

public class NodePickerListElementRenderer extends BaseRenderer
{
  private final String _pickerName;
  private final String _type;
  private final NodePickerView _currNode;
  private boolean _isPrimary;
  private boolean _disableRadioButton;
  private boolean _hideElement;

  public NodePickerListElementRenderer(
      String pickerName,
      String type,
      NodePickerView currNode,
      boolean isPrimary,
      boolean disableRadioButton,
      boolean hideElement)
  {
    _pickerName = pickerName;
    _type = type;
    _currNode = currNode;
    _isPrimary = isPrimary;
    _disableRadioButton = disableRadioButton;
    _hideElement = hideElement;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/nodePickerListElement.vm");

    tagTemplate.setParameter("pickerName", _pickerName);
    tagTemplate.setParameter("type", _type);
    // The node must be non-null, since both the bean and the status are read from it.
    tagTemplate.setParameter("currNode", _currNode.getNodeBean());
    tagTemplate.setParameter("isPrimary", _isPrimary);
    tagTemplate.setParameter("disableRadioButton", _disableRadioButton);
    tagTemplate.setParameter("hideElement", _hideElement);

    // Appending string based on status is needed by java script.
    switch(_currNode.getStatus())
    {
      case Existing:
           tagTemplate.setParameter("nodeNameSuffix","_EXISTING");
           break;
      case Deleted:
           tagTemplate.setParameter("nodeNameSuffix","_EXISTING_TO_DELETE");
           // Set again here, after the flag value passed above, so a deleted node is never offered
           // as primary whatever the constructor argument was.
           tagTemplate.setParameter("isPrimary",false);   //deleted nodes cannot be set as primary
           break;
      case Added:
           tagTemplate.setParameter("nodeNameSuffix","_NEW_NODE_TO_ADD");
           break;
      // Any other status falls back to the same suffix as Existing.
      default:
        tagTemplate.setParameter("nodeNameSuffix","_EXISTING");
    }

    tagTemplate.evaluate(w);
  }
}
