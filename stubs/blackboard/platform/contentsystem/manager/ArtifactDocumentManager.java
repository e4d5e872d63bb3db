package blackboard.platform.contentsystem.manager;

import blackboard.platform.contentsystem.service.ContentSystemServiceEx;

/**
 * Stand-in for the platform's ArtifactDocumentManager: the artifacts (reusable content) of the
 * content system. Artifacts and their discovery are part of the content system, so they are on
 * only when the content system is licensed.
 */
public class ArtifactDocumentManager
{
  private final ContentSystemServiceEx _service;

  /**
   * @param service the content system services the artifacts belong to
   */
  public ArtifactDocumentManager(ContentSystemServiceEx service)
  {
    _service = service;
  }

  /** @return whether content artifacts can be made: when the content system is licensed */
  public boolean isContentArtifactEnabled()
  {
    return _service.isContentSystemEnabled();
  }

  /** @return whether pages can discover artifacts to reuse: when the content system is licensed */
  public boolean isContentArtifactDiscoveryEnabled()
  {
    return _service.isContentSystemEnabled();
  }
}
