package blackboard.servlet.data;

import blackboard.persist.Id;
import blackboard.platform.BbServiceException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * The private storage of the grade center for the feedback or the grading notes of one attempt or
 * one overridden grade: gives the file location their embedded files lie in.
 */
public class GradeCenterPrivateStorage
{
  private final HttpServletRequest _request;
  private final Id _gradeId;
  private final Id _attemptId;
  private final boolean _groupAttempt;
  private final boolean _notesFlag;
  private FileLocation _fileLocation;

  private GradeCenterPrivateStorage(HttpServletRequest request, Id gradeId, Id attemptId, boolean groupAttempt,
                                    boolean notesFlag)
  {
    _request = request;
    _gradeId = gradeId;
    _attemptId = attemptId;
    _groupAttempt = groupAttempt;
    _notesFlag = notesFlag;
  }

  /**
   * @param request the current request
   * @param gradeId the id of the overridden grade
   * @param notesFlag true for the grading notes, false for the feedback
   * @return the storage of the overridden grade
   */
  public static GradeCenterPrivateStorage forOverriddenGrade(HttpServletRequest request, Id gradeId, boolean notesFlag)
  {
    return new GradeCenterPrivateStorage(request, gradeId, null, false, notesFlag);
  }

  /**
   * @param request the current request
   * @param attemptId the id of the user's attempt
   * @param notesFlag true for the grading notes, false for the feedback
   * @return the storage of the attempt
   */
  public static GradeCenterPrivateStorage forAttempt(HttpServletRequest request, Id attemptId, boolean notesFlag)
  {
    return new GradeCenterPrivateStorage(request, null, attemptId, false, notesFlag);
  }

  /**
   * @param request the current request
   * @param attemptId the id of the group's attempt
   * @param notesFlag true for the grading notes, false for the feedback
   * @return the storage of the group attempt
   */
  public static GradeCenterPrivateStorage forGroupAttempt(HttpServletRequest request, Id attemptId, boolean notesFlag)
  {
    return new GradeCenterPrivateStorage(request, null, attemptId, true, notesFlag);
  }

  /**
   * @return the file location of the storage, made on the first call
   * @throws IllegalArgumentException when neither a valid grade nor a valid attempt is named
   * @throws IllegalStateException when the location cannot be made
   */
  public FileLocation getFileLocation()
  {
    if (_fileLocation == null)
    {
      try
      {
        _fileLocation = new GradeCenterPrivateFileLocation(_request, _gradeId, _attemptId, _groupAttempt, -1L,
                                                           _notesFlag, null);
      }
      catch (IOException | BbServiceException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return _fileLocation;
  }
}
