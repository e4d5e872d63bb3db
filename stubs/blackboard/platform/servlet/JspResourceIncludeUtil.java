package blackboard.platform.servlet;

import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.intl.BbResourceBundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import java.util.HashSet;
import java.util.Set;
import blackboard.platform.intl.JsResource;

/**
 * Stand-in for the platform's JspResourceIncludeUtil: collects, per thread (that is, per request),
 * the script and style files, blocks, messages and onload code that the tags of a page ask for, so
 * the page tag can write them into the document once. A file or message added twice is kept once,
 * in the order first added.
 */
public class JspResourceIncludeUtil
{
  private static final ThreadLocal<JspResourceIncludeUtil> INSTANCE = new ThreadLocal<JspResourceIncludeUtil>();

  private boolean _enabled;
  private boolean _inAjaxMode;
  private final Map<String, String> _cssFiles = new LinkedHashMap<String, String>();
  private final Map<String, String> _jsFiles = new LinkedHashMap<String, String>();
  private final Map<String, String> _jsMessages = new LinkedHashMap<String, String>();
  private final Map<String, HtmlSnippet> _htmlSnippets = new LinkedHashMap<String, HtmlSnippet>();
  private final List<String> _jsBlocks = new ArrayList<String>();
  private final List<String> _cssBlocks = new ArrayList<String>();
  private final List<String> _jsResourceBlocks = new ArrayList<String>();
  private final List<String> _onLoadJsSnippets = new ArrayList<String>();
  private final List<String> _onLoadJsSnippetsNotInDWRBatch = new ArrayList<String>();
  private final List<String> _onLoadUniqueJsSnippets = new ArrayList<String>();
  private final List<String> _onRemoveObjectJsSnippets = new ArrayList<String>();

  /** Tells ajax requests from page requests. */
  public static class AjaxUtil
  {
    /** @return whether the request was sent by script (header X-Requested-With: XMLHttpRequest) */
    public static boolean isPageRequestInAjaxMode(HttpServletRequest request)
    {
      return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
    }

    /**
     * @return the id of the widget an ajax request asks to redraw (its "ajaxMode" parameter), or
     *         null for a page request
     */
    public static String getWidgetIdInAjaxMode(HttpServletRequest request)
    {
      return isPageRequestInAjaxMode(request) ? request.getParameter("ajaxMode") : null;
    }
  }

  /** @return the collector of the current thread, made on first use */
  public static JspResourceIncludeUtil getThreadInstance()
  {
    JspResourceIncludeUtil util = INSTANCE.get();
    if (util == null)
    {
      util = new JspResourceIncludeUtil();
      INSTANCE.set(util);
    }
    return util;
  }

  /** Drops the collector of the current thread. */
  public static void releaseThreadInstance()
  {
    INSTANCE.remove();
  }

  /** @return the version stamp of static resources ("bbconfig.static.resource.version", default "1") */
  public static String getStaticResourceVersion()
  {
    return ConfigurationServiceFactory.getInstance().getBbProperty("bbconfig.static.resource.version", "1");
  }

  /** @return whether a page tag collects resources (otherwise tags write their own) */
  public boolean isEnabled()
  {
    return _enabled;
  }

  /** @param enabled whether a page tag collects resources */
  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  /** @param inAjaxMode whether the request is an ajax request */
  public void setInAjaxMode(boolean inAjaxMode)
  {
    _inAjaxMode = inAjaxMode;
  }

  /** @return whether page widgets are drawn: not for ajax requests */
  public boolean renderWidget()
  {
    return !_inAjaxMode || _widgetIdInAjax != null;
  }

  /** Adds a style sheet. */
  public void addCssFile(String file)
  {
    _cssFiles.putIfAbsent(file, "");
  }

  /** Adds a style sheet right after another one, or at the end when that one is not there. */
  public void addCssFileAfterAnother(String file, String after)
  {
    if (!_cssFiles.containsKey(after) || _cssFiles.containsKey(file))
    {
      addCssFile(file);
      return;
    }
    Map<String, String> copy = new LinkedHashMap<String, String>(_cssFiles);
    _cssFiles.clear();
    for (Map.Entry<String, String> e : copy.entrySet())
    {
      _cssFiles.put(e.getKey(), e.getValue());
      if (e.getKey().equals(after))
      {
        _cssFiles.put(file, "");
      }
    }
  }

  /** Adds a script file in the default group. */
  public void addJsFile(String file)
  {
    addJsFile(file, "");
  }

  /** Adds a script file in a named group. */
  public void addJsFile(String file, String group)
  {
    _jsFiles.putIfAbsent(file, group);
  }

  /** Adds a script block (markup including its script element). */
  public void addJsBlock(String block)
  {
    if (!_jsBlocks.contains(block))
    {
      _jsBlocks.add(block);
    }
  }

  /** Adds the message of a key, for scripts to read. */
  public void addJsBundleMessage(BbResourceBundle bundle, String key)
  {
    _jsMessages.put(key, bundle.getString(key));
  }

  /** Adds messages already looked up. */
  public void addJsBundleMessages(Map<String, String> messages)
  {
    _jsMessages.putAll(messages);
  }

  /** Adds code to run when the page has loaded. */
  public void addOnLoadJsSnippet(String snippet)
  {
    _onLoadJsSnippets.add(snippet);
  }

  /** Adds code to run when the page has loaded, outside the batch of remote calls. */
  public void addOnLoadJsSnippetNotInDWRBatch(String snippet)
  {
    _onLoadJsSnippetsNotInDWRBatch.add(snippet);
  }

  /** Adds code to run when an object is removed from the page. */
  public void addOnRemoveObjectJsSnippet(String snippet)
  {
    _onRemoveObjectJsSnippets.add(snippet);
  }

  /** Adds a piece of HTML under a key; a later one with the same key replaces it. */
  public void addHtmlSnippet(String key, String html, boolean inHead)
  {
    _htmlSnippets.put(key, new HtmlSnippet(html, inHead));
  }

  /** @return the style sheets */
  public Map<String, String> getCssFiles()
  {
    return _cssFiles;
  }

  /** @return the script files with their groups */
  public Map<String, String> getJsFiles()
  {
    return _jsFiles;
  }

  /** @return the messages for scripts */
  public Map<String, String> getJsMessages()
  {
    return _jsMessages;
  }

  /** @return the HTML pieces */
  public Map<String, HtmlSnippet> getHtmlSnippets()
  {
    return _htmlSnippets;
  }

  /** @return the script blocks */
  public List<String> getJsBlocks()
  {
    return _jsBlocks;
  }

  /** @return the style blocks */
  public List<String> getCssBlocks()
  {
    return _cssBlocks;
  }

  /** @return the script resource blocks */
  public List<String> getJsResourceBlocks()
  {
    return _jsResourceBlocks;
  }

  /** @return the onload code */
  public List<String> getOnLoadJsSnippets()
  {
    return _onLoadJsSnippets;
  }

  /** @return the onload code outside the batch of remote calls */
  public List<String> getOnLoadJsSnippetsNotInDWRBatch()
  {
    return _onLoadJsSnippetsNotInDWRBatch;
  }

  /** @return the onload code kept once each */
  public List<String> getOnLoadUniqueJsSnippets()
  {
    return _onLoadUniqueJsSnippets;
  }

  /** @return the print style sheet ("/common/print.css") */
  public String getPrintCssFile()
  {
    return "/common/print.css";
  }

  private String _widgetIdInAjax;

  /** Marks the widget an ajax request asked for, so that it is drawn. */
  public void setWidgetIdInAjax(String widgetId)
  {
    _widgetIdInAjax = widgetId;
  }

  /** Ends the drawing of the widget an ajax request asked for. */
  public void unSetWidgetRenderedInAjax()
  {
    _widgetIdInAjax = null;
  }

  /** Adds code to run when the page has loaded, made by {@link #generateJsSnippet}. */
  public void addOnLoadJsSnippet(String template, String... args)
  {
    addOnLoadJsSnippet(generateJsSnippet(template, args));
  }

  /** Adds a message for scripts under a key, given as it is. */
  public void addJsBundleMessage(String key, String message)
  {
    _jsMessages.put(key, message);
  }

  /** Adds code to run when the page has loaded, once for its key however often it is added. */
  public void addOnLoadUniqueJsSnippet(String key, String snippet)
  {
    if (_onLoadUniqueJsSnippetKeys.add(key))
    {
      _onLoadUniqueJsSnippets.add(snippet);
    }
  }

  private final Set<String> _onLoadUniqueJsSnippetKeys = new HashSet<String>();

  /**
   * Fills the placeholders {0}, {1}... of a script with the arguments of the same index, as given
   * (callers pass ids, literals and script code; null gives "").
   *
   * @return the script
   */
  public static String generateJsSnippet(String template, String[] args)
  {
    String snippet = template;
    for (int i = 0; args != null && i < args.length; i++)
    {
      snippet = snippet.replace("{" + i + "}", args[i] == null ? "" : args[i]);
    }
    return snippet;
  }

  /** Adds a style block. */
  public void addCssBlock(String block)
  {
    if (!_cssBlocks.contains(block))
    {
      _cssBlocks.add(block);
    }
  }

  /** Adds the message of a bundle key for scripts, under another key. */
  public void addJsBundleMessage(BbResourceBundle bundle, String key, String uniqueKey)
  {
    _jsMessages.put(uniqueKey, bundle.getString(key));
  }

  /**
   * @return "org" when the current course is an organization, "course" for a course and "" with no
   *         course; the word scripts use in the texts of course menus
   */
  public String getCourseOrgString()
  {
    blackboard.data.course.Course course = blackboard.platform.context.ContextManagerFactory.getInstance().getContext().getCourse();
    return course == null ? "" : course.isOrganization() ? "org" : "course";
  }
}
