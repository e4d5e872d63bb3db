/*
 * Produces the HTML that wraps a collapsible step section. Callers set the div id, title,
 * instructions, collapsed state and script flag, then write getStartHtml(), their own content, and
 * getEndHtml() in that order. The heading link calls toggleStepContentDivDisplay with the div id
 * to show or hide the section's outer div.
 */
package blackboard.servlet.data;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.util.CdnUtil;

public class CollapsibleStepContentRenderer {
	/**
	 * Base id for the generated elements: the heading, image and inner div get .h3, .img and .div
	 * appended, and the outer div uses it bare, so two sections with the same id would share
	 * element ids.
	 */
	private String _divId;
	private String _title;
	private String _instructions;
	/**
	 * When true the section starts hidden (display none) with the p.gif image; otherwise it is
	 * shown with m.gif.
	 */
	private boolean _collapsed;
	/**
	 * When true the start markup begins with a script tag loading collapsible_step_content_tag.js
	 * from the CDN.
	 */
	private boolean _jsRequired;
	
	public CollapsibleStepContentRenderer()
    {
    }

	public void setDivId(String divId)
	{
		_divId=divId;
	}
	
	public void setTitle(String title)
	{
		_title=title;
	}

	public void setInstructions(String instructions)
	{
		_instructions=instructions;
	}
	
	public void setCollapsed(boolean collapsed)
	{
		_collapsed=collapsed;
	}
	
	public void setJsRequired(boolean jsRequired)
	{
		_jsRequired=jsRequired;
	}
	
	public String getStartHtml()
	{
		// The image alt text comes from the tags bundle key step_content_div.expand_collapse.alt
		// with the title as its argument and is HTML-encoded; the title itself goes into the link
		// as given.
		BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("tags");
		
		StringBuilder sb=new StringBuilder();
		if (_jsRequired)
		{
		  sb.append("<script type='text/javascript' src='" + CdnUtil.getCdnURL("/javascript/collapsible_step_content_tag.js") + "'></script>");
		}
		// The leading </table> closes a table the caller already has open, so this output must be
		// placed inside one.
		sb.append("</table><h3 id='");
		sb.append(_divId);
		sb.append(".h3' class='mdHead'><a href=\"javascript:toggleStepContentDivDisplay('");
		sb.append(_divId);
		sb.append("')\"><img id='");
		sb.append(_divId);
		sb.append(".img' border='0' align='absmiddle' alt='");
		sb.append(JsResource.encodeHTML(bundle.getString("step_content_div.expand_collapse.alt", _title)));
		sb.append("' src='" + CdnUtil.getCdnURL("/images/db/" + (_collapsed ? "p.gif" : "m.gif") ));
		sb.append("'/><img border='0' src='");
		sb.append(CdnUtil.getCdnURL("/images/spacer.gif"));
		sb.append("' width='10' alt='' height='1'/>");
		sb.append(_title);
		sb.append("</a></h3><div id='");
		sb.append(_divId);
		sb.append("' class='mdList' style='display: ");
		sb.append(_collapsed ? "none" : "block");
		sb.append(";'><div id='");
		sb.append(_divId);
		sb.append(".div' class='none'>\n");
		sb.append("<table cellspacing=\"0\" border=\"0\" cellpadding=\"5\" >\n");
		
		// A null value omits the instructions row; an empty string still produces the row.
		if (_instructions!=null)
		{
			sb.append("<tr class='instructionsBlock'>\n" +
		"<td width='10' valign='top'><img border='0' src='" + CdnUtil.getCdnURL("/images/spacer.gif") + "' width='10' alt='' height='1' /></td>\n" +
		"<td width='5' valign='top'><img border='0' src='" + CdnUtil.getCdnURL("/images/spacer.gif")+ "' width='5' alt='' height='1' /></td>\n" +
		"<td valign='top' width='100%' colspan='2'><span class='instructions'>");
		  sb.append(_instructions);
		  sb.append("</span>\n</td>\n</tr>\n");
		}

		// The content row is left open inside its third cell, where the caller's content goes
		// before getEndHtml.
		sb.append("<tr>\n");
		sb.append("<td width='10' valign='top'><img border='0' src='" + CdnUtil.getCdnURL("/images/spacer.gif") + "' width='10' alt='' height='1' /></td>\n");
		sb.append("<td width='5' valign='top'><img border='0' src='" + CdnUtil.getCdnURL("/images/spacer.gif") + "' width='5' alt='' height='1' /></td>\n" +
			"<td class='bWhite'  valign='top'>");
		
		return sb.toString();
	}

	public String getEndHtml()
	{
		// Closes the table opened in getStartHtml, then the inner and outer divs.
		return "</table>\n</div></div>\n";
	}
}
