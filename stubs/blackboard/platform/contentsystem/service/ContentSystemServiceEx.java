package blackboard.platform.contentsystem.service;

import blackboard.platform.contentsystem.manager.DocumentManagerEx;
import blackboard.platform.contentsystem.manager.NavigationManager;

/**
 * Stand-in for the platform's ContentSystemServiceEx: the content system's managers.
 */
public class ContentSystemServiceEx
{
  private final NavigationManager _navigationManager = new NavigationManager();
  private final DocumentManagerEx _documentManager = new DocumentManagerEx();

  /** @return the manager of the content system's pages and pickers */
  public NavigationManager getNavigationManager()
  {
    return _navigationManager;
  }

  /** @return the manager of the content system's documents */
  public DocumentManagerEx getDocumentManagerEx()
  {
    return _documentManager;
  }
}
