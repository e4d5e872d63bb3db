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
}
