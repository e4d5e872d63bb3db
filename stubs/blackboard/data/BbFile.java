package blackboard.data;

/**
 * Stand-in for the platform's BbFile: a file an object refers to, by its path (a path under the
 * object's files, or a content system address).
 */
public class BbFile
{
  private final String _path;

  /** @param path the file's path */
  public BbFile(String path)
  {
    _path = path;
  }

  /** @return the file's path */
  public String getPath()
  {
    return _path;
  }
  private String _name;
  private long _size;
  private java.io.File _file;

  /**
   * A file uploaded with the request.
   *
   * @param file the uploaded file
   * @param name the name it was uploaded under
   */
  public BbFile(java.io.File file, String name)
  {
    this(file.getPath());
    _file = file;
    _name = name;
    _size = file.length();
  }

  /**
   * A content system file.
   *
   * @param path its path in the content system
   * @param name its name
   * @param size its size in bytes
   */
  public BbFile(String path, String name, long size)
  {
    this(path);
    _name = name;
    _size = size;
  }

  /**
   * A content system file of unknown size.
   *
   * @param path its path in the content system
   * @param name its name
   */
  public BbFile(String path, String name)
  {
    this(path, name, 0);
  }

  /** @return the file's name, or null */
  public String getName()
  {
    return _name;
  }

  /** @return the file's size in bytes (0 when unknown) */
  public long getSize()
  {
    return _size;
  }

  /** @return the uploaded file, or null for a content system file */
  public java.io.File getFile()
  {
    return _file;
  }

  /** Two files are the same when they have the same path and name. */
  @Override
  public boolean equals(Object o)
  {
    return o instanceof BbFile && ((BbFile) o)._path.equals(_path)
           && java.util.Objects.equals(((BbFile) o)._name, _name);
  }

  @Override
  public int hashCode()
  {
    return _path.hashCode();
  }
}
