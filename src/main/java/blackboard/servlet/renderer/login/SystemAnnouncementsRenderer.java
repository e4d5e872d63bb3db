package blackboard.servlet.renderer.login;

import blackboard.data.announcement.Announcement;
import blackboard.servlet.renderer.BaseRenderer;
import blackboard.servlet.renderer.external.RendererTemplate;
import blackboard.servlet.renderer.external.RendererTemplateFactory;

import java.io.Writer;
import java.util.List;

/**
 * The system announcements of the login page: a title and each announcement's title and body.
 */
public class SystemAnnouncementsRenderer
  extends BaseRenderer
{
  private final String _titleText;
  private final List<Announcement> _announcements;

  /**
   * @param titleText the title of the list
   * @param announcements the announcements, their bodies ready for the page
   */
  public SystemAnnouncementsRenderer(String titleText, List<Announcement> announcements)
  {
    _titleText = titleText;
    _announcements = announcements;
  }

  /**
   * Writes the template login/systemAnnouncements.vm with the values given.
   *
   * @param w where to write
   */
  @Override
  public void render(Writer w)
  {
    RendererTemplate template = RendererTemplateFactory.getInstance().loadTemplate("login/systemAnnouncements.vm");
    template.setParameter("titleText", _titleText);
    template.setParameter("announcements", _announcements);
    template.evaluate(w);
  }
}
