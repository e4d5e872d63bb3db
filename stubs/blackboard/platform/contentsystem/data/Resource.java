package blackboard.platform.contentsystem.data;

import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's Resource: a file or folder of the content system, named by its path
 * (such as "/courses/BIO101/notes.pdf").
 */
public class Resource
{
  private final String _path;
  private final List<Id[]> _links = new ArrayList<Id[]>();
  private String _viewUrl;

  /** @param path the full path */
  public Resource(String path)
  {
    _path = path;
  }

  /** @return the path of the folder that holds this one ("/" for a top folder) */
  public String getParentPath()
  {
    int slash = _path.lastIndexOf('/', _path.length() - 2);
    return slash <= 0 ? "/" : _path.substring(0, slash);
  }

  /** Records a link from a course item, through which the course's members may read this. */
  public void addLink(Id courseId, Id parentId)
  {
    _links.add(new Id[] { courseId, parentId });
  }

  /** @return whether a link from the course lets its members read this */
  public boolean isLinkedFrom(Id courseId)
  {
    for (Id[] link : _links)
    {
      if (link[0].equals(courseId))
      {
        return true;
      }
    }
    return false;
  }
  /**
   * @param location its path in the collection, e.g. "/courses/BIO101/notes.pdf"
   * @param viewUrl the URL it is shown at
   */
  public Resource(String location, String viewUrl)
  {
    _path = location;
    _viewUrl = viewUrl;
  }

  /** @return its path in the collection */
  public String getLocation()
  {
    return _path;
  }

  /** @return the URL it is shown at, or null */
  public String getViewURL()
  {
    return _viewUrl;
  }

  private long _fileSize;

  /** @return the file's size in bytes (0 for a folder) */
  public long getFileSize()
  {
    return _fileSize;
  }

  /** @param fileSize the file's size in bytes */
  public void setFileSize(long fileSize)
  {
    _fileSize = fileSize;
  }
  /** @return whether the resource is a stored file or folder (every stored one is) */
  public boolean isValidEntry()
  {
    return true;
  }

  /** @return the last part of its path (the file or folder name) */
  public String getBaseName()
  {
    String path = _path.endsWith("/") ? _path.substring(0, _path.length() - 1) : _path;
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
