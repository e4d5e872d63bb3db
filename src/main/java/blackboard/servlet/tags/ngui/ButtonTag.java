package blackboard.servlet.tags.ngui;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.servlet.renderer.ngui.ButtonRenderer;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ButtonTag extends SimpleTagSupport
{

  public enum Type
  {
    ComponentLevel,
    PageLevel;

    public static Type getDefault()
    {
      return ComponentLevel;
    }

  };

  public static final String OK_CONTAINER_CLASS = "ok";

  protected String _url;

  protected String _onClick;

  protected String _label;

  protected String _title;

  protected String _ariaLabel;

  private String _imgUrl;

  private String _target;

  private String _id;

  private boolean _formSubmit;

  protected Type _buttonType = Type.getDefault();

  /***
   * Simple tag implementation doTag method Creates a button renderer with the
   * particular attributes and calls its render method
   *
   *
   */
  @Override
  public void doTag()
  {
    init();
    ButtonRenderer renderer = new ButtonRenderer(_url, _onClick, _imgUrl, _label, _target, _id, _buttonType, _title,
        _ariaLabel, _formSubmit);
    renderer.render(getJspContext().getOut());
    reset();
  }

  /**
   * init method.
   * Initialized attributes, such as default click actions, etc
   */
  protected void init()
  {
    // A button given neither a URL nor an onClick defaults to the parent navigation item's URL, or
    // to browser back when there is no parent.
    if(StringUtil.isEmpty(_url) && StringUtil.isEmpty(_onClick))
    {
      NavigationItemControl nic = ContextTag.getNavigationItemControl((PageContext) this.getJspContext());
      // loadParent is called twice; each call may hit persistence.
      if(null != nic && null != nic.loadParent())
      {
        Context ctx = ContextManagerFactory.getInstance().getContext();
        _url = nic.loadParent().getUrl(ctx.getCourse(), ctx.getUser(), ctx.getGroup());
      }
      else
      {
        _onClick = "history.go(-1);return false;";
      }
    }
    if(_buttonType == Type.PageLevel)
    {
      BasePageTag pageTag = BasePageTag.getParentPageTag(this);
      // A page-level button needs an enclosing page tag; without one, pageTag is null and this
      // throws.
      pageTag.addPageClass(OK_CONTAINER_CLASS);
    }
  }

  /***
   * reset method Resets the value of the global variables to the default values
   *
   *
   */
  protected void reset()
  {
    _url = null;
    _onClick = null;
    _label = null;
    _imgUrl = null;
    _target = null;
    _id = null;
    _title = null;
    _ariaLabel = null;
    _buttonType = Type.getDefault();
    _formSubmit = false;
  }

  /***
   * Sets the url value
   *
   * @param url
   *          - the url to be redirected to when the button is clicked
   *
   */
  public void setUrl(String url)
  {
    this._url = url;
  }

  /***
   * Sets the javascript onClick action to be triggered when the button is
   * clicked
   *
   * @param onClickStr
   *          - the onClick action to take when the button is clicked
   *
   */
  public void setOnClick(String onClickStr)
  {
    this._onClick = onClickStr;
  }

  /***
   * Sets the image URL for the button
   *
   * @param imgUrl
   *          - the URL for the image to be used for the button
   *
   */
  public void setImgUrl(String imgUrl)
  {
    this._imgUrl = imgUrl;
  }

  /***
   * Sets the text to be displayed on the button
   *
   * @param label
   *          - the text to be displayed on the button
   *
   */
  public void setLabel(String label)
  {
    this._label = label;
  }

  /***
   * sets the URL target
   *
   * @param target
   *          - the target window/frame for the URL
   *
   */
  public void setTarget(String target)
  {
    this._target = target;
  }

  /***
   * Sets the Id parameter value.
   *
   * @param id
   *
   */
  public void setId(String id)
  {
    this._id = id;
  }

  /***
   * Sets the title parameter value.
   *
   * @param title
   *          - the title of the button
   *
   */
  public void setTitle(String title)
  {
    this._title = title;
  }

  public void setAriaLabel(String ariaLabel)
  {
    this._ariaLabel = ariaLabel;
  }

  /***
   * sets the formSubmit parameter value for the button element.
   *
   * @param formSubmit
   *          - boolean to specify if this button is performing form submissions
   *
   */
  public void setFormSubmit(boolean formSubmit)
  {
    this._formSubmit = formSubmit;
  }

  /***
   * Returns the string containing the type of button. For ex: is it part of
   * Page Component or not
   *
   * @return buttonType - the type of button
   *
   */
  public String getType()
  {
    return _buttonType.name();
  }

  /***
   * sets the type of button
   *
   * @param buttonType
   *          - buttonType to set
   *
   */
  public void setType(Type buttonType)
  {
    _buttonType = buttonType;
  }

  /***
   * Sets the button type - for ex: is it part of the Page Component or not
   *
   * @param buttonType
   *          - type of button to set
   * @throws IllegalArgumentException
   *           when not a valid button type
   *
   */
  public void setType(String buttonType)
  {
    // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
    // null; it never returns null, so the check below cannot fire.
    _buttonType = Type.valueOf(buttonType);
    if(_buttonType == null)
    {
      throw new IllegalArgumentException("Invalid value for button type.");
    }
  }
}
