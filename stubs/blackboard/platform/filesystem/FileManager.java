package blackboard.platform.filesystem;

import blackboard.persist.Id;
import java.io.File;

/**
 * Stand-in for the platform's FileManager: the manager of the files stored for one kind of object.
 */
public interface FileManager
{
  /**
   * @param id the object's id
   * @return the object's folder on disk
   * @throws FileSystemException when there is none
   */
  File getRootDirectory(Id id) throws FileSystemException;

  /**
   * @param id the object's id
   * @return the web path that serves the object's folder
   * @throws FileSystemException when there is none
   */
  String getWebRootDirectory(Id id) throws FileSystemException;
}
