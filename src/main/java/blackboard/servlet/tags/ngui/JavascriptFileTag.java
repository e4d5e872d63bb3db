package blackboard.servlet.tags.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.util.StringUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Tag to denote a necessary javascript file
 */
public class JavascriptFileTag
    extends SimpleTagSupport
{
  private String _href;
  private String _group;
  private String _keys;
  private BbResourceBundle _resourceBundle;

  @Override
  public void doTag()
  {
    if(StringUtil.isEmpty(_href))
    {
      throw new IllegalArgumentException("href must be specified");
    }

    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    resourceIncludeUtil.addJsFile(_href, _group);
    // Messages are registered only when both a bundle and keys are given; either one alone is
    // ignored.
    if(null != _resourceBundle && StringUtil.notEmpty(_keys))
    {
      // Splits on commas and trims the whitespace around them, so "a, b ,c" gives a, b and c.
      List<String> keyList = Arrays.asList(_keys.split("\\s*,\\s*"));
      for(String key : keyList)
      {
        resourceIncludeUtil.addJsBundleMessage(_resourceBundle, key);
      }

    }
    // reset yourself
    reset();
  }

  /**
   * Clears the attributes so a reused handler does not carry them into the next tag.
   */
  private void reset()
  {
    _href = null;
    _group = null;
    _keys = null;
    _resourceBundle = null;
  }

  /**
   * The location of the javascript file relative to the context
   *
   * @param href
   */
  public void setHref(String href)
  {
    this._href = href;
  }

  /**
   * The javascript group for the file
   *
   * @param group
   */
  public void setGroup(String group)
  {
    this._group = group;
  }

  /**
   * Comma separated keys of the values from the resource bundle you
   * need exposed to the javascript
   *
   * @param keys
   */
  public void setKeys(String keys)
  {
    this._keys = keys;
  }

  /**
   * the resource bundle to retrieve values from
   *
   * @param resourceBundle
   */
  public void setResourceBundle(BbResourceBundle resourceBundle)
  {
    this._resourceBundle = resourceBundle;
  }
}
