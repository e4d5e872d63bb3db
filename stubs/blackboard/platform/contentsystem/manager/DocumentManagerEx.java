package blackboard.platform.contentsystem.manager;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.InMemoryStore;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFile;
import blackboard.base.FormattedText;
import blackboard.platform.contentsystem.service.SaveEmbeddedFilesStrategy;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.servlet.data.FileLocation;

/**
 * Stand-in for the platform's DocumentManagerEx: the content system's files and folders, read from
 * the store (Resource objects under their path).
 */
public class DocumentManagerEx
{
  /** @return the file or folder at the path, or null */
  public Resource getDocument(String path)
  {
    return InMemoryStore.getInstance().get(Resource.class, path);
  }

  /**
   * Lets the members of a course read a file or folder, through a link from a course item.
   *
   * @param courseId the course
   * @param parentId the course item that links to the file or folder
   * @param path the file or folder
   * @throws PersistenceException when there is no file or folder at the path
   */
  public void registerResourceLink(Id courseId, Id parentId, String path) throws PersistenceException
  {
    Resource resource = getDocument(path);
    if (resource == null)
    {
      throw new PersistenceException("No file or folder at " + path);
    }
    resource.addLink(courseId, parentId);
  }
  /**
   * @param viewUrl the URL a file is shown at
   * @return the file, or null when none is shown there
   */
  public ResourceFile loadFile(String viewUrl)
  {
    for (ResourceFile file : InMemoryStore.getInstance().getAll(ResourceFile.class))
    {
      if (file.getViewURL().equals(viewUrl))
      {
        return file;
      }
    }
    return null;
  }

  /**
   * @param location an item's path in the collection
   * @return the item, or null when there is none
   */
  public Resource loadResource(String location)
  {
    for (ResourceFile file : InMemoryStore.getInstance().getAll(ResourceFile.class))
    {
      if (file.getLocation().equals(location))
      {
        return file;
      }
    }
    return null;
  }

  /**
   * Moves the local files embedded in a text into the content system and points the text at them.
   *
   * @return the text; the same text when the content system is off, as in the stand-in
   * @throws FileSystemException when a file cannot be moved
   */
  public FormattedText convertVTBELocalToContentSystem(SaveEmbeddedFilesStrategy strategy, FileLocation location,
                                                       FormattedText text) throws FileSystemException
  {
    return text;
  }

  /**
   * @return the file or folder at the path
   * @throws PersistenceException when there is none
   */
  public Resource getDocumentWithAdminContext(String path) throws PersistenceException
  {
    Resource resource = getDocument(path);
    if (resource == null)
    {
      throw new PersistenceException("No file or folder at " + path);
    }
    return resource;
  }
}
