/*
 * Simple tag that builds a BaseEvalMathFormulaRenderer from the page's request, response and
 * servlet context and renders it straight into the page output. Any failure, checked or unchecked,
 * is rethrown as a JspTagException with the cause attached.
 */
package blackboard.servlet.tags.ngui;

import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.ngui.BaseEvalMathFormulaRenderer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class EvalMathFormulaTag extends SimpleTagSupport {
	@Override
	public void doTag() throws JspException {
		try {
			PageContext pageContext = (PageContext) getJspContext();

			BaseRenderer renderer = new BaseEvalMathFormulaRenderer(
					(HttpServletRequest) pageContext.getRequest(),
					(HttpServletResponse) pageContext.getResponse(),
					pageContext.getServletContext());

			renderer.render(pageContext.getOut());

		} catch (Exception e) {
			throw new JspTagException("Exception in EvalMathFormulaTag", e);
		}
	}
}
