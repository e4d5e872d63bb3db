/*
 * Renders the closing step of a numbered form: a step heading with title and instructions, a
 * submit button, a cancel button and an optional preview button, all drawn by SubmitStepRenderer
 * when the tag ends. Its number continues the sequence that StepTag keeps in the request attribute
 * "number". The value is the stored number plus one, or 1 when nothing is stored, and it is
 * written back so later tags count on from it. All output happens in doEndTag, after which the
 * attribute fields are cleared.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.GenericSubmitButton;
import blackboard.servlet.renderer.ngui.datacollection.SubmitStepRenderer;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class StepSubmitTag
  extends BodyTagSupport
{
  public static final String CANCEL_URL_ATTRIBUTE = "cancelUrl";
  public static final String HAS_REQUIRED_FIELD = "hasRequired";
  public static final String NUMBER_ID_ATTRIBUTE = "numberId";
  public static final String TAG_NAME = "StepSubmitTag";
  private static final String _cancelUrlDefault = "javascript:history.go(-1)";
  private static final String DEFAULT_SUBMIT_KEY = "submit";
  private String _number = null;
  private String _title = null;
  private String _cancelUrl = null;
  private String _instructions = null;
  private String _submitButton = null;
  private String _previewUrl = null;
  private String _target = "_self";
  
  /**
   * Returns a resource key suffix, not a label: doEndTag looks up "button.label." plus this value
   * in the tags bundle, so the default gives "button.label.submit".
   */
  public String getSubmitButton()
  {
    if (StringUtil.notEmpty(this._submitButton)) {
      return this._submitButton;
    }
    return "submit";
  }
  
  @Deprecated
  public void setNumberId(String number) {}
  
  public void setSubmitButton(String submitButtonKey)
  {
    this._submitButton = submitButtonKey;
  }
  
  public String getNumber()
  {
    return this._number;
  }
  
  public void setNumber(String number)
  {
    this._number = number;
  }
  
  public String getTitle()
  {
    if (StringUtil.isEmpty(this._title))
    {
      BundleManager bundleMgr = BundleManagerFactory.getInstance();
      BbResourceBundle bundle = bundleMgr.getBundle("tags");
      
      return bundle.getString("stepsubmit.title");
    }
    return this._title;
  }
  
  /**
   * True only when the request attribute "hasRequired" is a String equal to "true" in any case,
   * such as "TRUE"; the value is cast to String, so another type stored there throws
   * ClassCastException.
   */
  public boolean getIsRequiredCaption()
  {
    boolean isRequired = false;
    String hasRequired = null;
    
    hasRequired = (String)this.pageContext.getAttribute("hasRequired", 2);
    if ((hasRequired != null) && (hasRequired.equalsIgnoreCase("true"))) {
      isRequired = true;
    }
    return isRequired;
  }
  
  public void setTitle(String title)
  {
    this._title = title;
  }
  
  public String getInstructions()
  {
    return this._instructions;
  }
  
  public void setInstructions(String instructions)
  {
    this._instructions = instructions;
  }
  
  /**
   * Chooses the cancel target in a fixed order: the cancelUrl attribute, then the URL of the
   * current navigation item's parent for the context's course, user and group, then the request
   * attribute "cancelUrl", then going back in history. When a navigation item exists but has no
   * parent, the history fallback wins and the request attribute is never read.
   */
  public String getCancelUrl()
  {
    NavigationItemControl nic = ContextTag.getNavigationItemControl(this.pageContext);
    if (null != this._cancelUrl) {
      return this._cancelUrl;
    }
    if (null != nic)
    {
      ContextManager cm = ContextManagerFactory.getInstance();
      Context ctx = cm.getContext();
      if (null != nic.loadParent()) {
        return nic.loadParent().getUrl(ctx.getCourse(), ctx.getUser(), ctx.getGroup());
      }
      return "javascript:history.go(-1)";
    }
    if (null != this.pageContext.getAttribute("cancelUrl", 2)) {
      return (String)this.pageContext.getAttribute("cancelUrl", 2);
    }
    return "javascript:history.go(-1)";
  }
  
  public void setCancelUrl(String cancelUrl)
  {
    this._cancelUrl = cancelUrl;
  }
  
  public String getPreviewUrl()
  {
    return this._previewUrl;
  }
  
  public void setPreviewUrl(String url)
  {
    this._previewUrl = url;
  }
  
  public String getTarget()
  {
    return this._target;
  }
  
  public void setTarget(String target)
  {
    this._target = target;
  }
  
  public int doEndTag()
  {
    BundleManager bundleMgr = BundleManagerFactory.getInstance();
    BbResourceBundle tagsBundle = bundleMgr.getBundle("tags");
    if (StringUtil.isEmpty(this._number))
    {
      this._number = getNumericLabel("number");
      if (this._number == null) {
        this._number = "1";
      }
    }
    this.pageContext.setAttribute("number", this._number, 2);
    
    GenericSubmitButton primaryButton = new GenericSubmitButton(tagsBundle.getString("button.label." + 
      getSubmitButton()), null, null, true);
    List<GenericSubmitButton> secondaryButtons = new ArrayList();
    
    String cancelUrl = getCancelUrl();
    
    GenericSubmitButton cancelButton = new GenericSubmitButton(tagsBundle.getString("button.label.cancel"), 
      cancelUrl, null, false);
    secondaryButtons.add(cancelButton);
    if (ReceiptTag.urlIsCore(cancelUrl)) {
      cancelButton.setExplicitlyUseTop(true);
    }
    String previewUrl = getPreviewUrl();
    if (StringUtil.notEmpty(previewUrl))
    {
      String onclick = null;
      // A javascript preview link is run as the onclick handler instead of a URL
      if (getPreviewUrl().toLowerCase().contains("javascript"))
      {
        onclick = previewUrl;
        // Clearing the URL leaves the button with only its onclick handler; the match ignores
        // case, so "JavaScript:" also qualifies.
        previewUrl = null;
      }
      GenericSubmitButton previewButton = new GenericSubmitButton(tagsBundle.getString("button.label.preview"), 
        previewUrl, onclick, false);
      secondaryButtons.add(previewButton);
      if (ReceiptTag.urlIsCore(previewUrl)) {
        previewButton.setExplicitlyUseTop(true);
      }
    }
    SubmitStepRenderer stepRenderer = new SubmitStepRenderer(getTitle(), getInstructions(), null, primaryButton, secondaryButtons, 
      getIsRequiredCaption(), null, false);
    // _number must be an integer string here; a non-numeric request value passes through
    // getNumericLabel unchanged, and Integer.parseInt then throws NumberFormatException.
    stepRenderer.setNumber(Integer.parseInt(this._number));
    
    stepRenderer.renderLegacy(this.pageContext.getOut());
    
    // Clears every attribute field except _target, so values do not carry over when the container
    // reuses this handler; it is reached only if rendering did not throw.
    reset();
    
    // 6 is Tag.EVAL_PAGE: the rest of the JSP keeps being processed.
    return 6;
  }
  
  private void reset()
  {
    this._cancelUrl = null;
    this._instructions = null;
    this._number = null;
    this._previewUrl = null;
    this._submitButton = null;
    this._title = null;
  }
  
  /**
   * Reads the request-scope attribute and returns it plus one as text, so "2" becomes "3". A
   * missing attribute yields null, and a value that is not an integer comes back as it was,
   * because the NumberFormatException is swallowed.
   */
  private String getNumericLabel(String attribute)
  {
    String label = (String)this.pageContext.getAttribute(attribute, 2);
    if (label != null) {
      try
      {
        int number = Integer.parseInt(label);
        label = Integer.toString(number + 1);
      }
      catch (NumberFormatException e) {}
    }
    return label;
  }
}
