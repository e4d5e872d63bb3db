/*
 * Renders a search bar from the page/searchBar.vm template, made up of an attribute select, an
 * operator select and a text field. It then attaches searchBar.js and a toggleSearchOperator call
 * that takes the operator and text field names. The constructor only stores its inputs, filling in
 * localized accessibility labels from the search bundle when the select or operator label is
 * empty. render writes the template first. It then either registers the script and an on-load
 * snippet with the thread's resource include utility, or writes script tags straight to the writer
 * after the markup.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.intl.LocalizationUtil;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.data.SearchOption;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.CdnUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * This renderer takes several inputs and renders html for a search bar.
 */
public class SearchBarRenderer 
  extends BaseRenderer
{
  public SearchBarRenderer(List<SearchOption> searchByOptions,
                           List<SearchOption> searchOpOptions,
                           String selectName,
                           String selectLabel,
                           String selectValue,
                           String operatorName,
                           String operatorLabel,
                           String operatorValue,
                           String textfieldName,
                           String textfieldValue,
                           String okOnClick,
                           String searchLabel,
                           String bodyContent,
                           boolean renderBodyContentInLine,
                           boolean outputSearchWrapper)
  {
    _searchByOptions = searchByOptions;
    _searchOpOptions = searchOpOptions;
    _selectName = selectName;
    _selectValue = selectValue;
    _operatorName = operatorName;
    _operatorValue = operatorValue;
    _textfieldName = textfieldName;
    _textfieldValue = textfieldValue;
    _okOnClick = okOnClick;
    _searchLabel = searchLabel;
    _bodyContent = bodyContent;
    _renderBodyContentInLine = renderBodyContentInLine;
    _outputSearchWrapper = outputSearchWrapper;

    // Empty labels fall back to bundle strings, so each select still gets an accessible label.
    if (StringUtil.isEmpty(selectLabel)) {
      _selectLabel = LocalizationUtil.getBundleString("search", "search.accessibility.attribute");
    }
    else {
      _selectLabel = selectLabel;
    }
    if (StringUtil.isEmpty(operatorLabel)) {
      _operatorLabel = LocalizationUtil.getBundleString("search", "search.accessibility.filter");
    }
    else {
      _operatorLabel = operatorLabel;
    }
  }

  @Override
  public void render(Writer w) throws IOException
  {
    // Every stored value is passed even when null, except bodyContent, which is set only when
    // non-empty.
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("page/searchBar.vm");

    template.setParameter("searchByOptions", _searchByOptions);
    template.setParameter("searchOpOptions", _searchOpOptions);
    template.setParameter("selectName", _selectName);
    template.setParameter("selectLabel", _selectLabel);
    template.setParameter("selectValue", _selectValue);
    template.setParameter("operatorName", _operatorName);
    template.setParameter("operatorLabel", _operatorLabel);
    template.setParameter("operatorValue", _operatorValue);
    template.setParameter("textfieldName", _textfieldName);
    template.setParameter("textfieldValue", _textfieldValue);
    template.setParameter("okOnClick", _okOnClick);
    template.setParameter("searchLabel", _searchLabel);

    if (StringUtil.notEmpty(_bodyContent))
    {
      template.setParameter("bodyContent", _bodyContent);
    }

    template.setParameter("renderBodyContentInLine", _renderBodyContentInLine);
    template.setParameter("outputSearchWrapper", _outputSearchWrapper);

    // push it out
    template.evaluate(w);
    
    // Script handling runs after evaluate, so in the fallback path the script tags land after the
    // search bar markup in the same writer.
    JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
    if(resourceIncludeUtil.isEnabled())
    {
      resourceIncludeUtil.addJsFile("/javascript/searchBar.js");
      // Example: operatorName op and textfieldName q give the snippet
      // toggleSearchOperator('op','q'); with the names inserted as given.
      resourceIncludeUtil.addOnLoadJsSnippet("toggleSearchOperator('" + _operatorName + "','" + _textfieldName + "');");
    }
    else
    {
      // Without the include utility, the script is loaded directly through its CDN URL. These
      // writes are the calls in render that can throw IOException.
      w.write("<script type=\"text/javascript\" src=\"" + CdnUtil.getCdnURL("/javascript/searchBar.js") + "\"></script>");
      w.write("<script type=\"text/javascript\">toggleSearchOperator('" + _operatorName + "','" + _textfieldName + "');</script>");
    }
  }
  
  private final List<SearchOption> _searchByOptions;
  private final List<SearchOption> _searchOpOptions;
  private final String _selectName;
  private final String _selectLabel;
  private final String _selectValue;
  private final String _operatorName;
  private final String _operatorLabel;
  private final String _operatorValue;
  private final String _textfieldName;
  private final String _textfieldValue;
  private final String _okOnClick;
  private final String _searchLabel;
  private final String _bodyContent;
  private final boolean _renderBodyContentInLine;
  private final boolean _outputSearchWrapper;
}
