/*
 * Writes an image through ImageRenderer. The src is translated to a CDN URL, and every other
 * attribute given on the tag is passed along as a prebuilt attribute string. A src given as a
 * dynamic attribute is translated as soon as it arrives, and doTag then translates the stored src.
 * Both fields are cleared after a successful render.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.ngui.ImageRenderer;
import blackboard.util.CdnUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.DynamicAttributes;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Class to render image with CDN url translation
 * 
 */
public class ImageTag extends SimpleTagSupport implements DynamicAttributes {
    private String _src = null;

    /**
     * Maps attribute names to values. Because this is a HashMap, the order in which attributes are
     * written out isn't fixed.
     */
    protected Map<String, Object> _dynamicAttr;

    public void doTag() throws JspException {
        _src = CdnUtil.getCdnURL(_src);
        ImageRenderer renderer = new ImageRenderer(_src, getDynamicAttribute());

        try {
            renderer.render(getJspContext().getOut());
        } catch (IOException e) {
            throw new JspException(e);
        }
        reset();
    }

    public String getSrc() {
        return _src;
    }

    public void setSrc(String src) {
        _src = src;
    }

    @Override
    public void setDynamicAttribute(String uri, String localName, Object value) throws JspException {
        if (null == _dynamicAttr) {
            _dynamicAttr = new HashMap<String, Object>();
        }
        // src is matched case-insensitively and routed into _src rather than into the map, so it
        // never appears in the extra attribute string.
        if ("src".equalsIgnoreCase(localName)) {
            _src = CdnUtil.getCdnURL(String.valueOf(value));
        } else {
            _dynamicAttr.put(localName, value);
        }
    }

    public String getDynamicAttribute() {
        // Stays the empty string when no dynamic attributes were set.
        String strAttr = "";
        if (null != _dynamicAttr) {
            StringBuilder sb = new StringBuilder();
            Iterator<Entry<String, Object>> itr = _dynamicAttr.entrySet().iterator();
            while (itr.hasNext()) {
                Entry<String, Object> entry = itr.next();
                // Each entry becomes a leading space plus key="value"; for example, alt=Logo and
                // width=20 give ' alt="Logo" width="20"' in either order. A null value prints as
                // null.
                sb.append(" " + entry.getKey() + "=\"" + entry.getValue() + "\"");
            }
            strAttr = sb.toString();
        }
        return strAttr;
    }

    protected void reset() {
        _src = null;
        _dynamicAttr = null;
    }
}
