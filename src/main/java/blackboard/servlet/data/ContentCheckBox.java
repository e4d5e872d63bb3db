/*
 * Holds what a page needs to render one content checkbox, including script-ready encodings of its
 * name and reference label. Every constructor funnels into setContentCheckBox, which formats the
 * label, derives the encoded fields and the default element id, and marks the object as a
 * checkbox. The shorter constructors fill in the missing arguments: not disabled, included in
 * select-all, and commonCartridgeCompatible false. After construction only the checked, checkbox,
 * value, element id and commonCartridgeCompatible values can change, so the encoded name stays
 * tied to the original name.
 */
package blackboard.servlet.data;

import blackboard.platform.intl.JsResource;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;

public class ContentCheckBox {
	
	private String _name;
	private String _label;
	private String _onClick;
	private boolean _isChecked;
	/**
	 * JsResource encoding of the name, computed once in setContentCheckBox.
	 */
	private String _jsEncodedName;
	/**
	 * The refLabel argument with tags stripped by TextFormat and then JsResource-encoded; the raw
	 * refLabel is not kept.
	 */
	private String _jsEncodedRefLabel;
	private boolean _useSpacer;
	private String _additionalDescription;
	private boolean _isDisabled;
	private boolean _includeInSelectAll;
	private boolean _commonCartridgeCompatible;
	/**
	 * Defaults to the name plus _id, for example name item1 gives item1_id; setElementId replaces
	 * it.
	 */
	private String _elementId;
	private String _value;
	/**
	 * Starts true for every constructed instance; setIsCheckbox is the only way to change it.
	 */
	private boolean _isCheckbox;
	
	public ContentCheckBox(String name, String label, String onClick, boolean isChecked, 
			String refLabel, boolean useSpacer, String additionalInformation, 
			boolean isDisabled, boolean includeInSelectAll, boolean commonCartridgeCompatible)
	{
		setContentCheckBox(name, label, onClick, isChecked, refLabel, useSpacer, additionalInformation,
				isDisabled, includeInSelectAll, commonCartridgeCompatible);	
	}
	
	/**
	 * Same as the full constructor with isDisabled false, includeInSelectAll true and
	 * commonCartridgeCompatible false.
	 */
	public ContentCheckBox(String name, String label, String onClick, boolean isChecked, 
			String refLabel, boolean useSpacer, String additionalInformation)
	{
		setContentCheckBox(name, label, onClick, isChecked, refLabel, useSpacer, additionalInformation, 
				false, true, false);
	}
	
	/**
	 * Like the seven-argument form, with no additional description.
	 */
	public ContentCheckBox(String name, String label, String onClick, boolean isChecked, String refLabel, boolean useSpacer)
	{
		setContentCheckBox(name, label, onClick, isChecked, refLabel, useSpacer, null, false, true, false);
	}
	
	/**
	 * Also turns the spacer off.
	 */
	public ContentCheckBox(String name, String label, String onClick, boolean isChecked, String refLabel)
	{
		setContentCheckBox(name, label, onClick, isChecked, refLabel, false, null, false, true, false);
	}	
	
	private void setContentCheckBox(String name, String label, String onClick, boolean isChecked, String refLabel, boolean useSpacer,
			String additionalInformation, boolean isDisabled, boolean includeInSelectAll,
			boolean commonCartridgeCompatible )
	{
		_name = name;
		// The label is passed through TextFormat.format with 0 as its second argument before
		// storage, so getLabel returns the formatted text rather than the raw argument.
		_label = TextFormat.format(label, 0);
		_onClick  = onClick;
		_isChecked = isChecked;
		_jsEncodedName = JsResource.encode(name);
		_jsEncodedRefLabel = JsResource.encode(TextFormat.stripTags(refLabel));
		_useSpacer = useSpacer;
		_additionalDescription = additionalInformation;
		_isDisabled = isDisabled;
		_includeInSelectAll = includeInSelectAll;
		_commonCartridgeCompatible = commonCartridgeCompatible;
		_isCheckbox = true;
		// Built after _name is set; a null name gives null_id through string concatenation.
		_elementId=_name+"_id"; 
	}
	
	public boolean isCheckbox() {
		return _isCheckbox;
	}

	public void setIsCheckbox(boolean isCheckbox) {
		_isCheckbox = isCheckbox;
	}
	
	public void setIsChecked(boolean isChecked) {
		_isChecked = isChecked;
	}

	public String getName() {
		return _name;
	}

	public String getLabel() {
		return _label;
	}

	public String getOnClick() {
		return _onClick;
	}

	public boolean getIsChecked() {
		return _isChecked;
	}
	
	public String getElementId() {
		return _elementId;
	}

	public String getJsEncodedName() {
		return _jsEncodedName;
	}

	public String getJsEncodedRefLabel() {
		return _jsEncodedRefLabel;
	}

	public boolean getUseSpacer() {
		return _useSpacer;
	}
	
	public String getAdditionalDescription() {
		return _additionalDescription;
	}

	public boolean getIsDisabled() {
		return _isDisabled;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
	}	
	
	/**
	 * True only when a value has been set and StringUtil.notEmpty accepts it; the value is null
	 * until setValue is called.
	 */
	public boolean getHasValue()
	{	
		return StringUtil.notEmpty(_value);
	}

	public boolean isIncludeInSelectAll() {
		return _includeInSelectAll;
	}
	
	public boolean isCommonCartridgeCompatible()
    {
        return _commonCartridgeCompatible;
    }
	public void setCommonCartridgeCompatible(boolean commonCartridgeCompatible)
    {
        _commonCartridgeCompatible = commonCartridgeCompatible;
    }
	
	public void setElementId(String elementId) {
		_elementId = elementId;
	}
	
	 
}
