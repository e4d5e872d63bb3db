package blackboard.servlet.tags.ngui.module;

import blackboard.servlet.renderer.ngui.module.ModuleColumnRenderer;
import blackboard.servlet.renderer.ngui.module.ModuleRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * One column of a module layout. It collects its module renderers and hands them to the enclosing
 * ModuleLayoutTag when it ends.
 */
public class ModuleColumnTag extends BodyTagSupport
{
  private List<ModuleRenderer> _moduleRenderers;
  
  public int doStartTag()
  {
    // Created fresh at start so nested ModuleTags can register. Calling addModuleRenderer outside
    // start/end would hit null after reset.
    _moduleRenderers = new ArrayList<ModuleRenderer>();
    
    //Determine if this is a flushable layout
    ModuleLayoutTag parent = (ModuleLayoutTag) findAncestorWithClass(this, ModuleLayoutTag.class);
    
    if (parent == null)
    {
      throw new IllegalArgumentException("Module column must be inside a module layout!");
    }
    
    if (parent.getIsFlushable())
    {
      //If so, render the beginning of the column now and write the body straight through
      ModuleColumnRenderer renderer = new ModuleColumnRenderer(null);
      // The index is taken from the parent's counter, so columns are numbered in page order as
      // they open.
      renderer.setIndex(parent.getNextColumnIndex());
      renderer.setNumColumns(parent.getNumberOfColumns());
      renderer.renderStart(pageContext.getOut());
      
      return EVAL_BODY_INCLUDE;
    }
    else
    {
      //If not flushable, buffer the body; nested modules still register themselves
      return EVAL_BODY_BUFFERED;
    }
  }
  
  public int doEndTag()
  {
    //Get a reference to the parent ModuleLayoutTag so we can add this column when we're done with it
    ModuleLayoutTag parent = (ModuleLayoutTag) findAncestorWithClass(this, ModuleLayoutTag.class);
    
    if (parent == null)
    {
      throw new IllegalArgumentException("Module column must be inside a module layout!");
    }
    
    // The column registers itself at end, after its body has filled the renderer list. Because of
    // that, the parent's column order follows closing order.
    ModuleColumnRenderer renderer = new ModuleColumnRenderer(_moduleRenderers);
    parent.addColumnRenderer(renderer);
     
    if (parent.getIsFlushable())
    {
      //If this is a flushable layout, close out this column now
      renderer.renderEnd(pageContext.getOut());
    }
    
    // Clears the module list so a reused handler does not keep the previous column's modules.
    reset();
    
    //Evaluate the rest of the page
    return EVAL_PAGE;
  }
  
  private void reset()
  {
    _moduleRenderers = null;
  }
  
  /**
   * Called by any ModuleTag's in this column in order to register themselves
   */
  public void addModuleRenderer(ModuleRenderer renderer)
  {
    _moduleRenderers.add(renderer);
  }
  
}
