package blackboard.servlet.tags.grid;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.datacollection.DataCollectionComponentRendererDelegate;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.StepTag;
import blackboard.util.StringUtil;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The view grid tag element. This element acts as a container to store all
 * grid related elements used to store Grid elements. This is also the starting
 * point for any servlet resources that are not related to <form> or any other
 * BBcomponent tags that may use the grid table tag.
 */
public class GridControlTag extends TagSupport 
{
	private static final long serialVersionUID = 3800510139719423256L;

	/**
	 * The gridTable object wrapped by this tag.
	 */
	private transient GridView _gridView;

    protected DataElementTag _dataTag;
	//
	// *********************************************************************
	// Property Declaration
	// *********************************************************************
	//
	
	/**
	 * The Grid template table row(s).
	 * 
	 * @jsp.attribute required="true"
	 * @jsp.attribute description="The Grid template table row(s)."
	 */
	String _rowLabel;

	/**
	 * The Grid template table view(s).
	 * 
	 * @jsp.attribute required="true"
	 * @jsp.attribute description="The Grid template table view(s)."
	 */
	String _columnLabel;

    /**
     * Custom JavaScript.
     * 
     * @jsp.attribute required="false"
     * @jsp.attribute description="Path to custom JavaScript"
     */
    String _customScript;

	/**
	 * Boolean flag that determines if the tag defaults to view mode or not.
	 * 
	 * @jsp.attribute required="false"
	 * @jsp.attribute description="If true, the questions are in view mode; otherwise, in edit mode."
	 */
	boolean _bIsReadOnly = false;

	/**
	 * Flag indicating that the content editor will uses safe edit mode
	 * 
	 * @jsp.attribute required="false"
	 * @jsp.attribute description="If true, the content editor is safe edit mode enabled."
	 */
	private boolean _isSafeEditMode = false;
    
    /**
    *Boolean that determines whether the default includes should be supressed or not.
    *
    *@jsp.attribute required="false"
    *@jsp.attribute description="If true, the default includes are supressed."
    */
    boolean _supressDefaultIncludes = false;

	public GridControlTag() 
	{
	}

	public void setCustomScript(String val)
	{
	    _customScript = val;
	}

	public void setRowLabel(String val) 
    {
		_rowLabel = val;
	}

	public void setColumnLabel(String val) 
    {
		_columnLabel = val;
	}

	public void setIsReadOnly(boolean val)
	{
		_bIsReadOnly = val;
	}

	/**
	 * Flag to indicate that the content editor will use safe edit mode.
	 * 
	 * @param isSafeEditMode If true, the content editor will used safe edit mode.
	 */
	public void setIsSafeEditMode(boolean isSafeEditMode) 
    {
		_isSafeEditMode = isSafeEditMode;
	}

	/**
     * @param val True if the default includes should be supressed; false otherwise.
     */
    public void setSupressDefaultIncludes(boolean val)
    {
        _supressDefaultIncludes = val;
    }

    /**
	 * Set the grid view.
	 * 
	 * @param val The grid view
	 */
	public void setGridView(GridView val)
	{
		_gridView = val;
	}

	/**
	 * Get the grid view
	 * 
	 * @return GridView The grid view
	 */
	public GridView getGridView() 
    {
		return _gridView;
	}

    /**
     * Renders the header of the question.
     */
    protected void renderHeader(PageContext myPageContext)
        throws Exception
    {
        // A new DataElementTag is built by hand and parented to the current step so the grid
        // appears as one question inside the data collection layout; its start and end tags must
        // be paired through renderFooter.
        _dataTag = new DataElementTag();
        _dataTag.setPageContext(myPageContext);
        StepTag parentStep = NguiTagsHolder.getThreadInstance().getCurrentStepTag();
        _dataTag.setParent(parentStep);
        if ( StringUtil.notEmpty( _gridView.getTitle() ) )
        {
            _dataTag.setLabel( _gridView.getTitle() );
        }
        _dataTag.doStartTag();
    }

    /**
     * Renders the footer of the question.
     */
    protected void renderFooter()
        throws Exception
    {
        _dataTag.doEndTag();
    }

	public int doStartTag() 
        throws JspTagException 
    {
	    boolean holderRegistered = false;
	    try
	    {
	        // The grid stylesheet and script are skipped only when the page asked for it, so such
	        // a page must supply equivalents itself.
	        if (!_supressDefaultIncludes)
	        {
	        	JspResourceIncludeUtil.getThreadInstance().addCssFile("/ui/styles/grid.css");
	        	JspResourceIncludeUtil.getThreadInstance().addJsFile("/javascript/gridmgmt.js");
	        }

	        if (StringUtil.notEmpty(_customScript))
	        {
	            JspResourceIncludeUtil.getThreadInstance().addJsFile(_customScript);
	        }
	        
            // Computed once and reused after writing the HTML, so the header and footer decisions
            // match each other; the holder registered here is released in the finally block.
            boolean isGridControlTagUsedInDataCollectionTag = isGridControlTagUsedWithinDataCollectionTag();
            if (isGridControlTagUsedInDataCollectionTag)
            {
                //  register the current instance.
                NguiTagsHolder.createAndSetThreadInstance(this, this.pageContext);
                holderRegistered = true;
                //  Check for parent dataElement tag.
                if ( SimpleTagSupport.findAncestorWithClass(this, DataElementTag.class) == null )
                {
                    renderHeader(this.pageContext);                
                }
            }
	        
			StringBuilder html = new StringBuilder();

			//  set grid properties.
			if ( StringUtil.notEmpty(_rowLabel)) _gridView.setRowLabel(_rowLabel);
			if ( StringUtil.notEmpty(_columnLabel)) _gridView.setColumnLabel(_columnLabel);
			if ( _bIsReadOnly ) _gridView.setIsReadOnly(_bIsReadOnly);
			if ( _isSafeEditMode ) _gridView.setIsSafeEditMode(_isSafeEditMode);

			// Need Tiny MCE base url to generate script references
	        JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil.getThreadInstance();
	        // The spell check script path is relative to the TinyMCE base URL, so baseUrl is
	        // expected to end with a separator.
	        String baseUrl = TinyMceServiceFactory.getInstance().getBaseUrl();
	        resourceIncludeUtil.addJsFile("/javascript/dwr/engine.js");
	        resourceIncludeUtil.addJsFile("/javascript/prototype.js");
	        resourceIncludeUtil.addJsFile("/javascript/scriptaculous/version_pinned_scriptaculous.js");
	        resourceIncludeUtil.addJsFile("dwr_open/interface/TinyMceDWRFacade.js");
	        resourceIncludeUtil.addJsFile("/javascript/ngui/lightbox.js");
	        resourceIncludeUtil.addJsFile(baseUrl + "javascript/vtbeSpell.js");
            
			// _gridView must have been set before this tag runs; a null view ends in a
			// JspTagException from the catch below.
			html.append( _gridView.getHtml() );
			pageContext.getOut().write(html.toString());

            if ( isGridControlTagUsedInDataCollectionTag )
            {
                if ( SimpleTagSupport.findAncestorWithClass(this, DataElementTag.class) == null )
                {
                    renderFooter();
                }
            }
	    }
	    catch (Exception exc)
	    {
	        throw new JspTagException("failure occurred doStartTag", exc);
	    }
	    finally
	    {
	        if (holderRegistered)
	        {
	            //  release the current instance.
	            NguiTagsHolder.releaseThreadInstance();
	        }
	        // Tag instances can be pooled and reused by the container, so all state is cleared
	        // after each use, including on failure; setters must run again before the next
	        // doStartTag.
	        reset();
	    }
	    // The grid is rendered entirely from the GridView, so any tag body is ignored.
	    return SKIP_BODY;
	}
	
	/**
	 * Reset all member variables
	 */
	private void reset()
	{
	    _gridView = null;
	    _dataTag = null;
	    _rowLabel = null;
	    _columnLabel = null;
	    _customScript = null;
	    _bIsReadOnly = false;
	    _isSafeEditMode = false;
	    _supressDefaultIncludes = false;	    
	}

	
	/**
     * Return whether the GridControl is being to rendered from the
     * DataCollectionComponent Renderer(new UI),
     * 
     * @return True if rendering in DataCollection view, else false
     */
    private boolean isGridControlTagUsedWithinDataCollectionTag()
    {
        // The final false is passed through as is; the result only signals whether a
        // DataCollectionComponentRendererDelegate was found for this tag.
        DataCollectionComponentRendererDelegate delegate = RendererDelegateHelper
                .findRendererDelegate(this, DataCollectionComponentRendererDelegate.class,
                        false);
        return delegate != null;
    }
}
