/*
 * Writes a nested list by passing four element ids and a list of string lists to the
 * nestedChildList.vm template. Every value is stored unchanged at construction and passed on
 * without checks, so null ids or data reach the template as given.
 */
package blackboard.servlet.renderer.ngui.list;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class NestedListRenderer extends BaseRenderer
{
  private final String _ulId;
  
  private final String _ckboxId;
  
  private final String _radioId;
  
  private final String _liId;
  
  /**
   * The outer and inner lists go to the template in their given order, one inner list per entry.
   */
  private final List<List<String>> _listData;
  
  public NestedListRenderer(String ulId, String ckboxId, String radioId, String liId, List<List<String>> data)
  {
    _ulId = ulId;
    _ckboxId = ckboxId;
    _radioId = radioId;
    _liId = liId;
    _listData = data;
  }
  
  
  @Override
  public void render(Writer w) throws IOException
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/list/nestedChildList.vm");
    template.setParameter("ulId", _ulId);
    template.setParameter("ckboxId", _ckboxId);
    template.setParameter("radioId", _radioId);
    template.setParameter("liId", _liId);
    template.setParameter("listData", _listData);
    template.evaluate(w);
    
  }

}
