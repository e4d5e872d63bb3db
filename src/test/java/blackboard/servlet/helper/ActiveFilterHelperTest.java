/*
 * Checks that ActiveFilterHelper parses the searchCriterion parameter as XML into SearchCriteria
 * and saves the result under a given name. A later request for the same user, without the
 * parameter, then gets equal criteria back until the name is purged. The second test checks that
 * free text containing markup characters survives being written to XML and parsed back.
 */
package blackboard.servlet.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.servlet.TestPages;
import blackboard.servlet.data.activefilter.SearchCriteria;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The active filter criteria a list page reads from the posted XML, and the saved copy it falls
 * back to.
 */
public class ActiveFilterHelperTest
{
  /**
   * One list category, colour, with red selected, free text ripe, and reset set to false; the test
   * reads back each of these values.
   */
  private static final String XML = "<sc><category id=\"colour\" expanded=\"true\" filterType=\"LIST\"><sel>red</sel></category>"
      + "<freetext><sel>ripe</sel></freetext><reset>false</reset></sc>";

  @Test
  public void readsThePostedCriteriaAndSavesThemUnderTheirName() throws Exception
  {
    MockHttpServletRequest posted = (MockHttpServletRequest) TestPages.pageFor("jdoe").getRequest();
    posted.setParameter("searchCriterion", XML);
    ActiveFilterHelper helper = new ActiveFilterHelper();
    SearchCriteria sc = helper.getSearchCriteria(posted, "fruitFilter");
    assertTrue(helper.isAnyCriterionSelected(sc));
    assertEquals("[red]", helper.getCriterionIds(sc, "colour").toString());
    assertEquals("[ripe]", sc.getFreeFormTextList().toString());
    assertFalse(sc.getResetToDefault());
    assertTrue(helper.transformToXml(sc).contains("<sel>ripe</sel>"));

    // A fresh page for the same user with no searchCriterion must return the criteria saved under
    // fruitFilter, equal to sc.
    MockHttpServletRequest later = (MockHttpServletRequest) TestPages.pageFor("jdoe").getRequest();
    assertEquals(sc, helper.getSearchCriteria(later, "fruitFilter"));
    ActiveFilterHelper.purgeSearchCriteria("fruitFilter");
    // After the purge, the same name gives null.
    assertEquals(null, helper.getSearchCriteria(later, "fruitFilter"));
  }

  @Test
  public void freeTextWithMarkupCharactersReadsBackAsTyped() throws Exception
  {
    SearchCriteria sc = new SearchCriteria();
    sc.addFreeFormText("fish & <b>chips</b>");
    ActiveFilterHelper helper = new ActiveFilterHelper();
    MockHttpServletRequest posted = (MockHttpServletRequest) TestPages.pageFor("jdoe").getRequest();
    // The ampersand and angle brackets must be escaped by transformToXml and restored on parse,
    // because the text read back equals the text as typed.
    posted.setParameter("searchCriterion", helper.transformToXml(sc));
    assertEquals("[fish & <b>chips</b>]", helper.getSearchCriteria(posted, null).getFreeFormTextList().toString());
  }
}
