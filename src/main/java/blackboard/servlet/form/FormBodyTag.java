package blackboard.servlet.form;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.datacollection.DataCollectionComponentRendererDelegate;
import blackboard.servlet.renderer.ngui.datacollection.DataCollectionRenderer;
import blackboard.servlet.renderer.ngui.datacollection.StepGroupRenderer;
import blackboard.servlet.renderer.ngui.datacollection.StepRenderer;
import blackboard.servlet.renderer.ngui.datacollection.SubmitStepRenderer;
import blackboard.util.StringUtil;
import blackboard.xml.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * TagExtension for the Form bodytag.
 */
public class FormBodyTag
  extends TagSupport
  implements DataCollectionComponentRendererDelegate
{
  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////
  // Constants and Variables
  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////
  private static final long serialVersionUID = -6387934771728153780L;

  public static final String VIEW = "view";
  public static final String EDIT = "edit";
  public static final String PREVIEW = "preview";
  public static final String NO_DEFAULT = "no_default";
  public static final String SELECTION_ATTRIBUTE = "selection.display";

  /**
   * Format type.
   */
  private String _type;
  
  private String _hideLabel; 
  
  private boolean _showSelectionBoxes; 
  

  /**
   * Name of the form.
   */
  private String _name;

  /**
   * The formbody to be rendered on this page.
   */
  private transient FormBody _theBody;

  /** The step renderers to be rendered on the page. **/
  private List<StepRenderer> _stepRenderers;

  /** The step group renderers to be rendered on the page **/
  private List<StepGroupRenderer> _stepGroupRenderers;

  /** The submit step renderer to be rendered on the page **/
  protected transient SubmitStepRenderer _submitStepRenderer;



  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////

  public FormBodyTag()
  {
  }


  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////
  // Getters and Setters
  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////

  /**
   * Sets the format type.
   */
  public void setFormType(String value)
  {
    _type = value;
  }

  /**
   * Returns the format type.
   */
  public String getFormType()
  {
    return(_type);
  }

  /**
   * Returns the name of the form.
   */
  public String getName()
  {
    return(_name);
  }

  /**
   * Sets the name of the form
   * @param name The target name
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Set (via tag attribute) whether to hide labels.
   * 
   * @param val "true" to hide labels, otherwise they are shown.
   */
  public void setHideStepLabel(String val)
  {
    _hideLabel = val; 
  }
  
  public void setShowSelectionBoxes(String val)
  {
    _showSelectionBoxes = Boolean.valueOf(val); 
  }
  
  /**
   * Return the hide label attribute as a boolean. Unspecified or null return false.
   *   
   * @return boolean
   */
  public boolean getHideStepLabelAsBoolean()
  {
    if(StringUtil.isEmpty(_hideLabel))
    {
      return false; 
    }
    return Boolean.valueOf(_hideLabel).booleanValue(); 
  }

  /**
   * Returns the formbody.
   */
  public FormBody getFormBody()
  {
    return(_theBody);
  }

  /**
   * Sets the formbody.
   */
  public void setFormBody(FormBody body)
  {
    _theBody = body;
  }

  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////
  // Events
  ////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////

  /**
   * Add a step renderer to be rendered on the page.
   * @param renderer The step renderer.
   */
  @Override
  public void addStepRenderer(StepRenderer renderer)
  {
    if (_stepRenderers == null)
      _stepRenderers = new ArrayList<StepRenderer>();
    _stepRenderers.add(renderer);
  }
  /**
   * Add a step group renderer to be rendered on the page.
   * @param renderer The step group renderer.
   */
  @Override
  public void addStepGroupRenderer(StepGroupRenderer renderer)
  {
    if (_stepGroupRenderers  == null)
      _stepGroupRenderers = new ArrayList<StepGroupRenderer>();
    _stepGroupRenderers.add(renderer);
  }

  /**
   * Set the submit step renderer to be rendered on the page.
   * @param renderer The submit step renderer.
   */
  @Override
  public void setSubmitStepRenderer(SubmitStepRenderer renderer)
  {
    _submitStepRenderer = renderer;
  }

  @Override
  public void setIsRequired()
  {
    // do nothing
  }

  /**
   * Renders the form body and, if needed, the data collection it registered.
   */
  @Override
  public int doStartTag()
    throws JspTagException
  {
    _theBody.setHideStepLabels(XmlUtil.parseBoolean(_hideLabel));
    _theBody.setName(getName());

    if (_type != null)
    {
      _theBody.setFormType(FormBody.FormType.getInstance(getFormType()));
    }

    try
    {
      JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/listmgmt.js");
      JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/date_utils.js");
      NguiTagsHolder.createAndSetThreadInstance(this, pageContext);
      if(_showSelectionBoxes)
      {
         pageContext.setAttribute(SELECTION_ATTRIBUTE, Boolean.valueOf(true));  
      }
      _theBody.render(pageContext);
      if (NguiTagsHolder.getThreadInstance().isDataCollectionRenderingNeeded())
             renderFormBodyTagDataCollection();
      if(_showSelectionBoxes)
      {
         pageContext.removeAttribute(SELECTION_ATTRIBUTE);  
      }
      return SKIP_BODY;

    }
    catch(Exception exc)
    {
      throw new JspTagException("failure occurred doStartTag", exc);
    }
    finally
    {
      NguiTagsHolder.releaseThreadInstance();
    }
  }

  private void renderFormBodyTagDataCollection()
  {
    // add a default group to wrap any step renderers that weren't
    // inside of a step group renderer
    if ((_stepGroupRenderers == null) && (_stepRenderers != null))
    {
      for (StepRenderer r : _stepRenderers)
      {
        r.setHideNumber("true");
      }
      StepGroupRenderer defaultGroup = new StepGroupRenderer("", true, _stepRenderers);
      addStepGroupRenderer(defaultGroup);
    }

    // Render the data collection with all the sub components (steps, step groups and submit step)
    final DataCollectionRenderer renderer = new DataCollectionRenderer(_stepGroupRenderers, _submitStepRenderer, "",
        false, null);
    renderer.render(pageContext.getOut());

    // And make sure we clean up all the data collection bits
    _stepRenderers = null;
    _stepGroupRenderers = null;
  }

}
