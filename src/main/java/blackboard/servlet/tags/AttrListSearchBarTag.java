/*
 * Fills the inherited search bar with one search-by option for each model column that can be
 * searched as plain text, then buffers the body. doStartTag reads the model, so setModel must come
 * first; a null model fails at getColumns. The request parameters searchKey and searchValue carry
 * a previous search back: the first preselects the matching option, the second refills the text
 * field.
 */
package blackboard.servlet.tags;

import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.persist.metadata.service.EntityTypeRegistryFactory;
import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListModel;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.data.SearchOption;

import java.util.List;

import javax.servlet.jsp.tagext.BodyTag;

/**
 * Tag for displaying the search bar for a FlexList.
 */
public class AttrListSearchBarTag extends BaseSearchBarTag
{
  private AttributeListModel _model;
  /**
   * Names of reference attributes that may still be offered; while null, no reference column is
   * offered.
   */
  private List<String> _allowedRefColumns;

  public AttributeListModel getModel()
  {
    return _model;
  }

  public void setModel(AttributeListModel model)
  {
    _model = model;
  }

  public void setAllowedRefColumns(List<String> allowedRefColumns)
  {
    _allowedRefColumns = allowedRefColumns;
  }

  /////////////////////////////////////////////////////////////////////////////
  // Tag Implementation

  @Override
  public int doStartTag()
  {
    initSearchOpOptions();

    List<AttributeColumnDefinition> columns = _model.getColumns();
    for(AttributeColumnDefinition column : columns)
    {
      // Do not add any reference attributes to the
      // list except any that are specified in the
      // allowedRefColumns list
      if (column.isReference())
      {
        PropertyAttributeDefinition attribute = column.getAttribute();
        // A reference column passes only when its attribute name is in the allowed list; with
        // ["course"], only a reference attribute named "course" is kept.
        if (_allowedRefColumns == null || !_allowedRefColumns.contains(attribute.getName()))
        {
          continue;
        }
      }
      PropertyAttributeDefinition attribute = column.getAttribute();
      PropertyAttributeDefinition.ValueType valueType = attribute.getValueType();
      // because the BaseSearchBarTag displays options for a basic search criteria,
      // only string data types are supported
      if (valueType == PropertyAttributeDefinition.ValueType.ShortString ||
          valueType == PropertyAttributeDefinition.ValueType.MediumString ||
          valueType == PropertyAttributeDefinition.ValueType.LongString ||
          valueType == PropertyAttributeDefinition.ValueType.UnlimitedString ||
          valueType == PropertyAttributeDefinition.ValueType.UniqueId)
      {
        // Enumerated string attributes are skipped even though their type matches.
        if (attribute.isEnumerated())
        {
          continue;
        }
        if (attribute.isSecure())
        {
          // Secure attributes need a VIEW entitlement built from the registry key of the
          // attribute's entity type; users without it never get the option.
          String entitlement = "caliper." + EntityTypeRegistryFactory.getInstance().getKey(attribute.getEntityDataType()) + ".secure_data.VIEW";
          if (!SecurityUtil.userHasEntitlement(entitlement))
          {
            continue;
          }
        }
        boolean isSelected = false;
        String searchKey = (String)pageContext.getRequest().getParameter("searchKey");
        // A missing searchKey parameter matches no name, so every option stays unselected.
        if(attribute.getName().equals(searchKey))
        {
          isSelected = true;
        }
        addSearchByOption(new SearchOption(column.getLabel(), attribute.getName(), isSelected));
      }
    }
    String searchValue = (String)pageContext.getRequest().getParameter("searchValue");

    // Without a searchValue parameter the text field keeps the value it already had.
    if(searchValue != null)
      _textfieldValue = searchValue;

    return BodyTag.EVAL_BODY_BUFFERED;
  }

  @Override
  protected void reset()
  {
    // The base state is cleared before this tag's own properties.
    super.reset();
    _model = null;
    _allowedRefColumns = null;
  }
}
