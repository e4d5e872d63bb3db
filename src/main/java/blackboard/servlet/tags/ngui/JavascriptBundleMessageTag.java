package blackboard.servlet.tags.ngui;

import blackboard.persist.Id;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.plugin.PlugInManagerFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.util.StringUtil;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * tag used to request a javascript bundle message
 */
public class JavascriptBundleMessageTag
    extends SimpleTagSupport
{
  /**
   * Attribute values; each is cleared by reset() at the end of doTag.
   */
  private String _bundle;
  private String _key;
  private String _uniqueKey;
  private String _value;
  private String _b2vendor;
  private String _b2handle;
  private BbResourceBundle _resourceBundle;

  @Override
  public void doTag()
  {
    // A literal value has no bundle key to fall back on, so it needs a uniqueKey to be cached
    // under.
    if(StringUtil.notEmpty(_value) && StringUtil.isEmpty(_uniqueKey))
    {
      throw new IllegalArgumentException("uniqueKey must be specified if value is specified!");
    }
    if(StringUtil.isEmpty(_value))
    {
      if(StringUtil.isEmpty(_key))
      {
        throw new IllegalArgumentException("Key is required if value is not specified!");
      }
      // Without a value the message is looked up, so some bundle source is needed; b2vendor and
      // b2handle only count together.
      if(StringUtil.isEmpty(_bundle) && (StringUtil.isEmpty(_b2handle) || StringUtil.isEmpty(_b2vendor)) && _resourceBundle == null)
      {
        throw new IllegalArgumentException("One of (bundle or (b2vendor and b2handle) or resourceBundle) is required if value is not specified");
      }
    }

    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if(StringUtil.notEmpty(_value))
    {
      //The valid combination when value is specified is uniqueKey and value
      resourceIncludeUtil.addJsBundleMessage(_uniqueKey, _value);
    }
    else
    {
      //The valid combination when value is not specified is key or (key and uniqueKey)
      BbResourceBundle bundle;
      // Sources are tried in a fixed order: named bundle, then plug-in bundle, then the given
      // bundle object. A named bundle wins when several are set.
      if(StringUtil.notEmpty(_bundle))
      {
        bundle = BundleManagerFactory.getInstance().getBundle(_bundle);
      }
      else if(StringUtil.notEmpty(_b2vendor) && StringUtil.notEmpty(_b2handle))
      {
        Id pluginId = PlugInManagerFactory.getInstance().getPlugIn(_b2vendor, _b2handle).getId();
        bundle = BundleManagerFactory.getInstance().getPluginBundle(pluginId);
      }
      else
      {
        bundle = _resourceBundle;
      }

      // Without a uniqueKey the message is cached under its bundle key.
      if(StringUtil.isEmpty(_uniqueKey))
      {
        resourceIncludeUtil.addJsBundleMessage(bundle, _key);
      }
      else
      {
        resourceIncludeUtil.addJsBundleMessage(bundle, _key, _uniqueKey);
      }
    }
    // reset
    reset();
  }

  /**
   * Clears the attributes after each use so a reused handler instance does not carry them into the
   * next tag invocation.
   */
  private void reset()
  {
    _bundle = null;
    _key = null;
    _uniqueKey = null;
    _b2handle = null;
    _b2vendor = null;
    _resourceBundle = null;
  }

  /**
   * the bundle base name
   *
   * @param bundle
   */
  public void setBundle(String bundle)
  {
    this._bundle = bundle;
  }

  /**
   * the unique key with which to cache the value
   * if ommitted, the key will be used
   *
   * @param uniqueKey
   */
  public void setUniqueKey(String uniqueKey)
  {
    this._uniqueKey = uniqueKey;
  }

  /**
   * the bundle key
   *
   * @param key
   */
  public void setKey(String key)
  {
    this._key = key;
  }

  /**
   * the value to put into the javascript cache as is;
   * the uniqueKey must be specified if this is used
   *
   * @param value
   */
  public void setValue(String value)
  {
    this._value = value;
  }

  public void setB2handle(String b2handle)
  {
    _b2handle = b2handle;
  }

  public void setB2vendor(String b2vendor)
  {
    _b2vendor = b2vendor;
  }

  public void setResourceBundle(BbResourceBundle resourceBundle)
  {
    _resourceBundle = resourceBundle;
  }
}
