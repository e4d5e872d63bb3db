/*
 * Renders one date picker inside a JSP page. On start the tag puts itself in request scope and
 * formats its date in the default locale's long form. It then emits a script that builds a
 * calendarLegacy.DatePicker keyed by the form name, and DatePickerRenderer writes the markup under
 * that same name. The date is held as a private copy, copied again on read, and reset to the
 * current time before rendering if it was cleared. toXhtml is a separate helper that turns
 * DateSelectionUtils options for one period into option elements.
 */
package blackboard.servlet.tags;

import blackboard.platform.intl.BbLocale;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.DateSelectionUtils;
import blackboard.servlet.data.LabelValueBean;
import blackboard.servlet.renderer.ngui.picker.DatePickerRenderer;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class DateSelectionTag extends TagSupport
{
  public static final String DATE_SELECTION_TAG = "DateSelectionTag";

  private static final String TAG_NAME = "DateSelectionTag";

  private Date _date = null;

  private String _formName = null;

  private String _elementName = null;

  /**
   * The date starts at the moment the tag object is created; init covers the case where
   * setDate(null) cleared it afterwards.
   */
  public DateSelectionTag()
  {
    _date = new Date();
  }

  /**
   * Called first in doStartTag, so formatting never receives a null date.
   */
  private void init()
  {
    if( null == _date )
    {
      _date = new Date();
    }
  }

  public Date getDate()
  {
    if( null == _date )
    {
      return null;
    }

    // Returns a copy, so callers cannot change the tag's date through the returned object; setDate
    // copies its input for the same reason.
    return ( Date )_date.clone();
  }

  public void setDate( Date date )
  {
    if( null == date )
    {
      _date = null;
    }
    else
    {
      _date = ( Date )date.clone();
    }
  }

  public String getElementName()
  {
    if( null == _elementName )
    {
      _elementName = "dateSelection";
    }
    return _elementName;
  }

  public void setElementName( String elementName )
  {
    _elementName = elementName;
  }

  /**
   * Defaults to an empty string, and that value is then used both as the picker id in the script
   * and as the renderer's name.
   */
  public String getFormName()
  {
    if( null == _formName )
    {
      _formName = "";
    }
    return _formName;
  }

  public void setFormName( String formName )
  {
    _formName = formName;
  }

  public String toXhtml( int period )
  {
    StringBuilder xhtml = new StringBuilder();
    Iterator<LabelValueBean> i = DateSelectionUtils.htmlOptions( _date, period );

    while( i.hasNext() )
    {
      LabelValueBean dateBean = i.next();

      xhtml.append( "<option value=\"" );
      xhtml.append( dateBean.getValue() );
      xhtml.append( "\"" );
      // Each bean marked selected gets selected="true", so the matching option is preselected;
      // three beans with one selected yield three option lines, only one carrying the attribute.
      if( true == dateBean.getIsSelected() )
      {
        xhtml.append( " selected=\"true\"" );
      }
      xhtml.append( ">" );
      xhtml.append( dateBean.getLabel() );
      xhtml.append( "</option>" );
      xhtml.append( "\n" );
    }

    return xhtml.toString();
  }

  /*************************************************************************
   * Stores this tag in the request and renders the date picker.
   *
   * @exception JspTagException wrapping any exception thrown
   *************************************************************************/
  @Override
  public int doStartTag() throws JspTagException
  {
    init();

    try
    {
      // Published under DATE_SELECTION_TAG in request scope so code running later in the same
      // request can reach this tag.
      pageContext.setAttribute( DateSelectionTag.DATE_SELECTION_TAG, this, PageContext.REQUEST_SCOPE );

      JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
      JspWriter out = pageContext.getOut();
      BbLocale locale = LocaleManagerFactory.getInstance().getDefaultLocale();
      String dateStr = locale.formatDate( getDate(), BbLocale.Date.LONG );

      // When resource includes are enabled, the script is queued as an on-load snippet instead of
      // being written here; otherwise an inline block hooks window load.
      if( resourceIncludeUtil.isEnabled() )
      {
        if( null != dateStr )
        {
          resourceIncludeUtil.addOnLoadJsSnippet(
            "new calendarLegacy.DatePicker(\"" + getFormName() + "\",\"" + dateStr +
            "\",\"\");" );
        }
      }
      else
      {
        // The wrapper is written even when dateStr is null, which leaves an empty load handler.
        out.write( "<script type=\"text/javascript\">Event.observe(window, \"load\", function() { " );

        if( null != dateStr )
        {
          out.write(
            "new calendarLegacy.DatePicker(\"" + getFormName() + "\",\"" + dateStr + "\",\"\");" );
        }

        out.write( "});</script>" );
      }

      // Uses the same form name as the script, so the client-side picker and the rendered markup
      // refer to the same id.
      DatePickerRenderer _datePickerRenderer =
              new DatePickerRenderer( getFormName(), true, false, false, true, null );
      _datePickerRenderer.render( out );
    }
    catch( IOException ioe )
    {
      // The failure is logged first and then rethrown as a JspTagException, so the page sees the
      // error too.
      LogServiceFactory.getInstance().logError( "IOException in " + DateSelectionTag.TAG_NAME + ": " + ioe );
      throw new JspTagException( "IOException in " + TAG_NAME + ": " + ioe );
    }

    return ( EVAL_BODY_INCLUDE );
  }

  /*************************************************************************
   * Continues evaluating the rest of the page.
   *************************************************************************/
  @Override
  public int doEndTag()
  {
    return ( EVAL_PAGE );
  }

}
