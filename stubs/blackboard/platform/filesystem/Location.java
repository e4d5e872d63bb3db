package blackboard.platform.filesystem;

/**
 * Stand-in for the platform's Location: a folder on disk and the web URL stub that serves it.
 */
public interface Location
{
  /** @return the folder on disk, or null */
  String getEmbeddedFileDirectory();

  /** @return the URL stub file names are appended to, or null */
  String getFileUrlStub();
}
