/*
 * Builds the node picker markup by copying the constructor arguments into final fields and passing
 * them to the picker/nodePicker.vm template when render is called, together with the "tags"
 * resource bundle. The only value derived here is one flag: the JavaScript name is not kept, only
 * whether it was non-empty. Since every field is final, each render of one instance passes the
 * same values, apart from whatever the bundle lookup returns at that time.
 */
package blackboard.servlet.renderer.ngui.picker;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;

public class NodePickerRenderer extends BaseRenderer
{

  public NodePickerRenderer(String baseElementName, String findNodeLabel, String nodeBrowseButtonLabel, boolean allowMultipleSelection,
      boolean hasHierarchyNodes, String selectedNodesListLabel, boolean hasAttachedNodes, String selectedNodeListHtml, boolean isRequired,
      String javascriptName)
  {
    _baseElementName = baseElementName;
    _findNodeLabel = findNodeLabel;
    _nodeBrowseButtonLabel = nodeBrowseButtonLabel;
    _allowMultipleSelection = allowMultipleSelection;
    _hasHierarchyNodes = hasHierarchyNodes;
    _selectedNodesListLabel = selectedNodesListLabel;
    _hasAttachedNodes = hasAttachedNodes;
    _selectedNodeListHtml = selectedNodeListHtml;
    _isRequired = isRequired;
    // Only the presence of a callback name reaches the template: an empty name gives false and a
    // name such as "onPick" gives true, but the name itself is dropped here.
    _jsCallbackSet = StringUtil.notEmpty(javascriptName);
  }

  public void render(Writer writer) throws IOException
  {
    RendererTemplate renderertemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/nodePicker.vm");
    renderertemplate.setParameter("baseElementName", _baseElementName);
    renderertemplate.setParameter("findNodeLabel", _findNodeLabel);
    renderertemplate.setParameter("nodeBrowseButtonLabel", _nodeBrowseButtonLabel);
    renderertemplate.setParameter("allowMultipleSelection", _allowMultipleSelection);
    renderertemplate.setParameter("hasHierarchyNodes", _hasHierarchyNodes);
    renderertemplate.setParameter("selectedNodesListLabel", _selectedNodesListLabel);
    renderertemplate.setParameter("hasAttachedNodes", _hasAttachedNodes);
    // The template reads the prebuilt selection markup under the shorter key listHtml, and the
    // string is passed as given, not built or changed here.
    renderertemplate.setParameter("listHtml", _selectedNodeListHtml);
    // The bundle is fetched at render time rather than in the constructor, so each render asks the
    // bundle manager again.
    renderertemplate.setParameter("tagBundle", BundleManagerFactory.getInstance().getBundle("tags"));
    renderertemplate.setParameter("isRequired", _isRequired);
    renderertemplate.setParameter("jsCallbackSet", _jsCallbackSet);
    renderertemplate.evaluate(writer);
  }

  private final String _baseElementName;
  private final String _findNodeLabel;
  private final String _nodeBrowseButtonLabel;
  private final boolean _allowMultipleSelection;
  private final boolean _hasHierarchyNodes;
  private final String _selectedNodesListLabel;
  private final boolean _hasAttachedNodes;
  private final String _selectedNodeListHtml;
  private final boolean _isRequired;
  private final boolean _jsCallbackSet;
}
