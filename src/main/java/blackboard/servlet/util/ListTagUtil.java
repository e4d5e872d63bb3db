package blackboard.servlet.util;

import blackboard.data.ReceiptOptions;
import blackboard.persist.VolatileSessionCache;
import blackboard.platform.servlet.InlineReceiptUtil;
import blackboard.platform.session.BbSessionManagerServiceFactory;
import blackboard.servlet.CollectionGenerator;
import blackboard.util.StringUtil;
import blackboard.util.UuidFactory;
import blackboard.xml.XmlUtil;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;

/**
 * Utility class for controlling key-based cache for tag lists
 */
public class ListTagUtil
{
  /** Request attribute name for the collection cache key. */
  public static final String CACHE_KEY_ATT = "cache_key_att";

  /** Request attribute name for the cached collection. */
  public static final String CACHE_COLLECTION_ATT = "cache_collection_att";

  /**
   * Processes a cacheable collection factory using the provided key, combined
   * with the session key, to define the cache key for the tag list.
   * 
   * @param request
   *          the current HTTP request object
   * @param collectionKey
   *          a collection key identifying the parameter or cached object to be used
   * @param generator
   *          the collection factory used to generate the collection if not cached
   * @throws JspTagException
   *           if any exception is encountered during factory processing
   */
  public static void initFromCache(HttpServletRequest request, String collectionKey, CollectionGenerator generator)
      throws JspTagException
  {
    // The session key is appended to the caller's key so each session has its own cache entry, for
    // example "grades-" followed by the session key.
    collectionKey = collectionKey + '-' + BbSessionManagerServiceFactory.getInstance().getSession(request).getBbSessionKey();
    Collection<?> col = null;
    // A POST, an inline receipt with counts, or a useCache value that parses as false skips the
    // cache lookup, and the collection is regenerated and stored under the same key.
    if (!refreshCache(request))
    {
      col = getCollection(collectionKey);
    }
    if (col == null)
    {
      try
      {
        col = generator.generateCollection(request);
        putCollectionInCache(collectionKey, col);
      }
      catch (Exception exc)
      {
        // Any failure while generating or storing the collection is wrapped. In that case no
        // request attributes are set.
        throw new JspTagException("initFromCache failed", exc);
      }
    }
    // Tags read the key and the collection back through getCollectionKey and
    // getCollection(request).
    request.setAttribute(CACHE_KEY_ATT, collectionKey);
    request.setAttribute(CACHE_COLLECTION_ATT, col);
  }
  
  public static void invalidateCache(String collectionKey)
  {
    VolatileSessionCache.getInstance().flushByKey(collectionKey);
  }
  
  public static void invalidateCache(HttpServletRequest request)
  {
    // Does nothing when the request carries no collection key.
    String collectionKey = getParameterCollectionKey(request);
    if (StringUtil.notEmpty(collectionKey))
    {
      VolatileSessionCache.getInstance().flushByKey(collectionKey);
    }
  }  

  /**
   * Processes a cacheable collection factory by locating the request parameter
   * whose value is to be used to identify the collection to be retrieved and/or
   * cached. A new key is generated if the request has none.
   * 
   * @param request
   *          the current HTTP request object
   * @param generator
   *          the collection factory used to generate the collection if not cached
   * @return the collection key used
   * @throws JspTagException
   *           if any exception is encountered during factory processing
   */
  public static String initFromCache(HttpServletRequest request, CollectionGenerator generator) throws JspTagException
  {
    String collectionKey = getParameterCollectionKey(request);
    // When the request carries no key, a new UUID is used, so the first request always generates
    // the collection. The key is returned so the caller can pass it on to later requests.
    if (StringUtil.isEmpty(collectionKey))
    {
      collectionKey = UuidFactory.createFormattedUuid();
    }
    Collection<?> col = null;
    if (!refreshCache(request))
    {
      col = getCollection(collectionKey);
    }
    if (col == null)
    {
      try
      {
        col = generator.generateCollection(request);
        putCollectionInCache(collectionKey, col);
      }
      catch (Exception exc)
      {
        throw new JspTagException("initFromCache failed", exc);
      }
    }
    request.setAttribute(CACHE_KEY_ATT, collectionKey);
    request.setAttribute(CACHE_COLLECTION_ATT, col);
    return collectionKey;
  }

  /**
   * Returns the collection key from the request attributes.
   */
  public static String getCollectionKey(HttpServletRequest request)
  {
    return (String) request.getAttribute(CACHE_KEY_ATT);
  }

  /**
   * Returns the cached collection from the request attributes.
   */
  public static Collection<?> getCollection(HttpServletRequest request)
  {
    return (Collection<?>) request.getAttribute(CACHE_COLLECTION_ATT);
  }

  private static boolean refreshCache(HttpServletRequest request)
  {
    // The method name is compared in any case, so "POST" and "post" both force a refresh.
    if (request.getMethod().equalsIgnoreCase("post"))
    {
      return true;
    }
    // check to see if a receipt is being used -- if so, then forced refresh is required 
    ReceiptOptions ro = InlineReceiptUtil.getReceiptFromRequest(request);
    if ((ro != null) && ((ro.getErrorCount() > 0) || (ro.getSuccessCount() > 0)))
    {
      return true;
    }   
    // A request attribute takes precedence over a parameter of the same name. The value must be a
    // String, or the cast fails. A missing value counts as true, so the cache is used.
    Object obj = request.getAttribute("useCache");
    if (obj == null)
    {
      obj = request.getParameter("useCache");
    }
    return !XmlUtil.parseBoolean((String) obj, true);
  }

  private static Collection<?> getCollection(String collectionKey)
  {
    return (Collection<?>) VolatileSessionCache.getInstance().getObjectByKey(collectionKey);
  }

  private static String getParameterCollectionKey(HttpServletRequest request)
  {
    return VolatileSessionCache.getKey(request, "collectionKey");
  }

  private static void putCollectionInCache(String key, Collection<?> col)
  {
    VolatileSessionCache.getInstance().putObjectInCache(col, key);
  }

}
