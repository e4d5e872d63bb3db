package blackboard.servlet.renderer.ngui.caretlist;

import blackboard.servlet.data.CaretGroup;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.servlet.tags.ngui.OkButtonTag;
import blackboard.util.StringUtil;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Renders a caret list through caretlist/caretList.vm: each group, in the order of the group names,
 * as one list of items (title, icon, title modifier, description and child items), then an OK
 * button to the return url when one is given.
 */
public class CaretListRenderer extends BaseRenderer
{
  private final List<CaretGroup> _groups;
  private final String _returnUrl;
  private final boolean _includeIcons;

  /**
   * @param groups the groups of items
   * @param returnUrl url of the OK button, or null for none
   * @param includeIcons whether the items' icons are shown
   */
  public CaretListRenderer(List<CaretGroup> groups, String returnUrl, boolean includeIcons)
  {
    _groups = new ArrayList<>(groups);
    _groups.sort(Comparator.comparing(CaretGroup::getGroup));
    _returnUrl = returnUrl;
    _includeIcons = includeIcons;
  }

  @Override
  public void render(Writer w)
  {
    String okButton = null;
    if (StringUtil.notEmpty(_returnUrl))
    {
      StringWriter button = new StringWriter();
      OkButtonTag.getOkButtonRenderer(_returnUrl, null).render(button);
      okButton = button.toString();
    }
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("caretlist/caretList.vm");
    template.setParameter("groups", _groups);
    template.setParameter("includeIcons", _includeIcons);
    template.setParameter("okButton", okButton);
    template.evaluate(w);
  }
}
