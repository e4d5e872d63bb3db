package blackboard.servlet.tags.navigation;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspException;

/**
 * The 'bridge' tag will take the value specified in the 'item' attribute and write out the url or inputs for
 * the specified bridge by internal handle.
 * 
 */
public class BridgeTag extends AbstractNavigationTag
{

  private String _item = null;

  /**
   * The internal handle of the bridge to process
   * 
   * @return The internal handle of the bridge
   */
  public String getItem()
  {
    return _item;
  }

  /**
   * Sets the internal handle of the bridge to process
   * 
   * @param item
   *          The internal handle of the bridge
   */
  public void setItem(String item)
  {
    _item = item;
  }

  /**
   * {@inheritDoc}
   * 
   * This method will attempt to load the bridge specified by the internal handle value from the database.
   * If it cannot be loaded or is not a bridge a <code>JspException</code> will be thrown.
   * 
   * If the bridge is found the parameters for it are outputted either as URI base parameters or as
   * <code>hidden</code> inputs.
   */
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // An empty or null item handle makes the tag write nothing and skip the lookup entirely.
      if(StringUtil.notEmpty(_item))
      {
        NavigationItem item = NavigationItemDbLoader.Default.getInstance().loadByInternalHandle(_item);
        // The thrown JspException is caught below and wrapped again, so callers see it as the
        // cause of an outer JspException.
        if(!item.isBridge())
        {
          throw new JspException("Navigation item " + _item + " is not a bridge.");
        }
        if(isForm())
        {
          printInputs(item, pageContext.getOut());
        }
        else
        {
          printUrl(item, pageContext.getOut());
        }
      }
    }
    catch(Exception err)
    {
      throw new JspException(err);
    }
    return super.doEndTag();
  }

}
