<%-- Included by the evalMathFormula tag (BaseEvalMathFormulaRenderer): marks the place where the page's math formulas are evaluated; without a formula renderer the MathML stays as it is. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<div id="evalMathFormula" class="evalMathFormula" data-formulas="mathml"></div>
