/*
 * Builds the opening and closing HTML of a landing page section box around two navigation items:
 * the edit item supplies the heading link and the default instructions, and the preview item
 * supplies the footer link. getStartHtml opens a sidebox div, a boxbody div and a subcaret list.
 * getEndHtml closes the list, adds a footer with the preview link and an icon legend, then closes
 * both divs, so the two methods must be used as a pair with the section's content written between
 * them. Each call loads its navigation item and resolves its href again, while the settings stay
 * fixed from construction.
 */
package blackboard.servlet.tags;

import blackboard.data.navigation.NavigationItem;
import blackboard.persist.navigation.NavigationItemDbLoader;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;
import blackboard.util.resolver.Resolver;

/**
 * This class produces a snippet of HTML that is used by the LandingPage tag group.
 * This creates the standard "grey box" look and feel that we using on these pages.
 *
 */
public class LandingPageEditSectionRenderer
{
	private final String _editNavItem;
  private final String _previewNavItem;
  private final String _instructions;
  private final String _editLabel;
  private final String _viewLabel;
  private final boolean _isProxy;

  public LandingPageEditSectionRenderer(String edit, String preview, String instr, String editLabel, String viewLabel, boolean isProxy)
  {
    _editNavItem = edit;
    _previewNavItem = preview;
    _instructions = instr;
    _editLabel = editLabel;
    _viewLabel = viewLabel;
    _isProxy = isProxy;
  }

  public StringBuilder getEndHtml()
    throws Exception
  {
    StringBuilder sb = new StringBuilder();
    NavigationItemDbLoader nidbl = NavigationItemDbLoader.Default.getInstance();
    Resolver resolver = Resolver.getDefaultResolver();
    NavigationItem ni = nidbl.loadByInternalHandle(_previewNavItem);

    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
    String itemComplete = bundle.getString("landingPageEditSection.legend.step_complete");
    String itemMarkedComplete = bundle.getString("landingPageEditSection.legend.item_marked_complete");
    String itemNotStarted = bundle.getString("landingPageEditSection.legend.item_not_started");
    String notStarted = bundle.getString("landingPageEditSection.legend.not_started");
    String itemInProgress = bundle.getString("landingPageEditSection.legend.item_in_progress");
    String inProgress = bundle.getString("landingPageEditSection.legend.in_progress");
    String iconLegend = bundle.getString("landingPageEditSection.legend.label");

      sb.append("</ul>\n");
      sb.append("<div class=\"caret_footer clearfix\">\n");
      String previewHref = resolver.resolve(ni.getHref());
      sb.append("<a ");
      // A resolved href starting with javascript: stays in the same window; any other link gets
      // target _blank.
      if(!previewHref.startsWith("javascript:")){
        sb.append("target=\"_blank\" ");
      }
      // The href attribute is written in double quotes.
      sb.append("href=\""+previewHref+"\" style=\"float:left;\">");
      if (StringUtil.notEmpty(_viewLabel))
        sb.append(_viewLabel);
      else
        sb.append(ni.getLabel());
      sb.append("</a>\n");
      sb.append("<div class=\"iconLegend\">\n");
      // Each legend row is an icon taken from the CDN helper, with localized alt and title text
      // followed by a visible caption. The third row uses the item-marked-complete text for the
      // icon and the step-complete text as its caption.
      sb.append("<img src='" + CdnUtil.getCdnURL("/images/ci/icons/workflow_detail_notstarted2.gif") + "' alt='" + itemNotStarted + "' title='" + itemNotStarted + "' />" + notStarted + "\n");
      sb.append("<br><img src='" + CdnUtil.getCdnURL("/images/ci/icons/workflow_detail_active.gif") + "' alt='" + itemInProgress + "' title='" + itemInProgress + "' />" + inProgress + "\n");
      sb.append("<br><img src='" + CdnUtil.getCdnURL("/images/ci/icons/workflow_detail_complete.gif") + "' alt='" + itemMarkedComplete + "' title='" + itemMarkedComplete + "' />" + itemComplete + "\n");
      sb.append("         </div>\n");
      sb.append("         <div class=\"iconLegendLabel\">\n");
      sb.append("             " + iconLegend + "\n");
      sb.append("         </div>\n");
      // These three closings end the caret_footer div and then the boxbody and sidebox divs left
      // open by getStartHtml.
      sb.append("      </div>\n");
      sb.append("   </div>\n");
      sb.append("</div>\n");

    return sb;
  }

  public StringBuilder getStartHtml()
    throws Exception
  {
    StringBuilder sb = new StringBuilder();
    NavigationItemDbLoader nidbl = NavigationItemDbLoader.Default.getInstance();
    Resolver resolver = Resolver.getDefaultResolver();

    sb.append("<div class=\"sidebox\">\n");
      // The edit item is loaded even for a proxy, because its description is the fallback when the
      // instructions are empty.
      NavigationItem ni = nidbl.loadByInternalHandle(_editNavItem);

      // A proxy section gets no heading link, so the box goes straight into its body.
      if (!_isProxy)
      {
        sb.append("<h2><a href=\"" + resolver.resolve(ni.getHref()) + "\">");
        if (StringUtil.notEmpty(_editLabel))
          sb.append(_editLabel);
        else
          sb.append(ni.getLabel());
        sb.append("</a></h2>\n");
      }

      sb.append("<div class=\"boxbody\">\n");
      {
        if (StringUtil.notEmpty(_instructions))
          sb.append(_instructions);
        else
          sb.append(ni.getDescription());
        // The list is left open here; getEndHtml closes it after the section's content.
        sb.append("<ul class=\"subcaret\">\n");
      }
    return sb;
  }
//ENDgetStartHtml
}
//ENDLandingPageEditSectionRenderer
