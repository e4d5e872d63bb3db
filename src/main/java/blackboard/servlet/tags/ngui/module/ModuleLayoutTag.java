package blackboard.servlet.tags.ngui.module;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.servlet.JspResourceHelper;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.module.ModuleColumnRenderer;
import blackboard.servlet.renderer.ngui.module.ModuleLayoutRenderer;
import blackboard.servlet.renderer.ngui.module.ModuleRenderer;
import blackboard.servlet.tags.ngui.BasePageTag;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Lays out module columns and optionally sets up drag-drop reordering and collapse/expand
 * controls. When the parent page tag allows flushing, columns stream their HTML as they are
 * evaluated. Otherwise all HTML is built here at the end.
 */
public class ModuleLayoutTag extends BodyTagSupport
{
  private static final String DRAG_DROP_CSS_CLASS = "reorderableModule";
  private static final String DRAG_DROP_INIT_JS_TEMPLATE = "new dragdrop.ModuleReordering({0}, '{1}', {2}, '{3}', '{4}', '{5}', '{6}', {7}, '{8}');";
  private static final String DISPLAY_CONTROLS_INIT_JS_TEMPLATE = "new portalmodule.DisplayController('{0}', '{1}', '{2}', '{3}');";
  
  private boolean _reorderable;
  private String _reorderType;
  private String _reorderingUrl;
  private String _displayControllerUrl;
  private String _contextParameters;
  private int _numColumns;
  
  private List<ModuleColumnRenderer> _columnRenderers;
  private boolean _flushable = false;
  private int _columnIndexCount = 0;
  
  public int doStartTag()
  {
    // Reordering needs a reorderType label for its messages, so this fails before anything
    // renders.
    if (_reorderable && StringUtil.isEmpty(_reorderType))
    {
      throw new IllegalArgumentException("Must specify a label for the type of item being reordered (reorderType).");
    }

    //Determine if we can stream this HTML rendering
    BasePageTag bpt = BasePageTag.getParentPageTag(this);
    if (bpt != null)
    {
      if (bpt.isFlushingEnabled())
      {
        _flushable = true;
      }
    }
    
    // Must exist before the body runs, because child columns call addColumnRenderer during
    // evaluation.
    _columnRenderers = new ArrayList<ModuleColumnRenderer>();
    
    if (_flushable)
    {
      //If this can be flushed, write the body straight through since we'll render parts as it comes in
      return EVAL_BODY_INCLUDE;
    }
    else
    {
      //When not flushable, buffer the body and render everything at the end
      return EVAL_BODY_BUFFERED;
    }
  }
  
  public int doEndTag() throws JspException
  {
    try
    {
      // At least one ModuleColumnTag child is required. This throws an unchecked exception rather
      // than a JspException.
      if (_columnRenderers.size() == 0)
      {
        throw new IllegalArgumentException("There must be at least one column in the module layout");
      }

      // make sure there are some modules
      boolean hasModules = false;
      for (ModuleColumnRenderer renderer : _columnRenderers)
      {
        List<ModuleRenderer> moduleRenderers = renderer.getModuleRenderers();
        if (moduleRenderers.size() > 0)
        {
          hasModules = true;
          break;
        }
      }

      // With no modules in any column, the layout closing markup and scripts are skipped entirely.
      // In flushable mode the column HTML may already have been written.
      if (hasModules)
      {
        List<String> columnsHtml = new ArrayList<String>();
        List<Map<String, String>> moduleIdToNameMaps = new ArrayList<Map<String, String>>();
        Set<String> pinnedModules = new HashSet<String>();
        
        //If we're reorderable, get a list of the ids of all modules per column so we can initialize the draggable containers
        int i = 0;
        StringBuilder columnIds = new StringBuilder("[");
        int numColumns = _columnRenderers.size();
        
        for (ModuleColumnRenderer renderer : _columnRenderers)
        {
          if (_reorderable)
          {
            // Builds a JS array literal of the column ids. For example, three columns give
            // ['column0','column1','column2'].
            if (i > 0) columnIds.append(",");
            columnIds.append("\'column");
            columnIds.append(i);
            columnIds.append("\'");
            
            Map<String, String> moduleIdToNameMap = new LinkedHashMap<String, String>();
            moduleIdToNameMaps.add(moduleIdToNameMap);
            
            List<ModuleRenderer> moduleRenderers = renderer.getModuleRenderers();
            for (ModuleRenderer moduleRenderer : moduleRenderers)
            {
              // LinkedHashMap keeps the modules in page order. A duplicate module id keeps its
              // first position but the last title.
              moduleIdToNameMap.put(moduleRenderer.getId(), moduleRenderer.getTitle());
              if (!moduleRenderer.isReorderable())
                pinnedModules.add(moduleRenderer.getId());
            }
          }
          
          // In buffered mode the index is assigned here. In flushable mode it was already assigned
          // at column start, and this sequence should match it.
          renderer.setIndex(i++);
          renderer.setNumColumns(numColumns);
          
          if (!_flushable)
          {
            columnsHtml.add(renderer.render());
          }
        }
        
        columnIds.append("]");

        BbResourceBundle ngTagsBundle = BundleManagerFactory.getInstance().getBundle("ng_tags");
        JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
        
        if (StringUtil.notEmpty(_displayControllerUrl))
        {
          // add collapse/expand functionality
          resourceIncludeUtil.addJsFile("/javascript/cookie.js");
          resourceIncludeUtil.addJsFile("/javascript/ngui/portalmodule.js");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "portal.module.collapse");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "portal.module.expand");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "portal.module.close.confirm");
          // Empty strings and null count as absent for the display controller, so the
          // collapse/expand scripts load only when a URL is given.
          resourceIncludeUtil.addOnLoadJsSnippet(DISPLAY_CONTROLS_INIT_JS_TEMPLATE, new String[] {"portlet", "moduleReorderControls", _displayControllerUrl, _contextParameters});
        }

        if (_reorderable)
        {
          //Add scriptaculous and the draggable library js files to the include file
          resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
          resourceIncludeUtil.addJsFile("/javascript/ngui/dragdrop.js");
          resourceIncludeUtil.addJsFile("/javascript/cookie.js");

          //Add the js snippet that will create the initialize the drag-drop behavior
          resourceIncludeUtil.addOnLoadJsSnippet(DRAG_DROP_INIT_JS_TEMPLATE,
              new String[]{columnIds.toString(), "moduleReorderControls", "true", "div", "dragHandle", _reorderingUrl, _contextParameters, String.valueOf(System.currentTimeMillis()), DRAG_DROP_CSS_CLASS});

          // add localized js messages for drag drop, plus a few for accessibility messages
          JspResourceHelper.addDragDropMessages(resourceIncludeUtil, ngTagsBundle);
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dragdrop.accessible.error.pinned");
          resourceIncludeUtil.addJsBundleMessage(ngTagsBundle, "dragdrop.accessible.pinned.postfix");
        }
        // In flushable mode the columns were already written, so only the closing markup is
        // rendered. Otherwise the buffered column HTML is rendered whole.
        if (_flushable)
        {
          //Since the content has already flushed, signal the module layout renderer to print the rest of it now.
          ModuleLayoutRenderer renderer = new ModuleLayoutRenderer(null, _reorderable, _reorderType, moduleIdToNameMaps, pinnedModules);
          renderer.renderEnd(pageContext.getOut());
        }
        else
        {
          //Print out all the content in the columns since we didn't flush them earlier
          ModuleLayoutRenderer renderer = new ModuleLayoutRenderer(columnsHtml, _reorderable, _reorderType, moduleIdToNameMaps, pinnedModules);
          renderer.render(pageContext.getOut());
        }
      }

      // Not reached when an exception is thrown, so state is only cleared after a successful end.
      reset();
      
      //Evaluate the rest of the page
      return EVAL_PAGE;
    }
    catch (IOException e)
    {
      throw new JspException(e);
    }
  }
  
  /**
   * Cleans out any internal variables
   */
  private void reset()
  {
    _reorderable = false;
    _reorderType = null;
    _reorderingUrl = null;
    _displayControllerUrl = null;
    _contextParameters = null;
    _columnRenderers = null;
    _flushable = false;
    _columnIndexCount = 0;
    _numColumns = 0;
  }
  
  /**
   * Used by ModuleColumn tags to register themselves with this tag.
   */
  public void addColumnRenderer(ModuleColumnRenderer renderer)
  {
    _columnRenderers.add(renderer);
  }
  
  public void setReorderable(String reorderable)
  {
    _reorderable = Boolean.parseBoolean(reorderable);
  }
  
  public void setReorderType(String reorderType)
  {
    _reorderType = reorderType;
  }
  
  public boolean getIsReorderable()
  {
    return _reorderable;
  }
  
  public boolean getIsFlushable()
  {
    return _flushable;
  }
  
  /**
   * Returns the next index for children columns
   */
  public int getNextColumnIndex()
  {
    // Post-increment: the first column gets 0. The counter returns to 0 on reset.
    return _columnIndexCount++;
  }
  
  public void setNumColumns(String numColumns)
  {
    _numColumns = Integer.parseInt(numColumns);
  }
  
  public int getNumberOfColumns()
  {
    return _numColumns;
  }

  public void setReorderingUrl(String reorderingUrl)
  {
    _reorderingUrl = reorderingUrl;
  }

  public void setDisplayControllerUrl(String displayControllerUrl)
  {
    _displayControllerUrl = displayControllerUrl;
  }

  public void setContextParameters(String contextParameters)
  {
    _contextParameters = contextParameters;
  }
}
