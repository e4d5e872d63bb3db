package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.persist.PersistenceException;
import blackboard.platform.security.SecurityUtil;
import blackboard.servlet.data.CaretBean;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Child tag of a CaretBeanContainer that adds one caret bean built from its attributes, its body
 * and an optional nav item.
 */
public class CaretTag extends BodyTagSupport {

  private String                 _href;
  private String                 _title;
  private String                 _description;
  private String                 _inheritDescription;

  private String                 _target;

  private String _subGroup;

  // Nav item whose label, url, description, target and subgroup fill in the unset attributes
  private String _navItem;

  public void setHref(String href) {_href = href;}

  public String getNavItem() {return _navItem;}

  public void setNavItem(String navItem) {_navItem = navItem;}

  public String getHref(){return _href;}

  // Title of the Caret container, no description...
  public void setTitle(String title){_title = title;}

  public String getTitle(){return _title;}

  // Description of the caret, placed before the body content
  public void setDescription(String description){_description = description;}

  /**
   * Returns the combined description built in doEndTag, not the description attribute.
   */
  public String getDescription(){return _inheritDescription;}

  public String getTarget(){return _target;}

  public void setTarget(String target){_target = target;}

  @Override
  public int doStartTag() throws JspTagException
  {
    // Fails at the start of the tag when there is no container ancestor, so doEndTag can rely on
    // finding the parent.
    CaretBeanContainer cList = (CaretBeanContainer)BodyTagSupport.findAncestorWithClass(this,CaretBeanContainer.class);

    if(cList == null)
    {
      throw new JspTagException("CaretTag must have enclosing CaretBeanContainer.");
    }

    return BodyTagSupport.EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspTagException {

    boolean hasEntitlement = true;

    // Attributes that were not set are filled in from the nav item.
    if(_navItem != null) {
      try {
        NavigationItemControl nic = NavigationItemControl.createInstance(_navItem);

        // The entitlement check only decides whether the bean is added; it does not affect the
        // visibility check that follows.
        hasEntitlement = SecurityUtil.userHasEntitlement(nic.getNavigationItem().getEntitlementUid());

        // If the nav item is not available don't add it to the caret list
        if (nic.isNavItemAvailable() && nic.getNavigationItem().getIsVisible()) {
          if(StringUtil.isEmpty(_title)) {
            setTitle(nic.getLabel());
          }
          if(StringUtil.isEmpty(_href)) {
            setHref(nic.getUrl());
          }
          if(StringUtil.isEmpty(_description)) {
            setDescription(nic.getDescription());
          }
          if(StringUtil.isEmpty(_target)) {
            setTarget(nic.getTarget());
          }
          if(StringUtil.isEmpty(_subGroup)) {
            setSubGroup(nic.getNavigationItem().getSubGroup());
          }
        } else {
          // The nav item isn't available lets get out of here now.
          reset();
          return BodyTagSupport.SKIP_BODY;
        }
      }catch (PersistenceException e){
        throw new JspTagException(e);
      }
    }

    // The body content becomes the description
    BodyContent bc = this.getBodyContent();
    if(bc != null){
       _inheritDescription = this.getBodyContent().getString();
    } else{
      _inheritDescription = "";
    }

    // The description attribute is placed before the body content
    if(StringUtil.notEmpty(_description)){
      // Description attribute plus body text, for example "Intro" and " more" give "Intro more".
      _inheritDescription = _description + _inheritDescription;
    }

    CaretBeanContainer parentTag = (CaretBeanContainer)BodyTagSupport.findAncestorWithClass(this,CaretBeanContainer.class);

    if (hasEntitlement) {
      parentTag.addCaretBean(new CaretBean(_title, _inheritDescription, _href, _target, null, _subGroup, null));
    }

    // Attributes are cleared after each use so a pooled instance does not carry values into the
    // next caret.
    reset();
    return BodyTagSupport.EVAL_PAGE;
  }

  private void reset(){
    _href = null;
    _title = null;
    _description = null;
    _inheritDescription = null;
    _target = null;
    _subGroup = null;
    _navItem = null;
  }

  public String getSubGroup(){
    return _subGroup;
  }

  public void setSubGroup(String group){
    _subGroup = group;
  }

}
