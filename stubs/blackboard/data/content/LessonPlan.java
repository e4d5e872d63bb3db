package blackboard.data.content;

import blackboard.persist.Id;
import blackboard.platform.plugin.ContentHandlerInfo;

import java.util.List;

/**
 * Stand-in for the platform's LessonPlan: a content folder of the lesson plan kind, with the
 * components (objectives, materials, section headings...) its author filled in.
 */
public class LessonPlan extends Content
{
  private final List<LessonPlanComponent> _components;

  /**
   * @param externalId the external form of the id
   * @param title the title
   * @param parentId the folder it is in, or null
   * @param components its components in order, or null
   */
  public LessonPlan(String externalId, String title, Id parentId, List<LessonPlanComponent> components)
  {
    super(externalId, title, parentId, true);
    setContentHandler(ContentHandlerInfo.LessonPlan.getHandle());
    _components = components;
  }

  /** @return its components in order, or null */
  public List<LessonPlanComponent> getComponents()
  {
    return _components;
  }
}
