/*
 * Renders a dual list box of selectable entries, with a source list, a destination list and
 * primary and secondary labels, by filling the userRoleSelect.vm template. The constructor passes
 * most text values through TextFormat.format and copies both collections into private lists.
 * setExtraBodyHtml may be called at any point before render. Each render sorts both lists by
 * label, ignoring case, then hands every value to the template and evaluates it into the writer.
 */
package blackboard.servlet.renderer.ngui.datacollection.fields;

import blackboard.servlet.data.MultiSelectBean;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.TextFormat;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Render the dual-selection list box and related controls.
 */
public class UserRoleSelectRenderer extends BaseRenderer
{
  private final String _sourceTitle;
  private final String _destTitle;
  private final String _primaryTitle;
  private final String _secondaryTitle;
  private final String _sourceName;
  private final String _destName;
  private final String _primaryFieldName;
  /**
   * Private copies of the caller's collections. They are re-sorted in place on each render, so the
   * caller's originals keep their own order.
   */
  private final List<MultiSelectBean> _sourceCollection;
  private final List<MultiSelectBean> _destCollection;
  private final String _primaryRoleName;
  private final String _primaryRoleId;
  private final String _widgetName;
  /**
   * Starts empty so the template gets a non-null value unless setExtraBodyHtml is given null.
   */
  private String _extraBodyHtml = "";

  public UserRoleSelectRenderer(String sourceTitle, String destTitle, String primaryTitle,
      String secondaryTitle, String sourceName, String destName, String primaryFieldName,
      Collection<MultiSelectBean> sourceSelectColl, Collection<MultiSelectBean> destSelectColl,
      String primaryRoleName, String primaryRoleId, String widgetName)
  {
    _sourceTitle = TextFormat.format(sourceTitle, 0);
    _destTitle = TextFormat.format(destTitle, 0);
    _primaryTitle = TextFormat.format(primaryTitle, 0);
    _secondaryTitle = TextFormat.format(secondaryTitle, 0);
    _sourceName = TextFormat.format(sourceName, 0);
    _destName = TextFormat.format(destName, 0);
    _primaryFieldName = TextFormat.format(primaryFieldName, 0);
    // Copying into an ArrayList gives a list that Collections.sort can reorder. A null collection
    // makes the constructor throw NullPointerException.
    _sourceCollection = new ArrayList<MultiSelectBean>(sourceSelectColl);
    _destCollection = new ArrayList<MultiSelectBean>(destSelectColl);
    _primaryRoleName = TextFormat.format(primaryRoleName, 0);
    // Unlike the other strings, the role id and widget name are stored as given, without
    // TextFormat.format.
    _primaryRoleId = primaryRoleId;
    _widgetName = widgetName;
  }

  /**
   * Sets extra HTML content that is passed to the userRoleSelect.vm template as extraBodyHtml.
   */
  public void setExtraBodyHtml(String html)
  {
    _extraBodyHtml = html;
  }

  /**
   * Sort select options list by display value
   */
  private List<MultiSelectBean> selectOptionsDisplay(List<MultiSelectBean> selectList)
  {
    Comparator<MultiSelectBean> c = new Comparator<MultiSelectBean>()
    {
      @Override
      public int compare(MultiSelectBean k1, MultiSelectBean k2)
      {
        String s1 = k1.getLabel();
        String s2 = k2.getLabel();
        // The comparison ignores case, so labels "beta" and "Alpha" sort as Alpha, then beta. A
        // null label throws NullPointerException while sorting.
        return s1.compareToIgnoreCase(s2);
      }
    };

    // Sorts the given list in place and returns that same list. Collections.sort is stable, so
    // entries with equal labels keep their relative order.
    Collections.sort(selectList, c);
    return selectList;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate tagTemplate = RendererTemplateFactory.getInstance().loadTemplate(
        "data-collection/fields/userRoleSelect.vm");

    tagTemplate.setParameter("sourceTitle", _sourceTitle);
    tagTemplate.setParameter("destTitle", _destTitle);
    tagTemplate.setParameter("sourceName", _sourceName);
    tagTemplate.setParameter("destName", _destName);
    tagTemplate.setParameter("primaryRoleId", _primaryRoleId);
    tagTemplate.setParameter("primaryFieldName", _primaryFieldName);
    tagTemplate.setParameter("primaryTitle", _primaryTitle);
    tagTemplate.setParameter("primaryRoleName", _primaryRoleName);
    tagTemplate.setParameter("secondaryTitle", _secondaryTitle);
    tagTemplate.setParameter("widgetName", _widgetName);

    // Sorting happens here, just before the hand-over, so the template sees label order whatever
    // order the constructor received.
    tagTemplate.setParameter("sourceCollection", selectOptionsDisplay(_sourceCollection));
    tagTemplate.setParameter("destCollection", selectOptionsDisplay(_destCollection));

    tagTemplate.setParameter("extraBodyHtml", _extraBodyHtml);

    tagTemplate.evaluate(w);
  }
}
