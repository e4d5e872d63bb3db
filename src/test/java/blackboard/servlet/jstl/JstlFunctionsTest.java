/*
 * Checks the static helpers that pages call: a same-day date test, encoders for script, HTML text
 * and URLs, reading and writing fields by name, a collection membership test, and a property
 * lookup that defaults to an empty string.
 */
package blackboard.servlet.jstl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.junit.Test;

public class JstlFunctionsTest
{
  @Test
  public void isSameDayComparesYearAndDay()
  {
    Calendar morning = new GregorianCalendar(2026, Calendar.MARCH, 4, 8, 0);
    // Same year and day with different hours match; a different year does not; two nulls give
    // false.
    assertTrue(DateUtility.isSameDay(morning, new GregorianCalendar(2026, Calendar.MARCH, 4, 23, 59)));
    assertFalse(DateUtility.isSameDay(morning, new GregorianCalendar(2025, Calendar.MARCH, 4, 8, 0)));
    assertFalse(DateUtility.isSameDay(null, null));
  }

  @Test
  public void encodesForScriptsMarkupAndUrls()
  {
    assertEquals("it\\'s \\u003Cb\\u003E", EncodeUtility.jsEncode("it's <b>"));
    assertEquals("a \\u0026 b", EncodeUtility.jsEncodeHtml("a & b"));
    assertEquals("&lt;i&gt; &amp; &quot;", EncodeUtility.textEscape("<i> & \""));
    // A space becomes %20 and a question mark %3F, while the slash is kept.
    assertEquals("a%20b/c%3Fd", EncodeUtility.urlEncode("a b/c?d"));
    // Null text gives an empty string.
    assertEquals("", EncodeUtility.textEscape(null));
  }

  /** A bean with a private field, as pages pass them. */
  static class Holder
  {
    private String _name = "before";
  }

  @Test
  public void readsAndWritesFieldsAndTestsCollections()
  {
    Holder holder = new Holder();
    // The private field is set and read by its name; a null target gives null.
    ObjectUtility.setValue(holder, "_name", "after");
    assertEquals("after", ObjectUtility.getValue(holder, "_name"));
    assertEquals(null, ObjectUtility.getValue(null, "_name"));
    assertTrue(ObjectUtility.collectionContains(Arrays.asList("a", "b"), "b"));
    assertFalse(ObjectUtility.collectionContains(Arrays.asList("a"), "c"));
  }

  @Test(expected = RuntimeException.class)
  public void failsOnAMissingField()
  {
    // An unknown field name is expected to throw a RuntimeException.
    ObjectUtility.getValue(new Holder(), "_missing");
  }

  @Test
  public void readsPropertiesWithAnEmptyDefault()
  {
    Properties props = new Properties();
    props.setProperty("k", "v");
    assertEquals("v", PropertyUtility.getPropertyValue(props, "k"));
    // A missing key gives an empty string, not null.
    assertEquals("", PropertyUtility.getPropertyValue(props, "missing"));
  }
}
