/*
 * Checks that GridControlTag copies the attributes set on it onto its GridView, writes the grid's
 * HTML to the page, and forgets those settings and the view after doStartTag, whether or not that
 * call threw.
 */
package blackboard.servlet.tags.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import blackboard.servlet.TestPages;
import blackboard.servlet.tags.grid.impl.RubricCell;
import blackboard.servlet.tags.grid.impl.RubricColumn;
import blackboard.servlet.tags.grid.impl.RubricGridView;
import blackboard.servlet.tags.grid.impl.RubricRow;

import javax.servlet.jsp.JspTagException;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class GridControlTagTest
{
  @Test
  public void setAttributesGoToTheViewAndAreForgottenEvenOnFailure() throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    GridControlTag tag = new GridControlTag();
    tag.setPageContext(page);
    tag.setRowLabel("Ignored");
    // With no grid view set, doStartTag fails with the JspTagException message "failure occurred
    // doStartTag".
    try
    {
      tag.doStartTag();
      fail();
    }
    catch (JspTagException e)
    {
      assertEquals("failure occurred doStartTag", e.getMessage());
    }

    GridView grid = GridControlFactory.getInstance(RubricGridView.class, RubricRow.class, RubricColumn.class,
                                                   RubricCell.class).generateGridView(1, 1);
    grid.setIdentifier("g");
    grid.setColumnLabel("Levels");
    tag.setGridView(grid);
    tag.setIsReadOnly(true);
    // The row label "Ignored", set before the failure, is not applied. The grid's own column label
    // stays, read-only is applied, and getGridView returns null afterwards.
    tag.doStartTag();
    assertNull(grid.getRowLabel());
    assertEquals("Levels", grid.getColumnLabel());
    assertTrue(grid.getIsReadOnly());
    assertNull(tag.getGridView());
    String html = TestPages.output(page);
    assertTrue(html, html.contains("id=\"cellgr0c0\""));
    // The read-only 1 by 1 grid writes cell cellgr0c0 but no dataElement markup.
    assertFalse(html, html.contains("dataElement"));
  }

  @Test
  public void rubricGridShowsItsOwnRowLabel() throws Exception
  {
    MockPageContext page = TestPages.pageFor("instructor");
    GridView grid = GridControlFactory.getInstance(RubricGridView.class, RubricRow.class, RubricColumn.class,
                                                   RubricCell.class).generateGridView(1, 1);
    grid.setIdentifier("g");
    GridControlTag tag = new GridControlTag();
    tag.setPageContext(page);
    tag.setGridView(grid);
    tag.setRowLabel("Flight levels");
    tag.setColumnLabel("Levels");
    tag.doStartTag();
    String html = TestPages.output(page);
    // Row and column labels set on the tag are joined as "row / column" in a header cell.
    assertTrue(html, html.contains(">Flight levels / Levels</th>"));
  }
}
