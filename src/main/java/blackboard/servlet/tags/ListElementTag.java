package blackboard.servlet.tags;

import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.ListElementBean;
import blackboard.servlet.util.TagUtil;
import blackboard.util.StringUtil;

import java.util.Comparator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Represents a single element of a row in a ListTag. Processes the tag
 * attributes and adds a ListElementBean to the current row of the
 * enclosing ListTag.
 * <p>
 * An element with a label turns on the header row of the list; an element
 * with a comparator turns on the sort row and must have a name.
 *
 */
public class ListElementTag extends BodyTagSupport {
    /**
     * Fields keep their values between uses on a pooled instance; only _align is cleared after
     * each element.
     */
    private String _width;
    private String _abbr;
    private String _href;
    private String _label       = "";
    private String _content;
    private String _name;
    private Comparator<?> _comparator;
    private Comparator<?> _comparatorParam;
    private boolean _nowrap;
    private String _align;
    /**
     * Defaults to "middle" unless the page sets it.
     */
    private String _valign      = "middle";
    private String _cntOverride;

    public ListElementTag(){
      //empty
    }
// END ListElementTag CTOR

    public void setWidth(String width){
        _width = width;
    }
// END setWidth

    public String getWidth(){
        return _width;
    }
// END getWidth

    /**
     * override the content of the this cell. this is here to handle
     * images and other body content. when not set the default is
     * the value of the body of the tag.
     * @param val
     */
    public void setContentOverride(String val){
      _cntOverride = val;
    }
// END setContentOverride

    public void setAbbr(String abbr){
        _abbr = abbr;
    }
// END setAbbr

    public String getAbbr(){
        return _abbr;
    }
// END getAbbr

    public void setHref(String href){
        _href = href;
    }
// END setHref

    public String getHref(){
        return _href;
    }
// END getHref

    public void setLabel(String label){
        _label = label;
    }
// END setLabel

    public String getLabel(){
        return _label;
    }
// END getLabel

    public void setName(String name){
        _name = name;
    }
// END setName

    public String getName(){
        return _name;
    }
// END getName

    public void setContent(String cnt){
        _content = cnt;
    }
// END setContent

    public String getContent(){
        return _content;
    }
// END getContent

    public Comparator<?> getComparator(){
        return _comparatorParam;
    }
// END getComparator

    public void setComparator(Comparator<?> comparator){
        _comparatorParam = comparator;
    }
// END setComparator

    public boolean getNowrap(){
        return _nowrap;
    }
// END getNowrap

    public void setNowrap(boolean val){
        _nowrap = val;
    }
// END setNowrap

    public String getAlign(){
        return _align;
    }
// END getAlign

    public void setAlign(String val){
        _align = val;
    }
// END setAlign

    public String getValign(){
        return _valign;
    }
// END getValign

    public void setValign(String val){
        _valign = val;
    }
// END setValign

    void setElementComparator(Comparator<?> comparator){
    	_comparator = comparator;
    }
// END setElementComparator

    /**
     * doStartTag
     *
     * @return due to extending body tag support  EVAL_BODY_BUFFERED is returned
     *
     */
    public int doStartTag() throws JspException {
        if (_align == null){
        	// Without an explicit align value, the natural alignment from TagUtil is used.
        	_align = TagUtil.getAlignAttrValue(TagUtil.RelativeAlignment.NATURAL);
        }
        // The comparator is copied from the attribute each time, so changes from
        // setElementComparator last only until the next start.
        _comparator = _comparatorParam;


        // Checked before the body is evaluated, so a misplaced element fails early.
        ListTag list = (ListTag) findAncestorWithClass( this, ListTag.class);
        if (list == null) {
          LogServiceFactory.getInstance().logError("ListElementTag must have enclosing ListTag.");
          throw new JspException("ListElementTag must have enclosing ListTag.");
        }

        return EVAL_BODY_BUFFERED;
    }
// END doStartTag

    /**
     * doEndTag()
     *
     * @return always EVAL_PAGE
     *
     * This method pulls the BodyContent (_content) out of the tag and adds the element to the current row of the list
     */
    public int doEndTag() throws JspException {
        String content = null;
        // The override takes precedence over the body even when it is an empty string.
        if (_cntOverride != null){
          content = _cntOverride;
        } else {
          // A tag with an empty body may have no body content; an empty string is used then.
          content = getBodyContent() != null ? getBodyContent().getString() : "";
        }
        setContent(content);

        ListTag list = (ListTag)BodyTagSupport.findAncestorWithClass(
                this, ListTag.class);
        if (list == null) {
          LogServiceFactory.getInstance().logError("ListElementTag must have enclosing ListTag.");
          throw new JspException("ListElementTag must have enclosing ListTag.");
        }

        // One labelled element is enough to turn on the header row for the whole list.
        if(StringUtil.notEmpty(_label)){
            list.setIsDisplayHeaderRow(true);
        }

    	if(_comparator != null){
    		list.setIsDisplaySortRow(true);
    		// The name identifies the column when sorting, so a sortable element without one
    		// fails.
    		if(StringUtil.isEmpty(_name)){
    			throw new JspException("A sortable list element must have a NAME attribute to sort properly." +
    							" Please add a name attribute to element " + _label + ".");
    		}
    	}

        List<ListElementBean> row = list.getCurrentRow();
        // The bean is added to whatever row the list currently holds; the order of the elements
        // sets the column order.
        row.add(new ListElementBean(_width,
                                    _abbr,
                                    _href,
                                    _label,
                                    _content,
                                    _name,
                                    _comparator,
                                    _nowrap,
                                    _align,
                                    _valign));
        // The alignment is cleared so that the next element falls back to the default in
        // doStartTag unless it sets its own.
        _align = null;

        return EVAL_PAGE;
    }
// END doEndTag
}
// END ListElement
