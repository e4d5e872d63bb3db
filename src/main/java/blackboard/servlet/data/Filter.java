/*
 * Builds an HTML label plus select dropdown for a filter and writes it to a JSP writer. Options
 * are collected with addOption; print then sorts them, optionally puts a "show all" entry first
 * and a "hide all" entry last, using text from the admin bundle, and writes one OPTION per entry,
 * marking those whose isSelected is true.
 */
package blackboard.servlet.data;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManager;
import blackboard.platform.intl.BundleManagerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspWriter;

public class Filter
{
   private List<FilterSelectOption>   _selectOptions;
   private String                     _filterName;
   private String                     _displayTitle;
   private String                     _filterValue;
   private boolean                    _defaultAll = true;
   private boolean                    _defaultNone = false;
   private String                     _onchange;
   
   BbResourceBundle                   _adminBundle;

   public Filter(String filterName, String displayTitle, String onchange, boolean defaultAll, boolean defaultNone, String filterValue)
   {
      _init_params(filterName, displayTitle, onchange, defaultAll, defaultNone, filterValue);
   }
   
   private void _init_params(String filterName, String displayTitle, String onchange, boolean defaultAll, boolean defaultNone, String filterValue)
   {
      _filterName = filterName;
      // A null filter value counts as ALL, so the default "show all" option comes out selected.
      if (filterValue == null)
      {
         _filterValue = "ALL";
      }
      else
      {
         _filterValue = filterValue;
      }
      _displayTitle = displayTitle;
      _onchange = onchange;
      _selectOptions = new ArrayList<FilterSelectOption>();
      _defaultAll = defaultAll;
      _defaultNone = defaultNone;
      BundleManager bundleMgr = BundleManagerFactory.getInstance();
      _adminBundle = bundleMgr.getBundle("admin");
   }

   public void addOption(FilterSelectOption option)
   {
      // Null options and options equal to one already held, by FilterSelectOption.equals, are
      // dropped.
      if ((option != null) &&
          (! _selectOptions.contains(option)))
      {
         _selectOptions.add(option);
      }
   }

   public void print(JspWriter out) throws IOException
   {
      FilterSelectOption option;
      FilterSelectOption defaultOption;
      out.println("<td nowrap=\"true\"><label for=\"f"+_filterName+"\">"+_displayTitle+"</label></td>");
      out.println("<td>");
      // The id is the filter name prefixed with "f", matching the label's for attribute written
      // above.
      out.println("<select NAME=\""+_filterName+"\" id=\"f"+_filterName+"\"");
      if ((_onchange != null) &&
          (! "".equals(_onchange)))
      {
         out.println(" onchange=\""+_onchange+"\"");
      }
      out.println(">");
      // Sorting uses FilterSelectOption's natural order and reorders the stored list itself.
      Collections.sort(_selectOptions);
      if (_defaultAll)
      {
         defaultOption = new FilterSelectOption("ALL", 
               _adminBundle.getString("logs.filter.show_all"),
               "ALL".equals(_filterValue));
         // Inserted at index 0 after sorting, so ALL leads the list; the contains check skips it
         // when an equal option is already present.
         if (! _selectOptions.contains(defaultOption))
         {
            _selectOptions.add(0, defaultOption);
         }
      }
      if (_defaultNone)
      {
         defaultOption = new FilterSelectOption("NONE",
               _adminBundle.getString("logs.filter.hide_all"),
               "NONE".equals(_filterValue));
         if (! _selectOptions.contains(defaultOption))
         {
            // NONE is appended after the sorted options, so it comes last.
            _selectOptions.add(defaultOption);
         }
      }
      for (int x=0; x<_selectOptions.size(); x++)
      {
         option = _selectOptions.get(x); 
         if (option.isSelected())
         {
            out.println("<OPTION VALUE=\"" + option.getName() +"\" selected>"+option.getValue()+"</OPTION>");
         }
         else
         {
            out.println("<OPTION VALUE=\"" + option.getName() +"\">"+option.getValue()+"</OPTION>");
         }
      }
      out.println("</select>");
      out.println("</td>");
   }
}
