/*
 * Renders the system login announcements under the "system.announcements" bundle title. doStartTag
 * first calls getSystemAnnouncements, which fills _announcements and rewrites each body to display
 * text through WysiwygText, and then passes the list to SystemAnnouncementsRenderer.
 */
package blackboard.servlet.tags.login;

import blackboard.base.FormattedText;
import blackboard.data.announcement.Announcement;
import blackboard.platform.announcement.service.AnnouncementManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.renderer.login.SystemAnnouncementsRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SystemAnnouncementsTag extends TagSupport
{

  private static final long serialVersionUID = 6673726678620590993L;
  /**
   * Passed unchanged to the announcement manager; the default -1 applies when the page sets no
   * maxItems.
   */
  private int _maxItems = -1;
  private List<Announcement> _announcements;

  public SystemAnnouncementsTag()
  {
    super();
  }

  public void setMaxItems(int maxItems)
  {
    this._maxItems = maxItems;
  }

  /**
   * Errors are logged rather than thrown, so the page still renders. If the fetch fails the list
   * stays empty. If a body conversion fails partway, the fetched list is kept with only the
   * earlier bodies replaced.
   */
  private void getSystemAnnouncements()
  {
    _announcements = new ArrayList<Announcement>();

    try
    {
      _announcements = AnnouncementManagerFactory.getInstance().getSystemLoginAnnouncements(_maxItems);

      // replace each announcement body with its display text
      for (Announcement a : _announcements)
      {
        // Each body is treated as HTML, converted to display text for this request, and then
        // stored back on the announcement as HTML.
        String fText = a.getBody().getFormattedText();
        WysiwygText wt = new WysiwygText(new FormattedText(fText, FormattedText.Type.HTML), null,
            (HttpServletRequest) this.pageContext.getRequest(), false);

        fText = wt.getDisplayText();
        FormattedText newText = new FormattedText(fText, FormattedText.Type.HTML);
        a.setBody(newText);
      }

    }
    catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Problem retrieving System Announcements", e);
    }

  }

  @Override
  public int doStartTag() throws JspTagException
  {
    try
    {
      BundleManager bundleMgr = BundleManagerFactory.getInstance();

      BbResourceBundle bundle = bundleMgr.getBundle("tags");

      String titleText = bundle.getString("system.announcements");

      getSystemAnnouncements();
      SystemAnnouncementsRenderer renderer = new SystemAnnouncementsRenderer(titleText, _announcements);
      renderer.render(this.pageContext.getOut());

    }
    catch (Exception e)
    {
      throw new JspTagException("Unexpected exception", e);
    }

    return EVAL_BODY_INCLUDE;
  }
}
