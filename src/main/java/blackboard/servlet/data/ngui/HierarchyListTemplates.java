/*
 * Immutable holder for four template names: one for a hierarchy list and one for its items, plus
 * one for a sub-hierarchy list and one for its items. All fields are final and set only in the
 * constructor, which accepts nulls without checks. The getters return the constructor arguments
 * unchanged.
 */
package blackboard.servlet.data.ngui;

public class HierarchyListTemplates
{
  private final String _hierarchyListTemplateName;
  private final String _hierarchyListTemplateItemName;
  private final String _subHierarchyListTemplateName;
  private final String _subHierarchyListTemplateItemName;

  public HierarchyListTemplates(String hierarchyListTemplateName, String hierarchyListTemplateItemName,
      String subHierarchyListTemplateName, String subHierarchyListTemplateItemName)
  {
    super();
    _hierarchyListTemplateName = hierarchyListTemplateName;
    _hierarchyListTemplateItemName = hierarchyListTemplateItemName;
    _subHierarchyListTemplateName = subHierarchyListTemplateName;
    _subHierarchyListTemplateItemName = subHierarchyListTemplateItemName;
  }

  public String getHierarchyListTemplateName()
  {
    return _hierarchyListTemplateName;
  }

  public String getHierarchyListTemplateItemName()
  {
    return _hierarchyListTemplateItemName;
  }

  public String getSubHierarchyListTemplateName()
  {
    return _subHierarchyListTemplateName;
  }

  public String getSubHierarchyListTemplateItemName()
  {
    return _subHierarchyListTemplateItemName;
  }
}
