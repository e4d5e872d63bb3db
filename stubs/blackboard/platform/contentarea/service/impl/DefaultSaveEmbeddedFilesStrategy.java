package blackboard.platform.contentarea.service.impl;

import blackboard.platform.contentsystem.service.SaveEmbeddedFilesStrategy;
import blackboard.servlet.data.FileLocation;

/**
 * Stand-in for the platform's DefaultSaveEmbeddedFilesStrategy: embedded files go to the folder
 * set, or else to the content system folder the text's file location names.
 */
public class DefaultSaveEmbeddedFilesStrategy implements SaveEmbeddedFilesStrategy
{
  private final FileLocation _location;
  private String _targetFolder;

  /** @param location the file location of the text */
  public DefaultSaveEmbeddedFilesStrategy(FileLocation location)
  {
    _location = location;
  }

  /** @param folder the content system folder the files are to go to */
  public void setTargetContentSystemFolder(String folder)
  {
    _targetFolder = folder;
  }

  @Override
  public String getTargetContentSystemFolder()
  {
    return _targetFolder != null ? _targetFolder : _location.getCSLocationForEmbeddedLocalFiles();
  }
}
