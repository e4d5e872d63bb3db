/*
 * Builds the action control bar from lists of prepared HTML fragments, or wraps a prebuilt legacy
 * body. The full constructor feeds render, which passes only the non-empty lists to the bar
 * template. The legacy constructor feeds renderLegacyBar. hasFullActionBar reports whether the
 * full bar has content or must show anyway.
 */
package blackboard.servlet.renderer.ngui.actioncontrol;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A renderer class which builds the html block for the whole action control bar. Composed from individual blocks.
 */
public class ActionControlBarRenderer extends BaseRenderer
{
  public ActionControlBarRenderer(List<String> primaryContentMenu, List<String> secondaryContentMenu, List<String> panelButtonHtmlList, 
      List<String> panelHtmlList, List<String> simpleComponentHtmlList, List<String> frontSimpleComponentHtmlList, String id, boolean showWhenEmpty)
  {
    // Only the primary and secondary menus are normalized to empty lists; the other lists may stay
    // null, and render and hasFullActionBar check each for null.
    if(primaryContentMenu == null)
    {
      primaryContentMenu = new ArrayList<String>();
    }
    _primaryContentMenu = primaryContentMenu;

    if(secondaryContentMenu == null)
    {
      secondaryContentMenu = new ArrayList<String>();
    }
    _secondaryContentMenu = secondaryContentMenu;

    _panelButtonHtmlList = panelButtonHtmlList;
    _panelHtmlList = panelHtmlList;
    _simpleComponentHtmlList = simpleComponentHtmlList;
    _frontSimpleComponentHtmlList = frontSimpleComponentHtmlList;
    _id = id;
    _showWhenEmpty = showWhenEmpty;
  }
  
  /**
   * Legacy form: only the body is set, with null becoming an empty string; every list and the id
   * stay null and showWhenEmpty is false, so hasFullActionBar returns false for such an instance.
   */
  public ActionControlBarRenderer(String legacyActionControlBarBody)
  {
    _legacyActionControlBarBody = null == legacyActionControlBarBody ? "" : legacyActionControlBarBody;
    _showWhenEmpty = false;
  }

  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/actionControlBar.vm");

    // Each list is set only when non-empty, so the template sees a missing parameter rather than
    // an empty list.
    if(_primaryContentMenu != null && _primaryContentMenu.size() > 0)
    {
      template.setParameter("primaryContentMenu", this._primaryContentMenu);
    }

    if(_secondaryContentMenu != null && _secondaryContentMenu.size() > 0)
    {
      template.setParameter("secondaryContentMenu", this._secondaryContentMenu);
    }

    if(_panelButtonHtmlList != null && _panelButtonHtmlList.size() > 0)
    {
      template.setParameter("panelButtonHtmlList", _panelButtonHtmlList);
    }

    if(_panelHtmlList != null && _panelHtmlList.size() > 0)
    {
      template.setParameter("panelHtmlList", _panelHtmlList);
    }

    if(_simpleComponentHtmlList != null && _simpleComponentHtmlList.size() > 0)
    {
      template.setParameter("simpleComponentHtmlList", _simpleComponentHtmlList);
    }

    if(_frontSimpleComponentHtmlList != null && _frontSimpleComponentHtmlList.size() > 0)
    {
      template.setParameter("frontSimpleComponentHtmlList", _frontSimpleComponentHtmlList);
    }

    template.setParameter("id", _id);
    template.setParameter("showWhenEmpty", _showWhenEmpty);

    // Defaults to actionBar unless setCssClass was called before render.
    template.setParameter("cssClass", _cssClass);

    template.evaluate(w);
  }
  
  public void renderLegacyBar(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/actionmenu/legacyActionControlBar.vm");
    // For an instance made by the full constructor the body is null.
    template.setParameter("body", _legacyActionControlBarBody);    
    template.evaluate(w);
  }

  public boolean hasFullActionBar()
  {
    // panelHtmlList and frontSimpleComponentHtmlList are not counted: a bar holding only panel
    // HTML, with showWhenEmpty false, returns false.
    return _showWhenEmpty ||
      (_panelButtonHtmlList != null && _panelButtonHtmlList.size() > 0 ) ||
      (_primaryContentMenu != null && _primaryContentMenu.size() > 0) ||
      (_simpleComponentHtmlList != null && _simpleComponentHtmlList.size() > 0) ||
      (_secondaryContentMenu != null && _secondaryContentMenu.size() > 0);
  }

  public String getCssClass()
  {
    return _cssClass;
  }

  public void setCssClass(String cssClass)
  {
    _cssClass = cssClass;
  }
  
  private List<String> _primaryContentMenu;
  private List<String> _secondaryContentMenu;
  private List<String> _panelButtonHtmlList;
  private List<String> _panelHtmlList;
  private List<String> _simpleComponentHtmlList;
  private List<String> _frontSimpleComponentHtmlList;
  private String _id;
  private final boolean _showWhenEmpty;
  private String _cssClass = "actionBar";
  
  /**
   *  Body of the legacy action bar.
   */
  private String _legacyActionControlBarBody;
}
