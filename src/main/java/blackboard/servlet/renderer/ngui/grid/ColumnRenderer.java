/*
 * Renders one grid column header through a .vm template chosen by render type. EDIT loads
 * columnEdit.vm with the select elements, identifier, hidden attributes and localized modify and
 * remove-column labels. Any other type loads columnView.vm with only the element id and header.
 * Both paths then add the same alignment value and evaluate into the writer.
 */
package blackboard.servlet.renderer.ngui.grid;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.grid.impl.ElementAttribute;
import blackboard.servlet.tags.grid.impl.SelectElement;
import blackboard.servlet.util.TagUtil;

import java.io.Writer;
import java.util.List;

public class ColumnRenderer extends BaseRenderer
{
  public static final String RENDER_TYPE_EDIT = "EDIT";
  public static final String RENDER_TYPE_VIEW = "VIEW";
  private List<SelectElement> _selectElementList;
  private final String _renderType;
  private final String _elementId;
  private final String _header;
  private String _identifier;
  private List<ElementAttribute> _hiddenAttributeList;

  /**
   * Supplies every field the EDIT path reads.
   */
  public ColumnRenderer(String renderType, List<SelectElement> selectElementList, String elementId,
                        String header, String identifier, List<ElementAttribute> hiddenAttributeList)
  {
    _renderType = renderType;
    _selectElementList = selectElementList;
    _elementId = elementId;
    _header = header;
    _identifier = identifier;
    _hiddenAttributeList = hiddenAttributeList;
  }

  /**
   * Leaves the select list, identifier and hidden attributes null. That suits the view path, which
   * reads only the element id and header.
   */
  public ColumnRenderer(String renderType, String elementId, String header)
  {
    _renderType = renderType;
    _elementId = elementId;
    _header = header;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = null;
    
    String _align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
    
    // A null render type throws here. Any value other than EDIT takes the view branch, including
    // VIEW and unrecognized strings.
    if(_renderType.equals(RENDER_TYPE_EDIT))
    {
      template = RendererTemplateFactory.getInstance().loadTemplate("/grid/columnEdit.vm");
      
      // These labels are looked up on every render, not at construction.
      String _actionModify = LocalizationUtil.getBundleString("common", "action.modify");
      String _removeColumn = LocalizationUtil.getBundleString("grid", "remove.column");
      
      template.setParameter("seList", _selectElementList);
      template.setParameter("elementId", _elementId);
      template.setParameter("header", _header);
      template.setParameter("identifier", _identifier);
      template.setParameter("actionModify", _actionModify);
      template.setParameter("removeColumn", _removeColumn);
      template.setParameter("hiddenAttributeList", _hiddenAttributeList);
    }
    else
    {
      template = RendererTemplateFactory.getInstance().loadTemplate("/grid/columnView.vm");
      
      template.setParameter("elementId", _elementId);
      template.setParameter("header", _header);
    }
    // Set after the branch so both templates receive it.
    template.setParameter("align", _align);
    
    template.evaluate(w);
  }
}
