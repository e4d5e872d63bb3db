/*
 * Tests the list cache. initFromCache stores a generated collection under a key and exposes both
 * on the request, and a later request naming that key as collectionKey gets the same collection
 * back. A POST, useCache=false or invalidating the key makes it call the generator again. The
 * generator counts its calls, so the expected row number shows whether the cache was used.
 */
package blackboard.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import blackboard.servlet.CollectionGenerator;
import blackboard.servlet.TestPages;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ListTagUtilTest
{
  /**
   * Counts generator calls; each call yields a single row named after the count, so the first is
   * row1.
   */
  private int _generated;

  private final CollectionGenerator _generator = request -> {
    _generated++;
    return new ArrayList<Object>(Collections.singletonList("row" + _generated));
  };

  @Test
  public void aCollectionIsKeptUnderItsKeyUntilAPostOrUseCacheFalseRefreshesIt() throws Exception
  {
    MockHttpServletRequest first = (MockHttpServletRequest)TestPages.pageFor("jdoe").getRequest();
    String key = ListTagUtil.initFromCache(first, _generator);
    assertEquals(Collections.singletonList("row1"), ListTagUtil.getCollection(first));
    assertEquals(key, ListTagUtil.getCollectionKey(first));

    MockHttpServletRequest again = (MockHttpServletRequest)TestPages.pageFor("jdoe").getRequest();
    again.setParameter("collectionKey", key);
    ListTagUtil.initFromCache(again, _generator);
    // A GET with the same key returns the very same object and does not call the generator, so the
    // count stays at 1.
    assertSame(ListTagUtil.getCollection(first), ListTagUtil.getCollection(again));

    MockHttpServletRequest post = (MockHttpServletRequest)TestPages.pageFor("jdoe").getRequest();
    post.setMethod("POST");
    post.setParameter("collectionKey", key);
    // A POST rebuilds the collection even with a known key, giving row2.
    ListTagUtil.initFromCache(post, _generator);
    assertEquals(Collections.singletonList("row2"), ListTagUtil.getCollection(post));

    // useCache=false forces a rebuild (row3), and switching it back to true reuses row3 instead of
    // rebuilding.
    again.setParameter("useCache", "false");
    ListTagUtil.initFromCache(again, _generator);
    assertEquals(Collections.singletonList("row3"), ListTagUtil.getCollection(again));
    again.setParameter("useCache", "true");
    ListTagUtil.initFromCache(again, _generator);
    assertEquals(Collections.singletonList("row3"), ListTagUtil.getCollection(again));
    again.removeParameter("useCache");

    // After invalidation the key finds nothing, so the next call generates row4.
    ListTagUtil.invalidateCache(key);
    ListTagUtil.initFromCache(again, _generator);
    assertEquals(Collections.singletonList("row4"), ListTagUtil.getCollection(again));
  }
}
