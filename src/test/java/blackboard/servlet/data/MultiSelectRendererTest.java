/*
 * Renders a two-list selector through MultiSelectRenderer into a mock page and checks the HTML by
 * substring. The helper builds the same renderer every time: two beans on the left, one on the
 * right, field prefix roles and form theForm. So the tests differ only in the action list they
 * pass, and a null list is never set on the renderer.
 */
package blackboard.servlet.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The older two-list selector the form framework's dual pane element draws.
 */
public class MultiSelectRendererTest
{
  private static MultiSelectBean bean(String label, String value, boolean selected)
  {
    MultiSelectBean bean = new MultiSelectBean();
    bean.setLabel(label);
    bean.setValue(value);
    bean.setSelected(selected);
    return bean;
  }

  private static String render(List<MultiSelectActionBean> actions) throws Exception
  {
    MockPageContext page = TestPages.pageFor("jdoe");
    // The left list is given unsorted, with beta before Alpha and only Alpha selected, so the
    // output shows both the sorting and the selected flag.
    MultiSelectRenderer renderer = new MultiSelectRenderer("Available", "Chosen", "left", "right",
        Arrays.asList(bean("beta", "2", false), bean("Alpha", "1", true)), Collections.singletonList(bean("Gamma", "3", false)),
        "theForm", 5, 200, "roles");
    // With null the renderer keeps its own action list, and the second test relies on that default
    // drawing no inlineAction cells.
    if (actions != null)
    {
      renderer.setActionList(actions);
    }
    renderer.print(page.getOut());
    return TestPages.output(page);
  }

  @Test
  public void drawsBothListsSortedWithTheirLoadedValues() throws Exception
  {
    String html = render(Collections.singletonList(new MultiSelectActionBean("Invert", "invertSelection", null)));
    // The hidden values field keeps the order the beans were given (2 then 1), although the
    // options are drawn sorted, with Alpha before beta.
    assertTrue(html, html.contains("name=\"roles_left_values\" id=\"roles_left_values\" value=\"2,1\""));
    assertTrue(html, html.contains("value=\"3\""));
    assertTrue(html, html.indexOf(">Alpha<") < html.indexOf(">beta<"));
    assertTrue(html, html.contains("<OPTION value=\"1\" selected>Alpha</option>"));
    assertTrue(html, html.contains("title=\"Move selected items to Chosen\"") && html.contains("title=\"Move selected items to Available\""));
    // A single action becomes an inline button that calls its function with the list name and the
    // form name.
    assertTrue(html, html.contains("onClick=\"javascript:invertSelection('left','theForm')\" value=\"Invert\""));
    assertFalse(html, html.contains("dropDown"));
  }

  @Test
  public void moreThanTwoActionsBecomeADropDownAndNoneLeaveEmptyCells() throws Exception
  {
    MultiSelectActionBean a = new MultiSelectActionBean("One", "f1", "v1");
    String html = render(Arrays.asList(a, new MultiSelectActionBean("Two", "f2", "v2"), new MultiSelectActionBean("Three", "f3", "v3")));
    // Three actions turn into a drop-down named after the list, and its options use each action's
    // third argument as the value.
    assertTrue(html, html.contains("<select name=\"rightdropDown\" id=\"rightdropDown\">"));
    assertTrue(html, html.contains("<OPTION value=\"v3\">Three</option>"));
    assertTrue(html, html.contains("goTo('leftdropDown','left','theForm','left','right','Select one or more items"));
    html = render(null);
    assertFalse(html, html.contains("inlineAction"));
  }
}
