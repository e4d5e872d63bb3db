package blackboard.servlet.renderer.ngui;

import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.monitor.cache.CacheElementListener;
import blackboard.platform.monitor.cache.CacheMonitor;
import blackboard.platform.monitor.cache.CacheMonitorFactory;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.CachingRenderer;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A {@link CachingRenderer} that keeps the strings it renders in memory. All instances of one
 * renderer class share one cache, so output rendered for one request is reused by later requests,
 * and an eviction reaches every instance. Caching is always on.
 * <p>
 * The global entry is kept under the empty key. Session entries are kept under a key made from the
 * id of the HTTP session of the current request, taken from the current context; they never clash
 * with keys given by callers. An entry not used for an hour is dropped, and so are the least used
 * entries past {@value #MAX_ENTRIES_PER_CLASS} per renderer class.
 * <p>
 * A subclass whose output depends on data kept in a platform cache can name a listener for that
 * cache through {@link #getOutputCacheListenerConfiguration()}, to evict its output when the data
 * changes.
 */
public abstract class AbstractCachingRenderer extends BaseRenderer implements CachingRenderer
{
  private static final long MAX_ENTRIES_PER_CLASS = 10000;
  private static final long EXPIRE_AFTER_ACCESS_MINUTES = 60;
  private static final String GLOBAL_KEY = "";
  private static final String SESSION_KEY_PREFIX = "session:";

  /** The output caches, one for each renderer class. */
  private static final ConcurrentMap<Class<?>, Cache<String, String>> OUTPUT_CACHES = new ConcurrentHashMap<Class<?>, Cache<String, String>>();

  /** The listeners registered so far, by renderer class name and cache name; guarded by itself. */
  private static final Map<String, CacheElementListener> REGISTERED_LISTENERS = new HashMap<String, CacheElementListener>();

  /**
   * A listener to register with a platform cache: the cache name, the listener, and whether the
   * listener replaces the one this renderer class registered with that cache before.
   */
  public static class OutputCacheListenerConfiguration
  {
    private final String _cacheName;
    private final CacheElementListener _listener;
    private final boolean _replaceExisting;

    /**
     * @param cacheName the name of the platform cache to listen to
     * @param listener the listener
     * @param replaceExisting true to replace the listener this renderer class registered with that
     *          cache before; false to keep the first one registered and ignore this one
     */
    public OutputCacheListenerConfiguration(String cacheName, CacheElementListener listener, boolean replaceExisting)
    {
      _cacheName = Preconditions.checkNotNull(cacheName);
      _listener = Preconditions.checkNotNull(listener);
      _replaceExisting = replaceExisting;
    }

    /**
     * @return the name of the platform cache to listen to
     */
    public String getCacheName()
    {
      return _cacheName;
    }

    /**
     * @return the listener
     */
    public CacheElementListener getListener()
    {
      return _listener;
    }

    /**
     * @return true when the listener replaces one registered before
     */
    public boolean isReplaceExisting()
    {
      return _replaceExisting;
    }
  }

  /**
   * Called each time output is about to be rendered because it is not cached, before rendering.
   * The listener it names is registered with its platform cache the first time, or again when it
   * is to replace the earlier one. None by default.
   *
   * @return the listener to register, if any
   */
  protected Optional<OutputCacheListenerConfiguration> getOutputCacheListenerConfiguration()
  {
    return Optional.absent();
  }

  @Override
  public String cachedRender() throws IOException
  {
    return cachedRender((String) null);
  }

  @Override
  public void cachedRender(Writer w) throws IOException
  {
    cachedRender(w, null);
  }

  /**
   * {@inheritDoc} Without a current HTTP session the content is rendered and not cached.
   */
  @Override
  public String cachedRenderBySession() throws IOException
  {
    String sessionKey = getSessionKey();
    if (sessionKey == null)
    {
      return render();
    }
    return cachedRender(sessionKey);
  }

  @Override
  public String cachedRender(String key) throws IOException
  {
    String cacheKey = toCacheKey(key);
    Cache<String, String> cache = getOutputCache();
    String content = cache.getIfPresent(cacheKey);
    if (content == null)
    {
      // Two requests missing at once both render; the later one's output is kept.
      registerOutputCacheListener();
      content = render();
      cache.put(cacheKey, content);
    }
    return content;
  }

  @Override
  public void cachedRender(Writer w, String key) throws IOException
  {
    w.write(cachedRender(key));
  }

  @Override
  public void evict()
  {
    evict(null);
  }

  @Override
  public void evict(String key)
  {
    getOutputCache().invalidate(toCacheKey(key));
  }

  /**
   * {@inheritDoc} A null or empty key evicts every entry.
   */
  @Override
  public void evictStartsWith(String key)
  {
    final String prefix = toCacheKey(key);
    getOutputCache().asMap().keySet().removeIf(cacheKey -> cacheKey.startsWith(prefix));
  }

  /**
   * {@inheritDoc} Does nothing without a current HTTP session.
   */
  @Override
  public void evictBySession()
  {
    String sessionKey = getSessionKey();
    if (sessionKey != null)
    {
      evictStartsWith(sessionKey);
    }
  }

  @Override
  public void evictAll()
  {
    getOutputCache().invalidateAll();
  }

  private Cache<String, String> getOutputCache()
  {
    return OUTPUT_CACHES.computeIfAbsent(getClass(), c -> CacheBuilder.newBuilder()
        .maximumSize(MAX_ENTRIES_PER_CLASS)
        .expireAfterAccess(EXPIRE_AFTER_ACCESS_MINUTES, TimeUnit.MINUTES)
        .<String, String> build());
  }

  private static String toCacheKey(String key)
  {
    return (key == null) ? GLOBAL_KEY : key;
  }

  /**
   * @return the key of the current HTTP session, or null when the current context has no request
   *         or the request no session
   */
  private static String getSessionKey()
  {
    Context ctx = ContextManagerFactory.getInstance().getContext();
    HttpServletRequest request = (ctx == null) ? null : ctx.getRequest();
    HttpSession session = (request == null) ? null : request.getSession(false);
    return (session == null) ? null : SESSION_KEY_PREFIX + session.getId();
  }

  private void registerOutputCacheListener()
  {
    Optional<OutputCacheListenerConfiguration> configuration = getOutputCacheListenerConfiguration();
    if (!configuration.isPresent())
    {
      return;
    }

    OutputCacheListenerConfiguration config = configuration.get();
    String registrationKey = getClass().getName() + "|" + config.getCacheName();
    synchronized (REGISTERED_LISTENERS)
    {
      CacheElementListener previous = REGISTERED_LISTENERS.get(registrationKey);
      if (previous != null && !config.isReplaceExisting())
      {
        return;
      }

      CacheMonitor monitor = CacheMonitorFactory.getInstance();
      if (previous != null)
      {
        monitor.removeCacheElementListener(config.getCacheName(), previous);
      }
      monitor.addCacheElementListener(config.getCacheName(), config.getListener());
      REGISTERED_LISTENERS.put(registrationKey, config.getListener());
    }
  }
}
