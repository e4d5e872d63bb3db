package blackboard.servlet.data;

import blackboard.persist.Id;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.reporting.BundleParameters;
import blackboard.platform.reporting.BundledReportDefinition;
import blackboard.platform.reporting.ParameterValue;
import blackboard.platform.reporting.ReportBundle;
import blackboard.platform.reporting.ReportDefinition;
import blackboard.platform.reporting.prompt.Prompt;
import blackboard.platform.reporting.prompt.RenderHelper;
import blackboard.platform.reporting.service.BundledReportDefinitionManagerFactory;
import blackboard.platform.reporting.service.ReportDefinitionManagerFactory;
import blackboard.servlet.renderer.PageContextRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Base for the report bundle renderers. Report definitions, bundled definitions and the
 * "reporting" resource bundle are loaded once in the constructor; the page context and writer are
 * set on each render call. Because those are stored in fields, one instance should not render two
 * pages at the same time.
 */
public abstract class ReportBundleBaseRenderer implements PageContextRenderer {

    /**
     * Constructor
     * loads all the available reports, loads bundled reports and resource bundle just once at construction
     * @param reportBundle
     * assumes that context is set in ReportBundle and BundledReportDefinitions are set with bundle id
     */
    public ReportBundleBaseRenderer(ReportBundle reportBundle) {
        _reportBundle = reportBundle;

        List<ReportDefinition> availableReportDefs = ReportDefinitionManagerFactory.getInstance().loadAvailable
                (_reportBundle.getType(), _reportBundle.getWorkCtxId());

        List<BundledReportDefinition> bundledReportDefs = null;

        // Bundled definitions are only loaded when at least one report is available and the bundle
        // has a valid persisted id. Otherwise the list stays empty, which is the state of a new,
        // unsaved bundle.
        if(null != availableReportDefs && availableReportDefs.size() > 0 && Id.isValidPkId(_reportBundle.getId())) {
            bundledReportDefs = BundledReportDefinitionManagerFactory.getInstance().loadByBundleId(_reportBundle.getId
                    (), true);
        }

        // A null result from either loader keeps the empty list set at the field declaration, so
        // subclasses can call isEmpty() without a null check.
        _availableReportDefs = availableReportDefs != null ? availableReportDefs : _availableReportDefs;
        _bundledReportDefs = bundledReportDefs != null ? bundledReportDefs : _bundledReportDefs;
        _bundle = BundleManagerFactory.getInstance().getBundle("reporting");
    }

    /**
     * Render base method
     * @see blackboard.servlet.renderer.PageContextRenderer#render(javax.servlet.jsp.PageContext)
     */
    public void render(PageContext pageContext) throws JspException, IOException {
        // The page context and writer must be set before renderTag runs, because every helper
        // writes through _out.
        _pageContext = pageContext;
        _out = _pageContext.getOut();
        renderTag();
    }

    /**
     * Child classes should implement this method to render the required HTML.
     */
    abstract protected void renderTag() throws JspException, IOException;

    /**
     * Renders one or more blank columns so as to offset the content within the row
     */
    protected void renderSpacerColumns() {
        // override to render some spacer columns.
    }

    /**
     * Method to render a report prompt object.
     */
    protected void renderPrompt(ReportDefinition reportDef, Prompt prompt, ParameterValue parameter, boolean
            shouldRenderRequired, boolean shouldAllowDefer)
            throws IOException {

        BundleParameters.Type type = null;

        if(parameter != null) {
            // A parameter whose string value is not one of the bundle choice types leaves type
            // null. Further down, that means the parameter holds a real value and is used as the
            // prompt default.
            type = BundleParameters.Type.fromValue(parameter.getValueAsString());
        }

        // A cascading parameter counts as displayed only when it is the leaf child. Non-leaf
        // cascading prompts get no radio group or label "for" target of their own.
        boolean display = !prompt.getParameterInfo().isCascadingParam() ||
                (prompt.getParameterInfo().isLeafchild() && prompt.getParameterInfo().isCascadingParam());

        String paramHTMLId = prompt.getHtmlId();

        // A label "for" attribute is written only when there is a single element to point at.
        // Hidden cascading parents and radio prompts, which have several inputs, get a plain label
        // instead.
        if (display && !prompt.getDelegateType().getName().equalsIgnoreCase("blackboard.platform.reporting.prompt" +
                ".impl.SimpleRadioPrompt")) {
            _out.println(String.format(LABEL_CONTAINER_TD, paramHTMLId, buildPromptLabel(prompt, shouldRenderRequired)));
        } else {
            _out.println(String.format(LABEL_CONTAINER_TD_NO_FOR, buildPromptLabel(prompt, shouldRenderRequired)));
        }

        _out.println("<td valign=\"top\" width=\"100%\"><div>");
        if (prompt.isMultiOption()) {
            if (display) {
                String legend = "<fieldset aria-labelledby=\"leg_" + paramHTMLId
                        + "\" role=\"radiogroup\"> <legend id=\"leg_" + paramHTMLId + "\"><span class=\"hideoff\">" +
                        prompt.getLabel() + "</span></legend>";

                _out.println(legend);
            }

            String input = "<input type=\"radio\" name=\"%s\" id=\"%s\" value=\"%s\" %s/>";

            String label = "<label for=\"%s\">%s</label>";

            String name = ReportBundleTagHelper.getParamTypeKey(reportDef, prompt);

            String checkedDefer = "";
            String checkedAll = "";
            String checkedOne = "";

            // Choosing the checked radio: with no parameter, "defer" is checked if deferring is
            // allowed, otherwise "all". A stored DeferChoice falls back to "all" when deferring is
            // not allowed. Any other stored value except AllValues checks "one option".
            if(parameter == null) {
                if(shouldAllowDefer) {
                    checkedDefer = CHECKED;
                } else {
                    checkedAll = CHECKED;
                }
            } else if(type == BundleParameters.Type.DeferChoice && shouldAllowDefer) {
                checkedDefer = CHECKED;
            } else if(type != BundleParameters.Type.AllValues && (type != BundleParameters.Type.DeferChoice ||
                    shouldAllowDefer)) {
                checkedOne = CHECKED;
            } else {
                checkedAll = CHECKED;
            }

            if(shouldAllowDefer && display) {

                String id = name + "-" + "defer_choice";
                String text = _bundle.getString("tag.defer.choice");
                String value = BundleParameters.Type.DeferChoice.getValue();

                _out.println(String.format(input, name, id, value, checkedDefer));
                _out.println(String.format(label, id, text));
                _out.println("<br>");
            }

            if (display) {
                String id = name + "-" + "all_options";
                String text = _bundle.getString("tag.all.options");
                String value = BundleParameters.Type.AllValues.getValue();
                _out.println(String.format(input, name, id, value, checkedAll));
                _out.println(String.format(label, id, text));
                _out.println("<br>");
            }

            if (display) {
                String id = name + "-" + "one_option";
                String text = _bundle.getString("tag.select.option");
                // An empty value marks "select one option". The actual choice is posted by the
                // prompt control rendered below.
                String value = "";
                _out.println(String.format(input, name, id, value, checkedOne));
                _out.println(String.format(label, id, text));
            }
        }

        String defaultValue = null;

        // Only a concrete value is passed as the default. Choice markers such as AllValues or
        // DeferChoice are not, so they never reach the prompt control as its value.
        if(parameter != null && type == null) {
            defaultValue = parameter.getValueAsString();
        }

        CustomRenderHelper helper = new CustomRenderHelper(ReportBundleTagHelper.getParamKey(reportDef, prompt), defaultValue);
        prompt.render(_pageContext, helper);

        // The fieldset is closed only under the same condition that opened it, so the markup stays
        // balanced.
        if (prompt.isMultiOption() && display) {
            _out.println("</fieldset>");
        }

        _out.println("</div></td>");
    }

    /**
     * Builds the label text, with the required marker only when the caller asks for it and the
     * parameter is required.
     */
    private String buildPromptLabel(Prompt prompt, boolean shouldRenderRequired) {
        StringBuilder strBuf = new StringBuilder();
        boolean isRequired = shouldRenderRequired && prompt.getParameterInfo().isRequired();
        DataElementRenderer.addRequiredSymbolToBuffer(strBuf, isRequired);
        strBuf.append(prompt.getLabel());
        return strBuf.toString();
    }

    /**
     * Internal class to be used during rendering to support getFieldName method of RenderHelper.
     */
    static protected class CustomRenderHelper implements RenderHelper {
        String _name = null;
        String _defaultValue = null;

        public CustomRenderHelper(String name, String defaultValue) {
            _name = name;
            _defaultValue = defaultValue;
        }

        @Override
        public String getFieldName() {
            return _name;
        }

        /**
         * Return the default value of the parameter.
         */
        public String getDefaultValue() {
            return _defaultValue;
        }
    }

    // stores current report bundle in instance
    protected ReportBundle _reportBundle = null;
    // stores all available report definitions; bundled report definitions are matched against these when rendering.
    protected List<ReportDefinition> _availableReportDefs = new ArrayList<>();
    // bundled reports are stored in instance, initially list will be empty, when edit is processed, this list will be
    // populated from db
    protected List<BundledReportDefinition> _bundledReportDefs = new ArrayList<>();
    // resource bundle can stored in instance, this bundle must be available
    protected BbResourceBundle _bundle = null;
    // for rendering purpose instance of page context is stored.
    protected PageContext _pageContext = null;
    // for rendering purpose the writer object is stored in instance, so that we can do this operation only once.
    protected JspWriter _out = null;

    /**
     * Two format arguments: the id of the labelled control, then the label HTML.
     */
    protected static final String LABEL_CONTAINER_TD =
            "<td class=\"labelContainer\" nowrap=\"nowrap\" valign=\"top\" width=\"*\"><span class=\"label\">" +
                    "<label for=\"%s\">%s</label></span>&nbsp;</td>";

    /**
     * One format argument: the label HTML. It has no "for" attribute, for prompts that have no
     * single control.
     */
    protected static final String LABEL_CONTAINER_TD_NO_FOR =
            "<td class=\"labelContainer\" nowrap=\"nowrap\" valign=\"top\" width=\"*\"><span class=\"label\">" +
                    "%s</span>&nbsp;</td>";

    protected static final String CHECKED = "checked";
}
