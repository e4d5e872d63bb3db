/*
 * Gives a grade-center file picker a file location backed by a private course folder. The
 * constructor checks that it targets either an attempt or a grade, optionally a grade-history
 * entry, and then creates a session temp location. setUploadedFileConfig can afterwards replace
 * the file and web locations with values posted back by the form.
 * getCSLocationForEmbeddedLocalFiles computes the private folder path from the ids and flags on
 * first use and has the store utility create that folder in the current course.
 */
package blackboard.servlet.data;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.BbServiceException;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.gradebook2.GradebookPrivateDocumentStoreUtil;
import blackboard.servlet.fileusage.service.ClassicFileUsageManagerFactory;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.security.InvalidParameterException;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides a bridge to allow Gradebook2 to use the common FilePicker system
 * when storing files.
 */
public class GradeCenterPrivateFileLocation extends FileLocationImpl
{
  private final Id _gradeId;
  private final Id _attemptId;
  private final Id _stagedAttemptId;
  /**
   * -1 means the current grade; any other value selects a grade-history entry and needs a valid
   * grade id.
   */
  private final long _historyTime;
  private final boolean _groupAttempt;
  private final boolean _notesFlag;
  /**
   * Cached folder path, filled on first use by getPrivateGradebookFolderPath.
   */
  private String _privateGradebookFolderPath;

  protected GradeCenterPrivateFileLocation(HttpServletRequest request, Id gradeId, Id attemptId,
                                           boolean groupAttempt, long historyTime, boolean notesFlag, Id stagedAttemptId)
      throws IOException, BbServiceException
  {
    super(request);
    _gradeId = gradeId;
    _attemptId = attemptId;
    _groupAttempt = groupAttempt;
    _stagedAttemptId = stagedAttemptId;
    _historyTime = historyTime;
    _notesFlag = notesFlag;
    // Example: a valid grade id with an invalid attempt id and history time -1 passes; both ids
    // valid, neither valid, or history time 5 with only an attempt id throws
    // InvalidParameterException.
    boolean gValid = Id.isValid(_gradeId);
    boolean aValid = Id.isValid(_attemptId);
    boolean bothValid = (gValid && aValid);
    boolean noneValid = (! gValid && ! aValid);

    // Exactly one id must be valid, and a history time other than -1 requires a valid grade id.
    if( bothValid || noneValid || (_historyTime != -1L && !gValid) )
    {
        throw new InvalidParameterException( String.format(
                "Exactly one of attemptId or gradeId must be set, or ( historyTime != -1 && gradeId ) needs to be true: %b, %b, %d", gValid, aValid, historyTime) );
    }

    // Runs after validation, so a bad combination of arguments fails before any session or temp
    // folder is created.
    createTempLocation();
  }

  public String getCSLocationForEmbeddedLocalFiles()
  {
    Course course = ContextManagerFactory.getInstance().getContext().getCourse();

    return GradebookPrivateDocumentStoreUtil.createPrivateFolder(course,
                                                                 getPrivateGradebookFolderPath());
  }

  public void setUploadedFileConfig(String textBoxPrefix)
  {
    setTextboxName(textBoxPrefix);
    // The file location is decrypted from the parameter named prefix plus "text_f", and the web
    // location is read from prefix plus "text_w"; both overwrite the values set by
    // createTempLocation. _request is used directly here, so it must not be null.
    _fileLoc = ClassicFileUsageManagerFactory.getInstance()
                   .getFileLocationFromEncryptedValue(RequestUtil.getStringParameter(_request, textBoxPrefix + "text" + "_f")
                   );
    _webLoc = _request.getParameter(textBoxPrefix + "text" + "_w");
  }

  public boolean getUsesPrivateDocumentsForEmbeddedFiles()
  {
    return true;
  }

  private String getPrivateGradebookFolderPath()
  {
    // An empty cached value counts as not loaded, so an empty result from the loader is recomputed
    // on every call.
    if( StringUtil.isEmpty(_privateGradebookFolderPath) )
    {
      _privateGradebookFolderPath = loadPrivateGradebookFolderPath();
    }
    return _privateGradebookFolderPath;
  }

  private String loadPrivateGradebookFolderPath()
  {
    String path;
    // Attempt paths depend on the group flag; grade paths depend on whether a history time was
    // given.
    if( isForAttempt() )
    {
      if( _groupAttempt )
      {
        path = GradebookPrivateDocumentStoreUtil.getGroupAttemptFilePath(_attemptId, _stagedAttemptId, _notesFlag);
      }
      else
      {
        path = GradebookPrivateDocumentStoreUtil.getAttemptFilePath(_attemptId, _stagedAttemptId, _notesFlag);
      }
    }
    else
    {
      if( _historyTime == -1 )
      {
        // current grade
        path = GradebookPrivateDocumentStoreUtil.getOverrideGradeFilePath(_gradeId, _notesFlag);
      }
      else
      {
        // grade history item
        path = GradebookPrivateDocumentStoreUtil.getGradeHistoryFilePath(_gradeId, _historyTime, _notesFlag);
      }
    }
    return path;
  }

  /**
   * @return <code>true</code> if this private location is for an attempt, false otherwise.
   */
  private boolean isForAttempt()
  {
    // This checks for validity, so an invalid non-null attempt id does not count as an attempt.
    return Id.isValid(_attemptId);
  }

  public Id getStagedAttemptId()
  {
    return _stagedAttemptId;
  }

  public Id getAttemptId()
  {
    return _attemptId;
  }

  public Id getGradeId()
  {
    return _gradeId;
  }
}
