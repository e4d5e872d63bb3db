package blackboard.servlet.data;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.reporting.BundledReportDefinition;
import blackboard.platform.reporting.ParameterValue;
import blackboard.platform.reporting.ParameterizedReport;
import blackboard.platform.reporting.ReportBrand;
import blackboard.platform.reporting.ReportBrandDefault;
import blackboard.platform.reporting.ReportBundle;
import blackboard.platform.reporting.ReportDefinition;
import blackboard.platform.reporting.prompt.Prompt;
import blackboard.platform.reporting.service.ReportBrandDbLoader;
import blackboard.platform.reporting.service.ReportBrandDefaultManager;
import blackboard.platform.reporting.service.ReportParameterizer;
import blackboard.platform.reporting.service.ReportParameterizerFactory;
import blackboard.platform.reporting.service.ReportProvider;
import blackboard.platform.reporting.service.ReportProviderServiceFactory;
import blackboard.util.CdnUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * This class is the default renderer used for editing a report bundle, this renderer renders all available
 * reports for the report bundle specified as html, and for each renders these items.
 *   - Report definition name with check box denoting whether it should be included in bundle or not.
 *   - An option list to select a format type
 *   - An option list to select a brand
 *   - Prompts associated with report definition if it requires any prompt.
 *
 */
public class ReportBundleReportsRenderer extends ReportBundleBaseRenderer
{

    /**
     * Renderer for editing a report bundle.
     *
     * @param reportBundle the report bundle being edited.
     */
    public ReportBundleReportsRenderer(ReportBundle reportBundle) {
        super(reportBundle);
    }

    /**
     * Renderer base method
     * @throws JspException, IOException
     */
    @Override
    public void renderTag() throws JspException, IOException {

        // Only the available definitions are required here. A bundle with no entries still lists
        // every report, all unchecked.
        if (_availableReportDefs.isEmpty()) {
            _out.println(_bundle.getString("tag.no.reports.available"));
            return;
        }

        // common rendering (only be done once for all report definitions)
        renderCommon();

        for (ReportDefinition reportDef : _availableReportDefs) {
            // if available loaded bundled report definitions already has same report definition, details will be used
            // for the corresponding report definition to render report definition
            BundledReportDefinition bundledRepDef = null;
            // The first bundled entry with the same definition id supplies the stored selections.
            // With no match, the report is shown unchecked with its options hidden.
            for (BundledReportDefinition currentBundleRepDef : _bundledReportDefs) {
                if (currentBundleRepDef.getDefinitionId().equals(reportDef.getId())) {
                    bundledRepDef = currentBundleRepDef;
                    break;
                }
            }

            renderReportDefWithOptions(reportDef, bundledRepDef);
        }

    }

    private void renderCommon() throws IOException {

        // render common style sheet
        _out.println("<link type=\"text/css\" rel=\"stylesheet\" href=\"" +
                CdnUtil.getCdnURL("/ui/styles/clp_portfolio_wizard.css") + "\">");

        // render java script which helps in toggling div display
        _out.println("<script type=\"text/javascript\" src=\"" +
                CdnUtil.getCdnURL("/javascript/div_utils.js") + "\"></script>");

    }

    private void renderReportDefWithOptions(ReportDefinition reportDef, BundledReportDefinition bundledRepDef)
            throws JspException, IOException {
        // renders report def check box and select an option label
        _out.println("<div class=\"instructionsStep\">");

        // check box to toggle div display

        String checkBox =
                "<input type=\"checkbox\" name=\"%s\" id=\"%s\" onclick=\"div_utils.toggleDiv('%s')\" %s>";

        String name = ReportBundleTagHelper.getKey(reportDef);
        String id = name;
        // The checkbox toggles this div through div_utils.js, which renderCommon loads. The id
        // must match the one given to the options div below.
        String divId = ReportBundleTagHelper.getPrefix(reportDef) + "Div";
        // mark check box as checked if corresponding bundled report definition is found.
        String checked = bundledRepDef != null ? CHECKED : "";

        _out.println(String.format(checkBox, name, id, divId, checked));

        String label = "<label for=\"%s\">%s</label>";
        _out.println(String.format(label, id, reportDef.getName()));

        _out.println("</div>");

        // render div, using prefix of report def name for unique key
        String optionsDiv = "<div style=\"%s\" id=\"%s\" class=\"dataSubElement\">";
        // set display style based on whether bundled report def related to this report def present or not
        String style = bundledRepDef != null ? "display: block;" : "display: none;";
        _out.println(String.format(optionsDiv, style, divId));
        renderReportDefOptions(reportDef, bundledRepDef);
        _out.println("</div>");
    }

    private void renderReportDefOptions(ReportDefinition reportDef, BundledReportDefinition bundledRepDef)
            throws JspException, IOException {

        _out.println("<table><tbody><tr>");
        renderSpacerColumns();
        renderFormatOptions(reportDef, bundledRepDef);
        _out.println("</tr><tr>");
        renderSpacerColumns();
        renderBrandOptions(reportDef, bundledRepDef);
        _out.println("</tr>");

        renderParameters(reportDef, bundledRepDef);
        _out.println("</tbody></table>");
    }

    private void renderFormatOptions(ReportDefinition reportDef, BundledReportDefinition bundledRepDef)
            throws IOException {

        String name = ReportBundleTagHelper.getFormatKey(reportDef);
        _out.println(String.format(LABEL_CONTAINER_TD, name,
                _bundle.getString("prepreport.format.select.label")));
        _out.println("<td valign=\"top\" width=\"100%\"><div>");
        _out.println(String.format(SELECT, name, name));

        ReportProvider provider = ReportProviderServiceFactory.getInstance().getProvider(reportDef.getProvider());
        ReportProvider.Format[] formats = provider.getSupportedFormats(reportDef);

        for (ReportProvider.Format format : formats) {
            // Only static formats are listed.
            if (format.isStaticFormat()) {
                String value = format.name();
                String label = _bundle.getString("prepreport.format." + value);
                String selected = "";
                // if bundled report def is present, mark selected format with a value from bundled report def
                if(bundledRepDef!=null && bundledRepDef.getFormat().equals(format.getReportFormat())) {
                    selected = "selected";
                }

                _out.println(String.format(OPTION, value, selected, label));
            }
        }

        _out.println("</select>");
        _out.println("</div></td>");
    }

    private void renderBrandOptions(ReportDefinition reportDef, BundledReportDefinition bundledRepDef)
            throws JspException, IOException {
        String name = ReportBundleTagHelper.getBrandKey(reportDef);
        _out.println(String.format(LABEL_CONTAINER_TD, name,
                _bundle.getString("prepreport.brand.select.label")));
        _out.println("<td valign=\"top\" width=\"100%\"><div>");

        String noBrandStr = _bundle.getString("prepreport.no.brand");

        List<ReportBrand> brands = loadBrands();

        if (brands != null && !brands.isEmpty()) {

            Id defaultBrandId = getDefaultBrand(brands);

            _out.println(String.format(SELECT, name, name));

            // local constants for the empty brand option
            final String value = "";
            final String selected = "";
            _out.println(String.format(OPTION, value, selected, noBrandStr));

            for (ReportBrand brand : brands) {
                String value2 = brand.getId().toExternalString();
                // Brand names come from the database and are escaped before being written as
                // option text.
                String name2 = encodeText(brand.getName());
                // if bundled report def is present, mark selected brand id with a value from bundled report def
                String selected2 = "";
                // A stored bundle selection takes priority. If it matches no brand, nothing is
                // marked, even when a default brand exists.
                if(bundledRepDef!=null) {
                    if (brand.getId().equals(bundledRepDef.getBrandId()))
                    selected2 = "selected";
                } else if(brand.getId().equals(defaultBrandId)) {
                    selected2 = "selected";
                }
                _out.println(String.format(OPTION, value2, selected2, name2));
            }

            _out.println("</select>");
        } else {
            // no brands can be selected, so render a hidden field containing a zero length string
            // to keep the brand field in the form
            _out.println(String.format("<input type=\"hidden\" name=\"%s\" value=\"\"/>", name));
            _out.println(noBrandStr);
        }
        _out.println("</div></td>");
    }

    private void renderParameters(ReportDefinition reportDef, BundledReportDefinition bundledRepDef)
            throws IOException {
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
        ParameterizedReport report = parameterizer.parameterize(reportDef, paramValues);

        for (Prompt prompt : report.getPrompts()) {
            _out.println("<tr>");
            renderSpacerColumns(); // move into position.
            renderParameter(prompt, reportDef, bundledRepDef);
            _out.println("</tr>");
        }
    }

    private void renderParameter(Prompt prompt, ReportDefinition reportDef, BundledReportDefinition bundledRepDef)
            throws IOException {
        ParameterValue parameter = null;
        if (bundledRepDef != null) {
            // linear search by parameter name
            List<ParameterValue> list = bundledRepDef.getParameters();
            if (list != null) {
                for (ParameterValue param : list) {

                    if (param.getName().equals(prompt.getName())) {
                        parameter = param;
                        break;
                    }
                }
            }
        }

        // Required markers are hidden and "defer" is offered, since the bundle is being edited and
        // answers may be left for later.
        renderPrompt(reportDef, prompt, parameter, false, true);
    }

    private List<ReportBrand> loadBrands() throws JspException {
        try
        {
            ReportBrandDbLoader loader = (ReportBrandDbLoader) ReportBrandDbLoader.Default.getInstance();
            // With a valid work context, that context's brands are loaded; otherwise only system
            // brands.
            return Id.isValid(_reportBundle.getWorkCtxId()) ? loader.loadAllForWorkContext(_reportBundle.getWorkCtxId()) : loader.loadSystemBrands();
        }
        catch (PersistenceException pe)
        {
            // Persistence failures are wrapped so they pass through the JSP exception signature of
            // renderTag.
            throw new JspException(pe);
        }
    }

    /**
     * The work context's configured default brand takes priority. Otherwise the first system-level
     * brand flagged as default is used. If neither exists, null is returned and no brand is
     * preselected.
     */
    private Id getDefaultBrand(List<ReportBrand> brands) {
        if(Id.isValid(_reportBundle.getWorkCtxId())) {
            ReportBrandDefaultManager mgr = ReportBrandDefaultManager.Factory.getInstance();
            ReportBrandDefault brandDefault = mgr.retrieveReportBrandDefaultFor(_reportBundle.getWorkCtxId());
            if (brandDefault != null) {
                return brandDefault.getReportBrandId();
            }
        }

        for (ReportBrand brand : brands) {
            if ( !Id.isValid(brand.getWorkCtxId()) && brand.getDefault() )
            {
                return brand.getId();
            }
        }
        return null;
    }

    /**
     * Same escaping as the attribute encoder, here used for option text. Null is returned
     * unchanged.
     */
    private static String encodeText(String text) {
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

    private static final String SELECT = "<select name=\"%s\" id=\"%s\">";
    private static final String OPTION = "<option value=\"%s\" %s>%s</option>";
}
