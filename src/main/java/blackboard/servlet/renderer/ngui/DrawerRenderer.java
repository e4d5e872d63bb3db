/*
 * Renders a picker drawer form through /drawer/drawer.vm. It combines the values given to the
 * constructor with button and message labels that are looked up in the "ng_tags" bundle on each
 * render. With the no-argument constructor every string and the column list are null and
 * showTitleHeader is false, and render passes those values to the template unchanged.
 */
package blackboard.servlet.renderer.ngui;

import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.data.ngui.DrawerColumn;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/*
 *  Renderer for Blackboard Learn Drawers.
 */
public class DrawerRenderer extends BaseRenderer
{
  private String _pickerSessionId;
  private String _formActionUrl;
  private String _onSubmit;
  private String _onCancel;
  private String _cancelUrl;
  /**
   * Passed unchanged to the template as xsrfNonceAttributeString.
   */
  private String _xsrfNonceAttributeString;
  private List<DrawerColumn> _drawerColumns;
  private String _title;
  private String _extraButtonLabel;
  private String _extraButtonUrl;
  private String _onExtraButton;
  private boolean _showTitleHeader;

  /**
   * The fields are private and this class has no setters, so only the other constructor gives them
   * values.
   */
  public DrawerRenderer()
  {
    // Default constructor
  }

  public DrawerRenderer(String pickerSessionId, String formActionUrl, String onSubmit, String onCancel, String cancelUrl,
      String xsrfNonce, List<DrawerColumn> drawerColumns, String title, String extraButtonLabel, String extraButtonUrl,
      String onExtraButton, boolean showTitleHeader)
  {
    _pickerSessionId = pickerSessionId;
    _formActionUrl = formActionUrl;
    _onSubmit = onSubmit;
    _cancelUrl = cancelUrl;
    _onCancel = onCancel;
    _xsrfNonceAttributeString = xsrfNonce;
    _drawerColumns = drawerColumns;
    _title = title;
    _extraButtonLabel = extraButtonLabel;
    _extraButtonUrl = extraButtonUrl;
    _onExtraButton = onExtraButton;
    _showTitleHeader = showTitleHeader;
  }

  @Override
  public void render(Writer w) throws IOException
  {
    // Get handle to relevant renderer template and BB resource bundle
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("/drawer/drawer.vm");
    BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle("ng_tags");

    // Attach top-level renderer variables to the template
    template.setParameter("pickerSessionId", _pickerSessionId);
    template.setParameter("formActionUrl", _formActionUrl);
    template.setParameter("onSubmit", _onSubmit);
    template.setParameter("cancelUrl", _cancelUrl);
    // An empty or null cancel handler becomes null, so the template sees both cases the same way.
    template.setParameter("onCancel", StringUtil.isEmpty(_onCancel) ? null : _onCancel);
    template.setParameter("xsrfNonceAttributeString", _xsrfNonceAttributeString);
    template.setParameter("drawerColumns", _drawerColumns);
    template.setParameter("title", _title);
    // Labels are looked up at each render rather than stored in fields.
    template.setParameter("submitLabel", bundle.getString("button.label.submit"));
    template.setParameter("cancelLabel", bundle.getString("button.label.cancel"));
    template.setParameter("showListLabel", bundle.getString("drawer.show.list"));
    template.setParameter("hideListLabel", bundle.getString("drawer.hide.list"));
    template.setParameter("removeRowTitle", bundle.getString("drawer.remove.row"));
    template.setParameter("emptyMsg", bundle.getString("drawer.empty.msg"));
    // The extra button values are passed as given, including null.
    template.setParameter("extraButtonLabel", _extraButtonLabel);
    template.setParameter("extraButtonUrl", _extraButtonUrl);
    template.setParameter("onExtraButton", _onExtraButton);
    template.setParameter("showTitleHeader", _showTitleHeader);

    // Output the final template to the writer
    template.evaluate(w);
  }
}
