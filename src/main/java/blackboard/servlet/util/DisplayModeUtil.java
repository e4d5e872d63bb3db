package blackboard.servlet.util;

import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentDbLoader;
import blackboard.platform.context.ContextManagerFactory;

/**
 * The view mode (icons, text, or both) of the content folder the current request shows.
 */
public final class DisplayModeUtil
{
  private DisplayModeUtil()
  {
  }

  /**
   * @return the field name of the view mode of the context's content folder; icons and text when
   *         the request names no folder or the folder cannot be loaded
   */
  public static String getCurrentContentViewMode()
  {
    Content.ContentView view = Content.ContentView.TEXT_ICON_ONLY;
    Id folderId = ContextManagerFactory.getInstance().getContext().getContentId();
    if (Id.isValid(folderId))
    {
      try
      {
        view = ContentDbLoader.Default.getInstance().loadById(folderId).getContentView();
      }
      catch (PersistenceException e)
      {
        // no such folder: the default mode
      }
    }
    return view.toFieldName();
  }

  /**
   * @return whether the current folder shows icons only
   */
  public static boolean isContentViewModeIconOnly()
  {
    return Content.ContentView.ICON_ONLY.toFieldName().equals(getCurrentContentViewMode());
  }
}
