/*
 * Renders a page header of up to three parts (breadcrumb bar, inline receipt, title bar) by
 * creating those tags itself and calling their lifecycle methods from doStartTag. The attribute
 * fields are copied into pass* working fields, which are then filled in or overridden from the
 * navigation item control found in the page context, so the attribute values stay as set. A part
 * is turned off when the value it needs is missing, and the parts are written in a fixed order
 * before the body is skipped.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.servlet.tags.data.ContextTag;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.TagSupport;

public class PageHeaderTag
    extends TagSupport
{
  private static final long serialVersionUID = 4L;
  private static final String TAG_NAME = "PageHeaderTag";

  /**
   * Attribute values from the setters; doStartTag only reads these.
   */
  private String navItem = null;
  private String pageTitle = null;
  private String iconUrl = null;
  private boolean showBreadcrumbBar = true;
  private boolean showTitleBar = true;
  private boolean showInlineReceipt = true;
  private boolean isSequenceMapStyle = false;

  /**
   * Working values, rebuilt from the attribute fields on every doStartTag.
   */
  private String passNavItem = null;
  private String passPageTitle = null;
  private String passIconUrl = null;
  private boolean passShowBreadcrumbBar = true;
  private boolean passShowTitleBar = true;
  private boolean passShowInlineReceipt = true;
  private boolean passIsSequenceMapStyle = false;

  @Override
  public int doStartTag()
      throws JspTagException
  {

    try
    {
      NavigationItemControl nic = ContextTag.getNavigationItemControl(pageContext);

      // Copying first lets the overrides below change only the working values, so a reused tag
      // instance still starts from its own attribute values.
      passNavItem = this.navItem;
      passPageTitle = this.pageTitle;
      passIconUrl = this.iconUrl;
      passShowBreadcrumbBar = this.showBreadcrumbBar;
      passIsSequenceMapStyle = this.isSequenceMapStyle;
      passShowTitleBar = this.showTitleBar;
      passShowInlineReceipt = this.showInlineReceipt;

      if (null != nic)
      {
        if (null == passPageTitle)
        {
          passPageTitle = nic.getLabel();
        }

        // The control's handle always replaces navItem, while title and icon are taken from the
        // control only when not set; e.g. navItem "a" with a control handle "b" gives a breadcrumb
        // for "b".
        passNavItem = nic.getHandle();

        if (null == passIconUrl)
        {
          passIconUrl = nic.getLargeIcon();
        }
      }

      // With no nav item the breadcrumb is turned off even when showBreadcrumbBar is true;
      // likewise a null title turns off the title bar below.
      if (null == passNavItem)
      {
        passShowBreadcrumbBar = false;
      }

      if (null == passPageTitle)
      {
        passShowTitleBar = false;
      }

      // The order of these three blocks is the order in which the parts appear in the output.
      if (passShowBreadcrumbBar)
      {
        BreadcrumbBarTag tag = new BreadcrumbBarTag();
        tag.setPageContext(this.pageContext);
        tag.setHandle(passNavItem);
        tag.doStartTag();
        tag.doEndTag();
      }

      if (passShowInlineReceipt)
      {
        InlineReceiptTag receiptTag = new InlineReceiptTag();
        receiptTag.setPageContext(this.pageContext);
        receiptTag.doStartTag();
        receiptTag.doEndTag();

      }

      if (passShowTitleBar)
      {
        TitlebarTag tag = new TitlebarTag();
        tag.setPageContext(this.pageContext);
        tag.setIconUrl(passIconUrl);
        tag.setIsSequenceMapStyle(passIsSequenceMapStyle);
        tag.doStartTag();

        // The title reaches the title bar as body content; popBody restores the previous writer
        // before doEndTag, so the title bar writes to the page output.
        BodyContent body = pageContext.pushBody();
        body.append(passPageTitle);
        tag.setBodyContent(body);
        tag.doInitBody();
        pageContext.popBody();

        tag.doEndTag();
      }
    }
    catch (Exception e)
    {
      throw new JspTagException("Exception in PageHeaderTag: ", e);
    }

    return SKIP_BODY;
  }

  public String getNavItem()
  {
    return navItem;
  }

  public void setNavItem(String navItem)
  {
    this.navItem = navItem;
  }

  public String getPageTitle()
  {
    return pageTitle;
  }

  public void setPageTitle(String pageTitle)
  {
    this.pageTitle = pageTitle;
  }

  public void setIsSequenceMapStyle(boolean isSequenceMapStyle)
  {
    this.isSequenceMapStyle = isSequenceMapStyle;
  }

  public String getIconUrl()
  {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }

  public boolean isShowBreadcrumbBar()
  {
    return showBreadcrumbBar;
  }

  public void setShowBreadcrumbBar(boolean showBreadcrumbBar)
  {
    this.showBreadcrumbBar = showBreadcrumbBar;
  }

  public boolean isShowTitleBar()
  {
    return showTitleBar;
  }

  public void setShowTitleBar(boolean showTitleBar)
  {
    this.showTitleBar = showTitleBar;
  }

  public boolean isShowInlineReceipt()
  {
    return showInlineReceipt;
  }

  public void setShowInlineReceipt(boolean sir)
  {
    this.showInlineReceipt = sir;
  }

}
