/*
 * Checks OverlaidMap, built over two defaults (a=1, b=2), against the java.util.Map contract for
 * removal through an iterator and for equals and hashCode.
 */
package blackboard.servlet.data;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * A map of defaults overlaid with changed and added entries.
 */
public class OverlaidMapTest
{
  private static Map<String, String> defaults()
  {
    Map<String, String> defaults = new HashMap<String, String>();
    defaults.put("a", "1");
    defaults.put("b", "2");
    return defaults;
  }

  @Test
  public void removingOverlayEntriesWhileIteratingGoesOnToTheEnd()
  {
    OverlaidMap<String, String> map = new OverlaidMap<String, String>(defaults());
    map.put("c", "3");
    map.put("d", "4");
    map.put("e", "5");
    // Three overlay entries are added to the two defaults, so all five keys must be visited and
    // four removed, defaults and overlay alike. If iteration stopped early after a removal, some
    // key other than a would remain and the singleton comparison would fail.
    for (Iterator<String> keys = map.keySet().iterator(); keys.hasNext();)
    {
      if (!keys.next().equals("a"))
      {
        keys.remove();
      }
    }
    assertEquals(Collections.singletonMap("a", "1"), map);
  }

  @Test
  public void mapsWithTheSameEntriesAreEqualHoweverBuilt()
  {
    OverlaidMap<String, String> changed = new OverlaidMap<String, String>(defaults());
    changed.put("b", "3");
    Map<String, String> plain = new HashMap<String, String>();
    plain.put("a", "1");
    plain.put("b", "3");
    OverlaidMap<String, String> added = new OverlaidMap<String, String>();
    added.putAll(plain);
    // Equality is checked both ways and against a map filled only by putAll with no defaults. The
    // overlaid b=3 must hide the default b=2 for all three to match, and the hash codes must match
    // too.
    assertEquals(plain, changed);
    assertEquals(changed, plain);
    assertEquals(added, changed);
    assertEquals(plain.hashCode(), changed.hashCode());
  }
}
