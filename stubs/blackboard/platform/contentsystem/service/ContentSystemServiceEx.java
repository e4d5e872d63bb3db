package blackboard.platform.contentsystem.service;

import blackboard.platform.contentsystem.manager.DocumentManagerEx;

/**
 * Stand-in for the platform's ContentSystemServiceEx: the content collection's managers.
 */
public class ContentSystemServiceEx
{
  private final DocumentManagerEx _documentManager = new DocumentManagerEx();

  /** @return the document manager */
  public DocumentManagerEx getDocumentManagerEx()
  {
    return _documentManager;
  }
}
