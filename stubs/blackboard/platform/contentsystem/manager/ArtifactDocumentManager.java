package blackboard.platform.contentsystem.manager;

import blackboard.platform.contentsystem.service.ContentSystemServiceEx;
import blackboard.platform.filesystem.FileSystemException;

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

  /**
   * Saves a text as an artifact of the content system.
   *
   * @return the placeholder that stands for the artifact in the text
   * @throws FileSystemException always here: the content system is not licensed
   */
  public String saveArtifactForTools(String title, String path, String type, String text, Boolean overwrite,
                                     String entryId) throws FileSystemException
  {
    throw new FileSystemException("The content system is not licensed; artifact " + title + " is not saved");
  }

  /**
   * @return the text with its artifact placeholders replaced by the artifacts' text; unchanged
   *         here, as there are no artifacts
   */
  public String getArtifactTextForLearningObject(String text, boolean forDisplay)
  {
    return text;
  }

  /** The placeholder that stands for an artifact in a text: this, the artifact's entry id, "@X@". */
  private static final String PLACEHOLDER = "@X@artifact.";

  /**
   * @param entryId the artifact's entry id
   * @param forDisplay whether the text is for display rather than editing
   * @return the artifact in the store with the id, or null, or null with the content system off
   */
  public blackboard.platform.contentsystem.data.artifact.ArtifactFile getFormattedArtifactById(String entryId,
                                                                                               boolean forDisplay)
  {
    if (!_service.isContentSystemEnabled())
    {
      return null;
    }
    return blackboard.persist.impl.InMemoryStore.getInstance()
        .get(blackboard.platform.contentsystem.data.artifact.ArtifactFile.class, entryId);
  }

  /** @return whether the text is the placeholder of an artifact in the store */
  public boolean getIsStoredAsArtifact(String text)
  {
    return getArtifactContentForLearningObject(text, false, null) != null;
  }

  /**
   * @param text the text of a learning object, an artifact's placeholder where stored as one
   * @param forDisplay whether the text is for display rather than editing
   * @param owner the object the text belongs to, or null; not used by the stand-in
   * @return the artifact the text's placeholder names, or null
   */
  public blackboard.platform.contentsystem.data.artifact.ArtifactFile getArtifactContentForLearningObject(String text,
                                                                                                         boolean forDisplay,
                                                                                                         Object owner)
  {
    if (text == null || !text.startsWith(PLACEHOLDER) || !text.endsWith("@X@"))
    {
      return null;
    }
    return getFormattedArtifactById(text.substring(PLACEHOLDER.length(), text.length() - 3), forDisplay);
  }
}
