package blackboard.servlet.tags.ngui.picker;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.JsResource;
import blackboard.platform.security.ValidationUtility;
import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.picker.ColorPickerRenderer;
import blackboard.servlet.tags.ngui.datacollection.fields.BaseFormElementTag;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;

/**
 * Tag for a color Picker
 */
public class ColorPickerTag extends BaseFormElementTag {

	private static final String COLOR_PICKER_ALREADY_RENDERED = "colorPicker.alreadyRendered";
	/**
	 * Matches a three-digit hex shorthand such as #3AF, capturing each digit separately for
	 * expansion.
	 */
	private static final Pattern HEX_SHORTCUT = Pattern
			.compile("#([0-9a-fA-F]){1}([0-9a-fA-F]){1}([0-9a-fA-F]){1}");

	/**
	 * Compared against the normalised initial color, so it only matches when the value is this
	 * exact string.
	 */
	private static final String TRANSPARENT = "#transparent";
	/**
	 * The name
	 */
	private String _name = "";
	/**
	 * The title
	 */
	private String _title = "";
/**
 * The initial color
 */
	private String _initialColor = "#000000";
	/**
	 * The preview container id, if specified
	 */
	private String _previewContainerId = null;
	/**
	 * The background preview container id, if specified
	 */
	private String _previewBackgroundContainerId = null;
	/**
	 * True if transparent is allowed.
	 */
	private boolean _allowTransparent = false;
	
	/**
	 * @param name
	 *            the _name attribute to set
	 */
	public void setName(String name)
	{
		this._name = name;
	}

	/**
	 * @param title
	 *            the _title attribute to set
	 */
	public void setTitle(String title)
	{
		this._title = title;
	}

	/**
	 * @param initialColor
	 *            the _initialColor attribute to set
	 */
	public void setInitialColor(String initialColor)
	{
		// Blank values keep the default color
		if (initialColor != null && initialColor.trim().length() > 0)
		{
			this._initialColor = initialColor;
		}
		
	}
	
	/**
	 * @param previewContainerId
	 *            the _previewContainerId attribute to set
	 */
	public void setPreviewContainerId(String previewContainerId)
	{
		this._previewContainerId = previewContainerId;
	}

	/**
	 * @param previewBackgroundContainerId
	 *            the _previewBackgroundContainerId attribute to set
	 */
	public void setPreviewBackgroundContainerId(
			String previewBackgroundContainerId)
	{
		this._previewBackgroundContainerId = previewBackgroundContainerId;
	}

	/**
	 * Sets the allow transparent flag
	 * @param allowTransparent the flag to set
	 */
	public void setAllowTransparent(boolean allowTransparent)
	{
		_allowTransparent = allowTransparent;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil
				.getThreadInstance();
		// When the widget is not rendered the body is skipped and the parent check is not done.
		if (!resourceIncludeUtil.renderWidget()) {
			return SKIP_BODY;
		}
		checkParentTag(this);
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		/*
		 * Include properly scoped resources
		 */
		JspResourceIncludeUtil resourceIncludeUtil = JspResourceIncludeUtil
				.getThreadInstance();
		if (!resourceIncludeUtil.renderWidget()) {
			return endTag();
		}

		// Normalises and validates the initial color before it is embedded in the onload script,
		// so a bad value fails before any output.
		checkColorAttributes();

		BbResourceBundle tagsBundle = BundleManagerFactory.getInstance()
				.getBundle("ng_tags");

		resourceIncludeUtil.addJsFile("/javascript/ngui/widget.js");
		
		// The transparent message is only sent to the client when it can be shown.
		if(_allowTransparent)
		{
			// Only needed when transparent is allowed
			resourceIncludeUtil.addJsBundleMessage(tagsBundle, "colorpicker.color.transparent");
		}
		
		resourceIncludeUtil
				.addOnLoadJsSnippet("new widget.ColorPicker('"
						+ _name
						+ "','"
						+ _initialColor
						+ "','"
						+ JsResource.encodeHTML(tagsBundle
								.getString("colorpicker.validate.msg"))
						+ "',"
						+ (StringUtil.notEmpty(_previewContainerId) ? "'"
								+ _previewContainerId + "',"
								: "'',")
						+ (StringUtil.notEmpty(_previewBackgroundContainerId) ? "'"
								+ _previewBackgroundContainerId + "',"
								: "'',") + _allowTransparent +
						");");

		// Enforce that an attribute of the page is set on the first use of the
		// tag (to ensure that a single render happens)
		Boolean alreadyRendered = (Boolean) pageContext
				.getAttribute(COLOR_PICKER_ALREADY_RENDERED);

		// Only the first picker on a page renders its shared markup; later ones pass false, using
		// a page attribute as the flag.
		try {
			// create the renderer
			ColorPickerRenderer pickerRenderer = new ColorPickerRenderer(_name,
					_displayOnly, getRenderedHelpTextString(),
					getDataElementLabel(),
					StringUtil.isEmpty(_initialColor) ? "#000000"
							: _initialColor,
					null == alreadyRendered ? true : !alreadyRendered,
					_title);

			pickerRenderer.render(pageContext.getOut());

			// set that we've been rendered once
			pageContext.setAttribute(COLOR_PICKER_ALREADY_RENDERED, true);
		} catch (IOException io) {
			throw new JspException("ColorPickerTag cannot be rendered", io);
		}

		return endTag();
	}

	private void checkColorAttributes() throws IllegalArgumentException
  {
	  // This block of code fixes a short form color to a long form color, a la #34F to #3344FF.
  	if(StringUtil.notEmpty(_initialColor))
  	{
  		// If the color does not start with a hash, it needs to be added to
  		// the hex number or the isValidColor() will return false.
  		if(!_initialColor.startsWith("#"))
      {
        // A leading hash is added so validation and shorthand expansion see the same form, for
        // example 34F becomes #34F.
        _initialColor = ("#" + _initialColor);
      }
  	  
    	// Only four-character values, a hash plus three digits, can be shorthand.
    	if (_initialColor.length() == 4)
      {
    	  Matcher fitHex = HEX_SHORTCUT.matcher(_initialColor);
    	  if(fitHex.matches())
    	  {
            String one = fitHex.group(1);
            String two = fitHex.group(2);
            String three = fitHex.group(3);
        	  // Each digit is doubled, so #34F becomes #3344FF.
        	  _initialColor = "#" + one + one + two + two + three + three;
    	  }
    	}
    }

  	    	    	  
    // Transparent is accepted only when allowed; any other value must pass the color validator.
    if ((null == _initialColor) || 
        ((StringUtil.isEqual(_initialColor, TRANSPARENT)) && (!_allowTransparent)) ||
        ((!StringUtil.isEqual(_initialColor, TRANSPARENT)) && (!ValidationUtility.isValidColor(_initialColor))))
    {
      throw new IllegalArgumentException(
          "Initial color attribute for color picker tag must have 6 alphanumeric characters and optionally begin with a hash sign '#', and cannot be #XXXXXX (transparent) when allowTransparent is not set to true.");
    }
  }

	/* (non-Javadoc)
	 * @see blackboard.servlet.tags.ngui.datacollection.fields.BaseFormElementTag#endTag()
	 */
	@Override
	protected int endTag()
	{
	  // Restores the defaults, including #000000 for the color, so a pooled instance starts clean.
	  _name = "";
    _title = "";
    _initialColor = "#000000";
    _previewContainerId = null;
    _previewBackgroundContainerId = null;
    _allowTransparent = false;

    return super.endTag();
	}
}
