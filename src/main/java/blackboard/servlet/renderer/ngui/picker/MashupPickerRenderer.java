/*
 * Renders mashupPicker.vm with the given action menu items. The items are passed as given, while
 * the id is set only when it is non-empty, so a null or empty id leaves that template parameter
 * unset.
 */
package blackboard.servlet.renderer.ngui.picker;

import blackboard.servlet.data.ngui.ActionMenuItem;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class MashupPickerRenderer extends BaseRenderer
{
  private String _id;
  private List<ActionMenuItem> _mashupItems;
  
  public MashupPickerRenderer(String id, List<ActionMenuItem> mashupItems)
  {
    _id = id;
    _mashupItems = mashupItems;
  }
  
  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate("picker/mashupPicker.vm");
    tagTemplate.setParameter("mashupItems", _mashupItems);
    if (StringUtil.notEmpty(_id))
      tagTemplate.setParameter("id", _id);
    
     tagTemplate.evaluate(w);
  }
}
