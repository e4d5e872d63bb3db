/*
 * Renders the attribute list search bar for a model of five columns and checks which columns it
 * offers as search keys. Only a plain non-enumerated string column and the reference column named
 * in the allowed list are expected; a boolean column, an enumerated string column and a reference
 * column not in that list are left out. The request already carries a search, so the matching key
 * is shown selected and the searched value is written back.
 */
package blackboard.servlet.tags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.data.user.User;
import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.platform.attributelist.AttributeColumnDefinition;
import blackboard.platform.attributelist.AttributeListItem;
import blackboard.platform.attributelist.AttributeListModel;
import blackboard.servlet.TestPages;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class AttrListSearchBarTagTest
{
  /**
   * Builds a column on the User data type whose label is its name in upper case, so the HTML
   * checks can look for NAME, DEPT and the rest.
   */
  private static AttributeColumnDefinition column(String name, PropertyAttributeDefinition.ValueType type,
                                                  boolean enumerated, boolean reference)
  {
    PropertyAttributeDefinition attribute = new PropertyAttributeDefinition(name, User.DATA_TYPE, true, false);
    attribute.setValueType(type);
    attribute.setEnumerated(enumerated);
    AttributeColumnDefinition column = new AttributeColumnDefinition(name, name.toUpperCase(), attribute, 1, true, false);
    column.setReference(reference);
    return column;
  }

  @Test
  public void offersOnlyPlainStringColumnsAndAllowedReferences() throws Exception
  {
    // The request carries an earlier search: key dept and value math.
    MockPageContext page = TestPages.pageFor("jdoe");
    ((MockHttpServletRequest)page.getRequest()).setParameter("searchKey", "dept");
    ((MockHttpServletRequest)page.getRequest()).setParameter("searchValue", "math");
    AttrListSearchBarTag tag = new AttrListSearchBarTag();
    tag.setPageContext(page);
    tag.setModel(new AttributeListModel(Arrays.asList(
        column("name", PropertyAttributeDefinition.ValueType.MediumString, false, false),
        column("active", PropertyAttributeDefinition.ValueType.Boolean, false, false),
        column("role", PropertyAttributeDefinition.ValueType.ShortString, true, false),
        column("dept", PropertyAttributeDefinition.ValueType.ShortString, false, true),
        column("boss", PropertyAttributeDefinition.ValueType.ShortString, false, true)),
        Collections.<AttributeListItem>emptyList()));
    // Only dept is allowed among the reference columns, so boss is left out.
    tag.setAllowedRefColumns(Arrays.asList("dept"));
    tag.doStartTag();
    tag.doEndTag();
    String html = TestPages.output(page);
    // The options are written one per line in column order, and dept is marked selected because it
    // matches searchKey.
    assertTrue(html, html.contains("<option value=\"name\">NAME</option>\n<option value=\"dept\" selected>DEPT</option>\n</select>"));
    assertTrue(html, html.contains("value=\"math\""));
    // Left-out columns are detected by the absence of their upper-case labels.
    assertFalse(html, html.contains("ACTIVE") || html.contains("ROLE") || html.contains("BOSS"));
  }
}
