package blackboard.servlet.renderer;

import java.io.IOException;
import java.io.Writer;

/**
 * Keys select cache entries: null or empty means global scope, and session methods use a key tied
 * to the current session.
 */
public interface CachingRenderer extends Renderer {
  /**
   * Name of the request attribute that enables caching.
   */
  public static final String CACHING_RENDERER_ENABLED = "cachingRendererEnabled";

  /**
   * Render and cache content rendered for no session (global) scope. Same as
   * {@link #cachedRender(String)} with null or empty key.
   * 
   * @return Content rendered with no session (global) scope
   * @throws IOException
   */
  public String cachedRender() throws IOException;

  /**
   * Render and cache content rendered for no session (global) scope. Same as
   * {@link #cachedRender(Writer, String)} with null or empty key.
   * 
   * @param w
   *          Writer for content
   * @throws IOException
   */
  public void cachedRender(Writer w) throws IOException;

  /**
   * Render and cache content rendered for current session scope. Same as
   * {@link #cachedRender(String)} with a key indicating current session.
   * Assumes {@link #CACHING_RENDERER_ENABLED} is true in the request.
   * 
   * @return Content rendered for current session
   * @throws IOException
   */
  public String cachedRenderBySession() throws IOException;

  /**
   * Render and cache content rendered for specified key. Uses content for key
   * if already cached. Same as {@link #cachedRender(Writer, String)}, but
   * returns a String rather than writing to a Writer. Assumes
   * {@link #CACHING_RENDERER_ENABLED} is true in the request.
   * 
   * @param key
   *          Key for caching content
   * @return Content rendered for key
   * @throws IOException
   */
  public String cachedRender(String key) throws IOException;

  /**
   * Render and cache content rendered for specified key. Uses content for key
   * if already cached. Same as {@link #cachedRender(String)}, but writes to a
   * Writer rather than returning a String. Assumes
   * {@link #CACHING_RENDERER_ENABLED} is true in the request.
   * 
   * @param w
   *          Writer for content
   * @param key
   *          Key for caching content
   * @throws IOException
   */
  public void cachedRender(Writer w, String key) throws IOException;

  /**
   * Evict the entry for no session (global) scope, if one is cached.
   */
  public void evict();

  /**
   * Evict the entry for the given key, if one is cached.
   * 
   * @param key
   *          Key for response we want evicted.
   */
  public void evict(String key);

  /**
   * Evict all cached entries starting with the given key.
   * 
   * @param key
   */
  public void evictStartsWith(String key);

  /**
   * Evict all entries in cache by current session.
   */
  public void evictBySession();

  /**
   * Evict all entries in cache.
   */
  public void evictAll();
}
