package blackboard.platform.contentsystem.service;

/**
 * Stand-in for the platform's SaveEmbeddedFilesStrategy: where the files embedded in a text are
 * saved in the content system.
 */
public interface SaveEmbeddedFilesStrategy
{
  /** @return the content system folder the files go to */
  String getTargetContentSystemFolder();
}
