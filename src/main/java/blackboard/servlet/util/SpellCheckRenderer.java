/*
 * Builds HTML strings for a textarea with a hidden label, a script variable referring to the
 * textarea, a spell-check image link added only when SpellCheckUtil reports spell checking
 * enabled, and a script that registers the field with formCheckList. The two shorter getHtml
 * overloads fill in an image width of "25" and a div class of "bSpell" and pass everything to the
 * full one. getHtmlForGrid emits the same parts inside nested tables. Only the textarea content
 * passes through escapeHtml; the other arguments are placed into the markup as given.
 */
package blackboard.servlet.util;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

/**
 * Renders a spell-checking enhanced text box.
 *
 */
public class SpellCheckRenderer
{
	/**
	 * Renders an html textbox with the spellcheck field appended to the name.
	 * Returns a string containing the generated HTML.
	 * @param name String identifier for the text box.
	 * @param text String default value of the text box.
	 * @param rows String The height of the text box.
	 * @param columns String The width of the text box.
	 * @param labelText String hidden label text for accessibility compliance
	 */
	public static String getHtml(String name, String text, String rows, String columns, String labelText)
	{
		// Defaults the spell-check image width to "25".
		return getHtml(name,  text,  rows,  columns, "25", labelText);
	}
	
	
	public static String getHtml(String name, String text, String rows, String columns, String spellCheckImgWidth, String labelText )
	{
		// Defaults the wrapper div class to "bSpell".
		return getHtml( name,text,rows,columns, spellCheckImgWidth, "bSpell", labelText);
		
	}

	public static String getHtml(String name, String text, String rows, String columns, String spellCheckImgWidth, String className, String labelText )
	{
	   // Null text, rows or columns become empty, and here an empty rows or cols attribute is
	   // still written, e.g. rows=''.
	   if (text == null) text = "";
	   if (rows == null)  rows = "";
	   if (columns == null) columns = "";
	   
	  
		StringBuilder sb = new StringBuilder();
	    sb.append("<!-- Start textbox -->");
	    sb.append ( "<label for='" + name + "' class='hideoff'>" + labelText + "</label>" );
	    sb.append ( "<textarea name='" + name + "'   id='" + name + "' ");	    
	    sb.append(" rows='" + rows +  "' ");
	    sb.append(" cols='" + columns + "' ");
	    sb.append(" wrap='soft' ");
	    sb.append(" >"+ escapeHtml(text) + "</textarea>");
	    sb.append("<script type='text/javascript'>");
	    // The variable name is built from name, e.g. "body" gives strSpellCheckbody, and the link
	    // below passes it to spellcheckField. name is therefore used in attribute values, an
	    // identifier and a string literal, and must be valid in all three.
	    sb.append(" var strSpellCheck" + name + " = document.getElementsByName( '" + name + "' )[0];");
	    sb.append("</script>");
	    if (SpellCheckUtil.isSpellCheckEnabled())
	    {
	      sb.append("<div class='" + className+ "'><a class='textBoxItem' href='javascript:spellcheckField(strSpellCheck" + name + ")' >");
	      sb.append ( "<img width='" + spellCheckImgWidth + "' height='18' src=" + CdnUtil.getCdnURL ( "/images/ci/textboxeditor/spellcheck.gif") +
	    		  		" align='middle'" + " ");
	      // The alt text comes from the "tags" resource bundle.
	      String msg = LocalizationUtil.getBundleString("tags", "textbox.button.spellcheck.alt");
	      sb.append("border='0' alt='" + msg +  "' /></a></div>");
	    }
	    sb.append("<script type='text/javascript'>");
	    sb.append("<!--\n");
	    // Refers to formCheckList and inputText, so the page must define both scripts before this
	    // markup runs.
	    sb.append("formCheckList.addElement(new inputText({name:'" + name + "', trim:'1', " );
	    sb.append("activeX:false, isHtmlDoc:false}));");
		 
	    sb.append("//-->");
	    sb.append("</script>"); 
	    
	    sb.append("<!-- End textbox -->");
	    return sb.toString();
		
	}

	
	/**
	 * Renders the text box with its spellcheck link laid out inside a table.
	 * 
	 */
	public static String getHtmlForGrid(String name, String text, String rows, String columns, String spellCheckImgWidth, String labelText )
	{
		// Alignment value for the cell holding the spell-check link, taken from
		// TagUtil.RelativeAlignment.INVERSE.
		final String ALIGN_INVERSE = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.INVERSE);
		
		if (text == null) text = "";
		if (rows == null)  rows = "";
		if (columns == null) columns = "";

		StringBuilder sb = new StringBuilder();
		sb.append("<!-- Start textbox -->");
		sb.append("<table border='0' cellpadding='0' cellspacing='0' class='vtbeTable-legacy'>");
		sb.append(" <tbody><tr><td valign='top'>");
		sb.append ( "<label for='" + name + "' class='hideoff'>" + labelText + "</label>" );  //hidden label for accessibility compliance
		sb.append ( "<textarea name='" + name + "'   id='" + name + "' ");
		
		// Unlike getHtml, empty rows or columns leave the attribute out entirely.
		if (StringUtil.notEmpty(rows))
			sb.append(" rows='" + rows +  "' ");
		if (StringUtil.notEmpty(columns))
			sb.append(" cols='" + columns + "' ");
		sb.append(" wrap='soft' ");

		sb.append(" >"+ escapeHtml(text) + "</textarea>");
		sb.append(" </td></tr> ");
		
		sb.append(" <tr><td>");
		// Two more tables nest inside the second row; the closing tags below close the inner cell
		// and table, then the outer one, then the row and the main table, mirroring these
		// openings.
		sb.append("<table class='bMedium' border='0' cellpadding='1' cellspacing='0' width='100%'> <tbody><tr> <td>");
		sb.append("<table class='bLight' border='0' cellpadding='3' cellspacing='0' width='100%'> <tbody><tr>");
		sb.append("<td align='");
		sb.append(ALIGN_INVERSE);
		sb.append("' nowrap='nowrap'>");
		sb.append("<script type='text/javascript'>");
		sb.append(" var strSpellCheck" + name + " = document.getElementsByName( '" + name + "' )[0];");
		sb.append("</script>");
		    
		if (SpellCheckUtil.isSpellCheckEnabled())
		{
			sb.append("<a class='textBoxItem' href='javascript:spellcheckField(strSpellCheck" + name + ")' >");

			sb.append ( "<img width='" + spellCheckImgWidth + "' height='18' src=" + CdnUtil.getCdnURL ( "/images/ci/textboxeditor/spellcheck.gif") +
					" align='middle'" + " ");
			String msg = LocalizationUtil.getBundleString("tags", "textbox.button.spellcheck.alt");
			sb.append("border='0' alt='" + msg +  "' /></a>");
		}
		sb.append("<script type='text/javascript'>");
		sb.append("<!--\n");
		sb.append("formCheckList.addElement(new inputText({name:'" + name + "', trim:'1', " );
		sb.append("activeX:false, isHtmlDoc:false}));");
		sb.append("//-->");
		sb.append("</script>"); 
		    
		sb.append(" </td></tr> ");
		sb.append(" </tbody></table>");
		sb.append(" </td></tr> ");
		sb.append(" </tbody></table>");
		sb.append(" </td></tr> ");
		sb.append(" </tbody></table>");
		sb.append("<!-- End textbox -->");
		return sb.toString();
	}

	/**
	 * Replaces &, <, >, " and ' with entities, e.g. "a<b & 'c'" gives "a&lt;b &amp; &#39;c&#39;".
	 * s must not be null, which is why both callers turn null text into "" first.
	 */
	private static String escapeHtml(String s)
	{
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
