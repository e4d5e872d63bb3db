package blackboard.servlet.data;

import blackboard.platform.reporting.BundleParameters;
import blackboard.platform.reporting.BundledReportDefinition;
import blackboard.platform.reporting.ParameterValue;
import blackboard.platform.reporting.ParameterizedReport;
import blackboard.platform.reporting.Parameters;
import blackboard.platform.reporting.ReportBundle;
import blackboard.platform.reporting.ReportDefinition;
import blackboard.platform.reporting.ReportDefinitionParameterValue;
import blackboard.platform.reporting.ReportParameters;
import blackboard.platform.reporting.prompt.Prompt;
import blackboard.platform.reporting.service.ReportParameterizer;
import blackboard.platform.reporting.service.ReportParameterizerFactory;
import blackboard.util.CdnUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class renders the bundled report definitions of the specified report bundle onto page context,
 * showing for each only the parameter prompts that do not have a value yet.
 * Parameters without prompts are rendered as hidden fields.
 */
public class ReportBundleRemainingPromptsRenderer extends ReportBundleBaseRenderer {

    /**
     * Constructor for the renderer.
     *
     * @param reportBundle the report bundle that was previously being edited.
     * @param additionalParams additional parameters set for the report bundle; a matching one is passed to the
     *                         prompt renderer as the prompt's parameter value.
     */
    public ReportBundleRemainingPromptsRenderer(ReportBundle reportBundle,
                                                List<ReportDefinitionParameterValue> additionalParams) {

        super(reportBundle);
        _additionalParams = additionalParams;
    }

    /**
     * Renderer base method
     * @throws IOException
     */
    @Override
    public void renderTag() throws IOException {

        // Nothing is rendered unless at least one bundled definition exists and at least one
        // definition is available to match it against.
        if (_availableReportDefs.isEmpty() || _bundledReportDefs.isEmpty()) {
            _pageContext.getOut().println(_bundle.getString("tag.no.reports.available"));
            return;
        }

        // common rendering (only be done once for all report definitions)
        renderCommon();

        // Definitions are rendered in the bundle's order. A bundled entry with no matching
        // available definition is skipped without notice.
        for (BundledReportDefinition bundledRepDef : _bundledReportDefs) {

            // if available loaded report definitions already has same report definition, details will be used from
            // the corresponding report definition to render report definition
            ReportDefinition reportDef = null;
            for (ReportDefinition availReportDef : _availableReportDefs) {
                if (availReportDef.getId().equals(bundledRepDef.getDefinitionId())) {
                    reportDef = availReportDef;
                    break;
                }
            }
            // render report definition only if both bundled and available report definitions are found by an id.
            if(reportDef!=null) {
                renderReportDefWithPrompts(reportDef, bundledRepDef);
            }
        }
    }

    private void renderCommon() throws IOException {

        // render common style sheet
        _out.println("<link type=\"text/css\" rel=\"stylesheet\" href=\"" +
                CdnUtil.getCdnURL("/ui/styles/clp_portfolio_wizard.css") + "\">");

    }

    private void renderReportDefWithPrompts(ReportDefinition reportDef,
                                            BundledReportDefinition bundledRepDef)
            throws IOException {
        // renders report def hidden field and name
        _out.println("<div class=\"instructionsStep\">");

        // render just report def name
        // render parameters with only remaining prompts(whose value is not specified)

        final String name = ReportBundleTagHelper.getKey(reportDef);

        // A hidden "true" flag is posted for each definition, standing in for the include checkbox
        // of the edit renderer, so every rendered definition stays in the bundle.
        _out.println(String.format(HIDDEN_FIELD, name, Boolean.TRUE.toString()));

        _out.println(reportDef.getName());
        _out.println("</div>");

        _out.println("<div style=\"display: block;\" class=\"dataSubElement\">");
        _out.println("<table><tbody>");
        renderParameters(reportDef, bundledRepDef);
        _out.println("</tbody></table>");
        _out.println("</div>");
    }

    /**
     * Renders a prompt only for a parameter that is still unset. Deferred parameters count as
     * unset. Every parameter without a prompt is carried along as a hidden field.
     */
    private void renderParameters(ReportDefinition reportDef, BundledReportDefinition bundledRepDef) throws IOException {

        Map<String, Object> paramValues = null;
        // creates parameters which already has a value
        if (bundledRepDef != null) {
            // list of parameter values is used instead of report parameters as it gives order in which parameters
            // are added. But initially, name-value pair are extracted and stored in a map to create report parameters.
            paramValues = new LinkedHashMap<>();
            List<ParameterValue> list = bundledRepDef.getParameters();
            if (list != null) {
                for (ParameterValue param : list) {
                    paramValues.put(param.getName(), param.getValue());
                }
            }
        }

        ReportParameterizer parameterizer = ReportParameterizerFactory.getInstance();

        // A null map is passed when there is no bundled definition, so the report starts with no
        // preset values.
        ParameterizedReport report = parameterizer.parameterize(reportDef, paramValues);

        // The ParameterizedReport offers a list of parameters, whether or not an associated prompt exists.
        // Parameters without a prompt still have to be posted with the form, so they are collected here,
        // every parameter that has a prompt is removed below, and the rest are rendered as hidden form fields.
        Map<String, Object> contextParamMap =  new HashMap<>();
        ReportParameters contextParams = report.getParameters();
        if (contextParams.size() > 0) { // ensure we have at least one parameter!
            for (String key : contextParams) {
               // Null values and branding parameters are never posted as hidden fields.
               if (contextParams.getValue(key) != null && ! Parameters.Branding.isBrandingParam(key)) {
                    contextParamMap.put(key, contextParams.getValue(key));
              }
            }
        }

        List<Prompt> prompts = report.getPrompts();
        // parameters of the bundled report definition that already have a value (defer choices filtered out);
        // prompts for these are not rendered.
        List<ParameterValue> parameters;
        if(bundledRepDef != null && bundledRepDef.getParameters() != null) {
            // Deferred parameters are removed here, so their prompts are shown again for the user
            // to answer.
            parameters = BundleParameters.filterDefer(bundledRepDef.getParameters());
        } else {
            parameters = Collections.emptyList();
        }

        boolean bRenderedAPrompt = false;

        // for each prompt check whether same prompt is present in bundled report definition
        for (Prompt prompt : prompts) {

            boolean bAlreadyHaveValue = false;
            ReportDefinitionParameterValue value = null;

            for (ParameterValue parameter: parameters) {
                if(prompt.getName().equals(parameter.getName())) {
                    bAlreadyHaveValue = true;
                    break;
                }
            }

            // prompt requires value
            if(!bAlreadyHaveValue) {
                // If the client has specified this prompt via an
                // additional parameter, use it as the prompt's value.
                if (_additionalParams != null) {
                    for (ReportDefinitionParameterValue param : _additionalParams) {
                        // The first additional parameter matching both the definition id and the
                        // prompt name becomes the prompt's value.
                        if (param.getReportDefinitionId().equals(reportDef.getId()) &&
                                (prompt.getName().equals(param.getName()))) {
                            value = param;
                            break;
                        }
                    }
                }

                bRenderedAPrompt = true;
                _out.println("<tr>");
                renderSpacerColumns();

                // Required markers are shown and "defer" is not offered, because every remaining
                // prompt has to be answered now.
                renderPrompt(reportDef, prompt, value, true, false);
                _out.println("</tr>");
            }

            // Remove each prompt from the context map, so we know which ones
            // aren't being shown.
            contextParamMap.remove(prompt.getName());
        }

        // Render the parameters without prompts as hidden form fields.
        if (! contextParamMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : contextParamMap.entrySet()) {
                // the map only stores object values, going to need to do a little conversion
                ParameterValue tempParam = new ParameterValue("", entry.getValue());
                // Both name and value are attribute-escaped. For example, a value of a"b is
                // written as a&quot;b.
                String templ = String.format(HIDDEN_FIELD,
                        encodeAttribute(ReportBundleTagHelper.getParamKey(reportDef, entry.getKey())),
                        encodeAttribute(tempParam.getValueAsString()));
                _out.println(templ);
            }
        }

        // if we were unable to find any parameters to render, show a no-parameters-remaining message
        if (!bRenderedAPrompt) {
            _out.println("<tr>");
            renderSpacerColumns();
            _out.println(String.format(MESSAGE_CELL, _bundle.getString("tag.no.parameters.remaining")));
            _out.println("</tr>");
        }
    }

    /**
     * Escapes the five HTML-significant characters, so a value cannot end the attribute early.
     * Null is returned as null, and String.format then prints it as "null".
     */
    private static String encodeAttribute(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private final List<ReportDefinitionParameterValue> _additionalParams;
    private static final String HIDDEN_FIELD = "<input type=\"hidden\" name=\"%s\" value=\"%s\">";
    private static final String MESSAGE_CELL = "<td><em>%s</em></td>";
}
