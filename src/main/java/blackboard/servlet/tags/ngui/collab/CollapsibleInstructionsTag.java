/*
 * Renders a block of instructions taken from the tag body that the user can expand or collapse,
 * opening in the state the user's stored preference gives. It loads the collab script and the user
 * data DWR facade interface, and registers the expand and collapse labels under fixed keys for the
 * script. It then reads the collab.instructionsExpanded preference, picks the matching toggle
 * label and hands the description, label, body and state to CollapsibleInstructionsRenderer.
 */
package blackboard.servlet.tags.ngui.collab;

import blackboard.platform.servlet.JspResourceIncludeUtil;
import blackboard.servlet.renderer.ngui.collab.CollapsibleInstructionsRenderer;
import blackboard.servlet.tags.ajax.facade.user.UserDataDWRFacade;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CollapsibleInstructionsTag extends BodyTagSupport
{
  @Override
  public int doEndTag() throws JspException
  {
    try
    {
      // A tag used without a body gives empty instructions.
      String l_bodyContent = getBodyContent() == null ? "" : getBodyContent().getString();
      JspResourceIncludeUtil l_includeUtil = JspResourceIncludeUtil.getThreadInstance();
      l_includeUtil.addJsFile("/javascript/collab.js");
      l_includeUtil.addJsFile("dwr_open/interface/UserDataDWRFacade.js");
      l_includeUtil.addJsBundleMessage("collab.expand.instructions", _expandMsg);
      l_includeUtil.addJsBundleMessage( "collab.collapse.instructions", _collapseMsg);
     
      UserDataDWRFacade user = new UserDataDWRFacade();
      // Only a stored "false", in any letter case, collapses the block; a missing value (null) or
      // any other text leaves it expanded, since equalsIgnoreCase is false for null.
      boolean visible = !"false".equalsIgnoreCase(user.getStringPermScope("collab.instructionsExpanded"));
      // The label offers the opposite action: an expanded block shows the collapse label. For
      // example, a stored "FALSE" gives visible false and the expand label.
      String msg = visible ? _collapseMsg : _expandMsg;

      CollapsibleInstructionsRenderer renderer = new CollapsibleInstructionsRenderer(_description, msg, l_bodyContent, visible); 
      renderer.render(pageContext.getOut());
    }
    catch ( IOException l_ex )
    {
      throw new JspException( "CollapsibleInstructionsTag:32", l_ex );
    }
    finally
    {
      reset();
    }

    return super.doEndTag();
  }

  public void setDescription(String description)
  {
    _description = description;
  }

  public void setExpandMsg(String expandMsg)
  {
    _expandMsg = expandMsg;
  }

  public void setCollapseMsg(String collapseMsg)
  {
    _collapseMsg = collapseMsg;
  }

  private void reset()
  {
    _description = null;
    _expandMsg = null;
    _collapseMsg = null;
  }

  private String _description;
  private String _expandMsg;
  private String _collapseMsg;

  private static final long serialVersionUID = 2424929100862491524L;
}
