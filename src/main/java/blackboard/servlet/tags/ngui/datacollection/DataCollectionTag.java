package blackboard.servlet.tags.ngui.datacollection;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The data collection page tag, the frame of a form of steps; tags that do not belong in such a
 * form look for it among their ancestors.
 */
public class DataCollectionTag extends BodyTagSupport
{
  private static final long serialVersionUID = 1L;
}
