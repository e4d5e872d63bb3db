package blackboard.platform.plugin;

/**
 * Stand-in for the platform's ContentHandlerInfo: the kinds of content the platform ships, each
 * named by its handle "resource/x-bb-NAME".
 */
public enum ContentHandlerInfo
{
  /** A blank page. */
  BlankPage("blankpage"),
  /** A self and peer assessment. */
  SelfAndPeerAssessment("selfpeer"),
  /** A link to a learning tool. */
  BasicLTI("blti-link"),
  /** A file. */
  ContentFile("file"),
  /** A chat. */
  Chat("chat"),
  /** A virtual classroom. */
  VirtualClassroom("vclassroom"),
  /** An IMS content package. */
  IMS("imscp"),
  /** An NLN learning object. */
  NLN("nln"),
  /** A SCORM package. */
  Scorm("scorm"),
  /** A SCORM package of the newer player. */
  RusticiScorm("rusticiscorm"),
  /** An audio file. */
  Audio("audio"),
  /** A video file. */
  Video("video"),
  /** A plagiarism-checked assignment. */
  SafeAssign("safeassign"),
  /** A test. */
  Test("asmt-test-link"),
  /** A survey. */
  Survey("asmt-survey-link"),
  /** A link to a course tool. */
  Tools("toollink"),
  /** A lesson plan. */
  LessonPlan("lesson-plan");

  private final String _handle;

  ContentHandlerInfo(String name)
  {
    _handle = "resource/x-bb-" + name;
  }

  /** @return the handle */
  public String getHandle()
  {
    return _handle;
  }
}
