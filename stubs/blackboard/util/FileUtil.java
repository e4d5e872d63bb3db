package blackboard.util;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the platform's FileUtil: file system checks.
 */
public class FileUtil
{
  /** @return whether the file is there (false for null) */
  public static boolean exists(File file)
  {
    return file != null && file.exists();
  }

  /** @return the full paths of the folder's files, none for a missing folder */
  public static String[] getDirectoryListing(File dir)
  {
    File[] files = dir.listFiles();
    String[] paths = new String[files == null ? 0 : files.length];
    for (int i = 0; i < paths.length; i++)
    {
      paths[i] = files[i].getPath();
    }
    return paths;
  }

  /**
   * @return the name of the folder's file whose URL-decoded name is the given name, or null
   */
  public static String findEncodedFileName(File dir, String name)
  {
    File[] files = dir == null ? null : dir.listFiles();
    if (files != null)
    {
      for (File f : files)
      {
        if (UrlUtil.decodeUrl(f.getName()).equals(name))
        {
          return f.getName();
        }
      }
    }
    return null;
  }

  /**
   * Moves a file, making the target's folder.
   *
   * @throws IOException when it cannot be moved
   */
  public static void moveFile(File from, File to) throws IOException
  {
    to.getAbsoluteFile().getParentFile().mkdirs();
    java.nio.file.Files.move(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }
  /** @return the last part of a path or URL (after the last "/" or "\\"), or null for null */
  public static String getFileName(String path)
  {
    if (path == null)
    {
      return null;
    }
    return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
  }
}
