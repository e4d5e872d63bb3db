/*
 * Renders a rich text box for a FormattedText value by configuring a TextboxTag in HTML format,
 * using the inherited width and length fields as columns and rows.
 */
package blackboard.servlet.form.element;

import blackboard.base.FormattedText;
import blackboard.servlet.form.NguiTagsHolder;
import blackboard.servlet.tags.ngui.datacollection.DataElementTag;
import blackboard.servlet.tags.ngui.datacollection.fields.TextboxTag;

import javax.servlet.jsp.PageContext;

public class VTBEElement extends TextAreaElement {

	public VTBEElement() {

		_renderHelp = false;		

	}

	@Override
	public void renderEdit(PageContext pPageContext) throws Exception {
		
		DataElementTag det = NguiTagsHolder.getThreadInstance().getCurrentDataElementTag();
		
		// With no enclosing data element tag the layout step is skipped; otherwise that tag goes
		// vertical and its label points at the name plus text.
		if ( det != null)
		{
			det.setIsVertical(true);				
			det.setLabelFor(this.getName()+"text");
		}
		

		_tag = new TextboxTag();
		_tag.setCols( String.valueOf(_width));
		_tag.setIsRow3Collapsed(true);
		_tag.setFormat("H");
		_tag.setLabel(this.getLabel());
		if ( this.getMaxLength() > 0 )
		{
			_tag.setMaxLength( String.valueOf(this.getMaxLength() ) );
		}
		// An optional field leaves minLength unset instead of writing 0.
		if ( this.getIsRequired())
		{
			_tag.setMinLength("1");
		}
		
		_tag.setName( this.getName() );
		_tag.setPageContext(pPageContext);
		_tag.setRows( String.valueOf(this._length));
		_tag.setFtext((FormattedText) _value);
		_tag.setHelpText(_helpText);									
		
		_tag.doStartTag();
		_tag.doEndTag();	
		

	}
	
}
