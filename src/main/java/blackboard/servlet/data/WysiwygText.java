package blackboard.servlet.data;

import blackboard.base.FormattedText;
import blackboard.base.MarkupValidation;
import blackboard.base.NestedRuntimeException;
import blackboard.data.ReceiptMessage;
import blackboard.data.ReceiptOptions;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.BbServiceException;
import blackboard.platform.contentarea.service.impl.DefaultSaveEmbeddedFilesStrategy;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.contentsystem.service.SaveEmbeddedFilesStrategy;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.servlet.InlineReceiptUtil;
import blackboard.platform.tinymce.TinyMceService;
import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.servlet.fileattachment.csartifact.CSArtifactInputSource;
import blackboard.servlet.fileattachment.embeddedlink.DefaultEmbeddedTextInputSource;
import blackboard.servlet.fileattachment.embeddedlink.EmbeddedTextInputSource;
import blackboard.servlet.util.ContentRendererUtil;
import blackboard.servlet.util.SymbolParser;
import blackboard.util.BundleUtil;
import blackboard.util.FileUtil;
import blackboard.util.RequestUtil;
import blackboard.util.StringUtil;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;
import blackboard.util.XSSUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds text from a WYSIWYG editor and converts it between its stored, editable and display forms.
 */
public class WysiwygText
{

  /**
   * Request variable to indicate that Standard Artifact should not be saved
   */
  private static final String DISABLE_SAVE_ARTIFACT_FOR_REQUEST_FLAG = "blackboard.servlet.data.DISABLE_SAVE_ARTIFACT_FOR_REQUEST";

  private static String REPLACEMENT_SELF_CLOSE_DIV_TAG = "></div>";

  private static String REPLACEMENT_SELF_CLOSE_IFRAME_TAG = "></iframe>";

  public static final String PPG_TOKEN = "ppg/";
  private static final Pattern PPG_TOKEN_PATTERN = Pattern.compile("(?<=(?:^|[\\s'\"]))"
      + PPG_TOKEN);

  public static final String REQUEST_URL_STUB_TOKEN = "@X@EmbeddedFile.requestUrlStub@X@";
  public static final String WEB_LOC_TOKEN = "@X@EmbeddedFile.location@X@";
  public static final String WEB_CS_LOC_TOKEN = "@X@EmbeddedFile.cslocation@X@";

  private static final String SELF_CLOSING_DIV_PATTERN_STR = "<div\\b[^>]*/>";

  private static final String SELF_CLOSING_IFRAME_PATTERN_STR = "<iframe\\b[^>]*/>";

  private static Pattern SELF_CLOSING_DIV_PATTERN = Pattern.compile(SELF_CLOSING_DIV_PATTERN_STR,
      Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

  private static Pattern SELF_CLOSING_IFRAME_PATTERN = Pattern.compile(SELF_CLOSING_IFRAME_PATTERN_STR,
      Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

  private static final String BASE64_STR = "base64";
  private static final String BASE64_IMG_PATTERN_STR = "<img[^>]*data:image[^>]*" + BASE64_STR
      + "[^>]*>";
  private static final String BASE64_IMG_PLACE_HOLDER_PREFIX = "__BASE64_IMG_PLACE_HOLDER_PREFIX__";
  private static final String BASE64_IMG_PLACE_HOLDER_SUFFIX = "__BASE64_IMG_PLACE_HOLDER_SUFFIX__";
  private static final Pattern BASE64_IMG_PLACE_HOLDER_PATTERN = Pattern.compile(BASE64_IMG_PLACE_HOLDER_PREFIX
      + "[\\d]+"
      + BASE64_IMG_PLACE_HOLDER_SUFFIX);

  private static Pattern BASE64_IMG_PATTERN = Pattern.compile(BASE64_IMG_PATTERN_STR,
      Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

  private static final String STR_PATTERN_EMBEDDED_URL_STUB = getEmbeddedUrlStubMatcherToken()
      + "(|/)(.*?)(\"|\\?)";

  private static final Pattern PATTERN_EMBEDDED_URL_STUB = Pattern.compile(STR_PATTERN_EMBEDDED_URL_STUB,
      Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

  private static final Pattern PATTERN_PARAGRAPH_TAG = Pattern.compile("<p\\s*(?:/>|>\\s*</p\\s*>)");


  private static final String STR_PATTERN_EMBEDDED_FILES = getEmbeddedFilesMatcherToken()
      + "(|/)(.*?)(\"|\\?)";

  private static final Pattern PATTERN_EMBEDDED_FILES = Pattern.compile(STR_PATTERN_EMBEDDED_FILES,
      Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

  private FormattedText _fText;
  private FormattedText _displayFmtText;
  private FormattedText _wysEditableFmtText;
  private FormattedText _encodedFmtText;
  private String _atXAtEscapedText;
  private String _displayText;
  private String _wysEditableText;
  private String _urlStub;
  private String _ppg;
  private String _requestUrlStub;
  private String _requestUrlStubWithPort;
  private String _textBoxNameText;
  private File _fileDirectory;
  private FileLocation _sourceLocation;
  private HttpServletRequest _request;
  private EmbeddedTextInputSource _embeddedTextInput;
  private MultipartRequest _multipartRequest;
  private Id _parentId;
  private Exception _failedToSaveArtifactException;

  private List<String> _base64Imgs = new ArrayList<String>();

  private boolean _hasErrors;

  public WysiwygText(FormattedText fText, FileLocation fileLocation, HttpServletRequest request)
  {
    this(fText, fileLocation, request, true);
  }

  public WysiwygText(FormattedText fText, FileLocation fileLocation, HttpServletRequest request, boolean bCSProcess)
  {
    _request = request;

    String hostName = request.getServerName();

    initTextBoxNameText(null);

    init(fText, fileLocation, hostName, getCourseId(), bCSProcess);
  }

  /**
   * Generate and add warning receipt message to the context.
   */
  private void prepareWarningReceiptIfRequired()
  {
    if (null != _failedToSaveArtifactException)
    {
      ReceiptMessage rm = new ReceiptMessage(BundleManagerFactory.getInstance().getBundle("ng_tags").getString(
          "vtbe.artifact.warning.failed.save"), ReceiptMessage.messageTypeEnum.FAILURE, _failedToSaveArtifactException);
      ReceiptOptions ro = new ReceiptOptions();
      ro.addMessage(rm);

      InlineReceiptUtil.addCoreReceiptToContext(ro);
    }
  }

  public WysiwygText(String textboxName, FileLocation fileLocation, HttpServletRequest request)
  {
    this(textboxName, fileLocation, request, true);
  }

  public WysiwygText(String textboxName, FileLocation fileLocation, HttpServletRequest request, boolean bCSProcess)
  {
    _request = request;

    initTextBoxNameText(textboxName);
    FormattedText formattedText = getFormattedText(textboxName, request);
    String hostName = request.getServerName();

    init(formattedText, fileLocation, hostName, getCourseId(), bCSProcess);
  }

  @Deprecated
  public WysiwygText(String textboxName, FormattedText formattedText, FileLocation fileLocation,
      HttpServletRequest request, MultipartRequest multipartRequest)
  {
    this(textboxName, formattedText, fileLocation, request, multipartRequest, true);
  }

  @Deprecated
  public WysiwygText(String textboxName, FormattedText formattedText, FileLocation fileLocation,
      HttpServletRequest request, MultipartRequest multipartRequest, boolean bCSProcess)

  {
    _request = request;
    _multipartRequest = multipartRequest;
    initTextBoxNameText(textboxName);
    String hostName = request.getServerName();

    init(formattedText, fileLocation, hostName, getCourseId(), bCSProcess);
  }

  public WysiwygText(String textboxName, FileLocation fileLocation, HttpServletRequest request,
      MultipartRequest multipartRequest)
  {
    this(textboxName, fileLocation, request, multipartRequest, true);
  }

  public WysiwygText(String textboxName, FileLocation fileLocation, HttpServletRequest request,
      MultipartRequest multipartRequest, boolean bCSProcess)

  {
    _request = request;
    _multipartRequest = multipartRequest;
    initTextBoxNameText(textboxName);
    FormattedText formattedText = null;
    if (null != multipartRequest)
    {
      formattedText = getFormattedText(textboxName, multipartRequest);
    }
    else
    {
      formattedText = getFormattedText(textboxName, request);
    }

    String hostName = request.getServerName();

    init(formattedText, fileLocation, hostName, getCourseId(), bCSProcess);
  }

  public WysiwygText(String textboxName, FileLocation fileLocation, EmbeddedTextInputSource embeddedTextInput,
      boolean bCSProcess)
  {
    _embeddedTextInput = embeddedTextInput;
    initTextBoxNameText(textboxName);
    String hostName = _embeddedTextInput.getServerName();

    init(_embeddedTextInput.getFormattedText(), fileLocation, hostName, getCourseId(), bCSProcess);
  }

  public WysiwygText(FormattedText fText, FileLocation fileLocation, String hostName, String courseId)
  {
    try
    {
      Id id;
      if (StringUtil.notEmpty(courseId))
      {
        id = Id.generateId(Course.DATA_TYPE, courseId);
      }
      else
      {
        id = Id.UNSET_ID;
      }
      init(fText, fileLocation, hostName, id, true);
    }
    catch (Exception exc)
    {
      throw exc instanceof NestedRuntimeException ? (NestedRuntimeException) exc
          : new NestedRuntimeException(exc);
    }
  }

  public void setParentId(Id parentId)
  {
    _parentId = parentId;
  }

  private Id getParentId()
  {
    if (_parentId != null)
    {
      return _parentId;
    }
    Context ctx = ContextManagerFactory.getInstance().getContext();
    if (ctx.hasContentContext())
    {
      _parentId = ctx.getContentId();
    }
    return _parentId;
  }

  private void initTextBoxNameText(String textboxName)
  {
    if (StringUtil.notEmpty(textboxName))
    {
      _textBoxNameText = textboxName + "text";
    }
    else
    {
      String strPrefix = XSSUtil.filter(getRequestParameter("textbox_prefix"));
      if (StringUtil.notEmpty(strPrefix))
      {
        _textBoxNameText = strPrefix + "text";
      }
    }
  }

  private Id getCourseId()
  {
    Id courseId = Id.UNSET_ID;
    ContextManager cm = ContextManagerFactory.getInstance();
    Context ctx = cm.getContext();
    Course myCourse = ctx.getCourse();
    if (myCourse != null)
    {
      courseId = myCourse.getId();
    }
    return courseId;
  }

  private void init(FormattedText fText, FileLocation fileLocation, String hostName, Id courseId, boolean bCSProcess)
  {
    if (_embeddedTextInput == null)
    {
      _embeddedTextInput = new DefaultEmbeddedTextInputSource(_multipartRequest, _request, null, hostName);
    }

    _fText = fText;

    if (fileLocation != null)
    {
      initFileLocation(fileLocation);
      _sourceLocation = fileLocation;
      if (_sourceLocation.getEmbeddedFileDirectory() != null)
      {
        _fileDirectory = new File(_sourceLocation.getEmbeddedFileDirectory());
      }
      _urlStub = _sourceLocation.getFileUrlStub();
    }

    _requestUrlStub = _embeddedTextInput.getUrlStub();
    _requestUrlStubWithPort = _embeddedTextInput.getUrlStubWithPort();

    if (courseId != null && !courseId.equals(Id.UNSET_ID))
    {
      try
      {
        _ppg = _embeddedTextInput.getPpgFullUrl();
      }
      catch (BbServiceException bbsE)
      {
      }
      catch (Exception exc)
      {
        throw new NestedRuntimeException(exc.getMessage(), exc);
      }
    }

    try
    {
      if (bCSProcess)
      {
        resolveContentSystemFiles();
      }
    }
    catch (Exception exc)
    {
      throw new NestedRuntimeException(exc.getMessage(), exc);
    }

    // Process save as artifact functionality
    _fText = processSaveAsArtifact(_embeddedTextInput.getCSArtifactInputSource());

    _fText = cleanupBase64Images(_fText);

    prepareWarningReceiptIfRequired();

    // Convert MathML to image
    TinyMceService service = TinyMceServiceFactory.getInstance();
    if (_fText != null)
    {
      try
      {
        _fText = new FormattedText(service.getImageForMathml(_fText.getText()), _fText.getType());
      }
      catch (Exception e)
      {
        LogServiceFactory.getInstance().logError("Exception occured while converting mathml to image", e);
      }
    }
  }

  /**
   * Return the strategy that will be used for resolving embedded files and resources
   */
  protected SaveEmbeddedFilesStrategy getSaveEmbeddedFilesStrategy()
  {
    DefaultSaveEmbeddedFilesStrategy defaultSaveEmbeddedFilesStrategy = new DefaultSaveEmbeddedFilesStrategy(
        _sourceLocation);
    if (StringUtil.notEmpty(_embeddedTextInput.getTargetContentSystemFolder()))
    {
      defaultSaveEmbeddedFilesStrategy.setTargetContentSystemFolder(_embeddedTextInput.getTargetContentSystemFolder());
    }
    return defaultSaveEmbeddedFilesStrategy;
  }

  private void initFileLocation(FileLocation fileLocation)
  {
    if (fileLocation != null)
    {
      if (StringUtil.notEmpty(_textBoxNameText))
      {
        fileLocation.setTextboxName(_textBoxNameText);
      }

      fileLocation.setMultipartRequest(_multipartRequest);
    }
  }

  /**
   * This method is to process whether to save Standard artifact. The standard artifact will be saved if following
   * conditions are met: 1. Request exists 2. Disable save artifact variable is not in the request 3. Formatted Text is
   * not null 4. Text Box Name is not null/empty 5. Save as artifact checkbox value is set and true 6. Show artifact
   * footer value is set and true 7. Save artifact path and artifact title variables are not empty
   */
  private FormattedText processSaveAsArtifact(CSArtifactInputSource artifactInputSource)
  {
    HttpServletRequest request = ContextManagerFactory.getInstance().getContext().getRequest();
    FormattedText result = _fText;

    // Check processing conditions
    if (null != request && null == request.getAttribute(DISABLE_SAVE_ARTIFACT_FOR_REQUEST_FLAG)
        && null != _fText
        && StringUtil.notEmpty(_textBoxNameText))
    {

      String strSaveAsArtifactFlag = artifactInputSource.getSaveAsArtifactCheckBoxValue();
      String strShowArtifactVTBEFooter = artifactInputSource.getShowArtifactVTBEFooter();

      // Check checkbox for intend to save as artifact
      if (StringUtil.notEmpty(strSaveAsArtifactFlag) && Boolean.valueOf(strSaveAsArtifactFlag)
          // Check if still using Standard Artifact
          && StringUtil.notEmpty(strShowArtifactVTBEFooter) && Boolean.valueOf(strShowArtifactVTBEFooter))
      {

        String strArtifactType = artifactInputSource.getSaveAsArtifactType();
        String strArtifactEntryId = artifactInputSource.getCurrentFileId();
        String strSaveAsArtifactPath = artifactInputSource.getSaveAsArtifactLocationValue();
        String strOverWriteArtifactFlag = artifactInputSource.getSaveAsArtifactOverwriteValue();
        String strSaveAsArtifactTitle = artifactInputSource.getSaveAsArtifactName();

        if (!StringUtil.notEmpty(strSaveAsArtifactPath) || !StringUtil.notEmpty(strSaveAsArtifactTitle))
        {
          BbResourceBundle errorBundle = BundleManagerFactory.getInstance().getBundle("cs_errors");
          throw new NestedRuntimeException(errorBundle.getString("error.save.reusable.object.invalid.path.or.title"));
        }

        // Process to save Artifact
        try
        {
          // Encode the text before saving
          result = getEncodedFormattedText(true);

          String strArtifactPlaceHolder = ContentSystemServiceExFactory.getInstance().getArtifactDocumentManager()
              .saveArtifactForTools(strSaveAsArtifactTitle,
                  strSaveAsArtifactPath,
                  strArtifactType,
                  _encodedFmtText.getText(),
                  Boolean.valueOf(strOverWriteArtifactFlag),
                  strArtifactEntryId);

          // Place Artifact Placeholder in the text
          if (StringUtil.notEmpty(strArtifactPlaceHolder))
          {
            // updating encoded formatted text with Artifact placeholder
            result = new FormattedText(strArtifactPlaceHolder, _encodedFmtText.getType());
            _encodedFmtText = result;
          }
        }
        catch (FileSystemException fe)
        {
          Throwable th = fe.getCause();

          if (th != null && th.getClass().getName().equals("blackboard.cms.artifact.SaveArtifactException"))
          {
            _failedToSaveArtifactException = (Exception) th;
            // Do nothing and return the unprocessed _fText
            return _fText;
          }
          else
          {
            throw new NestedRuntimeException(fe.getMessage(), fe);
          }
        }
        catch (Exception e)
        {
          BbResourceBundle errorBundle = BundleManagerFactory.getInstance().getBundle("cs_errors");
          throw new NestedRuntimeException(errorBundle.getString("error.save.reusable.object"), e);
        }
      }
    }
    return result;
  }

  private FormattedText cleanupBase64Images(FormattedText fText)
  {
    FormattedText result = fText;
    if (null != fText && StringUtil.notEmpty(fText.getText()))
    {
      String text = fText.getText();
      if (text.indexOf(BASE64_STR) != -1)
      {
        int imgIndex = 0;
        StringBuffer sb = new StringBuffer(text.length());
        Matcher base64ImageMatchers = BASE64_IMG_PATTERN.matcher(text);
        while (base64ImageMatchers.find())
        {
          String img = base64ImageMatchers.group();
          _base64Imgs.add(img);
          base64ImageMatchers.appendReplacement(sb, getBase64ImgPlaceHolder(imgIndex++));
        }

        base64ImageMatchers.appendTail(sb);
        result = new FormattedText(sb.toString(), fText.getType());
      }
    }
    return result;
  }

  private String putBackBase64Images(String text)
  {
    StringBuffer sb = new StringBuffer(text.length() * 2);
    Matcher matcher = BASE64_IMG_PLACE_HOLDER_PATTERN.matcher(text);
    int index = 0;
    while (matcher.find())
    {
      matcher.appendReplacement(sb, Matcher.quoteReplacement(_base64Imgs.get(index++)));
    }
    matcher.appendTail(sb);
    return sb.toString();
  }

  private String getBase64ImgPlaceHolder(int index)
  {
    return BASE64_IMG_PLACE_HOLDER_PREFIX + index + BASE64_IMG_PLACE_HOLDER_SUFFIX;
  }

  protected String getRequestParameter(String strParameterName)
  {
    String strParameterValue = "";

    if (StringUtil.notEmpty(strParameterName))
    {
      if (_multipartRequest != null)
      {
        strParameterValue = RequestUtil.getStringParameter(_multipartRequest, strParameterName, null);
      }
      else if (_request != null)
      {
        strParameterValue = _request.getParameter(strParameterName);
      }
    }

    return strParameterValue;
  }

  public String getLegacyEditableText()
  {
    return getLegacyEditableText(true);
  }

  public String getLegacyEditableText(boolean blnEscapeTicks)
  {
    String text = getLegacyEditableTextInternal(blnEscapeTicks);
    return putBackBase64Images(text);
  }

  private String getLegacyEditableTextInternal(boolean blnEscapeTicks)
  {
    if (_atXAtEscapedText == null)
    {
      String text = "";

      if (_fText != null)
      {
        text = _fText.getText();

        if (StringUtil.notEmpty(text))
        {
          // Put back the parent object id prefix.
          text = ResourceUtil.insertParentIdToken(text, getParentId());

          if (StringUtil.notEmpty(_urlStub))
          {
            text = StringUtil.replace(text, WEB_LOC_TOKEN, _urlStub);
          }

          if (_sourceLocation != null && _sourceLocation.getUsesPrivateDocumentsForEmbeddedFiles()
              && text.indexOf(WEB_CS_LOC_TOKEN) != -1)
          {
            String csLoc = UrlUtil.calculateFullUrl(_request, "/bbcswebdav"
                + _sourceLocation.getCSLocationForEmbeddedLocalFiles() + "/");

            text = StringUtil.replace(text, WEB_CS_LOC_TOKEN, csLoc);
          }

          if (StringUtil.notEmpty(_ppg) && text.indexOf(PPG_TOKEN) != -1)
          {
            Matcher ppgTokenMatcher = PPG_TOKEN_PATTERN.matcher(text);
            text = ppgTokenMatcher.replaceAll(_ppg);
          }

          if (text.indexOf('\u0000') != -1)
          {
            text = StringUtil.replace(text, "\u0000", "");
          }

          if (StringUtil.notEmpty(_requestUrlStub))
          {

            text = StringUtil.replace(text, REQUEST_URL_STUB_TOKEN, _requestUrlStub);
          }

          if (blnEscapeTicks)
          {
            text = StringUtil.replace(text, "'", "&#039;");
          }
        }

        if (StringUtil.isEmpty(text))
        {
          text = "";
        }
      }
      _atXAtEscapedText = text;
    }
    return _atXAtEscapedText;
  }

  public String getWysiwygEditableText()
  {
    if (_wysEditableText == null)
    {
      String text = getLegacyEditableText();

      if (StringUtil.notEmpty(text))
      {
        text = TextFormat.format(new FormattedText(text, _fText.getType()), false);
      }

      _wysEditableText = text;
    }

    return _wysEditableText;
  }

  public FormattedText getWysiwygEditableFormattedText()
  {
    if (_wysEditableFmtText == null)
    {
      _wysEditableFmtText = new FormattedText(getWysiwygEditableText(), _fText.getType());
    }

    return _wysEditableFmtText;
  }

  public FormattedText getDisplayFormattedText()
  {
    if (_displayFmtText == null && _fText != null)
    {
      MarkupValidation markupValidate = new MarkupValidation(getDisplayText());
      _displayFmtText = new FormattedText(markupValidate.getFixedString(), _fText.getType());
    }
    return _displayFmtText == null
        ? new FormattedText(null, FormattedText.Type.PLAIN_TEXT)
        : _displayFmtText;
  }

  /**
   * Get the formatted text for display use. NOTE: call with checkValidation = false to improve performance
   *
   * @deprecated
   * @param checkValidation
   *          - true indicates to check for errors; false indicates to skip error checking
   * @return the {@link FormattedText} for display
   */
  @Deprecated
  public FormattedText getDisplayFormattedText(boolean checkValidation)
  {
    if (_displayFmtText == null && _fText != null)
    {
      _displayFmtText = new FormattedText(getDisplayText(), _fText.getType());
    }
    if (_displayFmtText != null && StringUtil.notEmpty(_displayFmtText.getText()) && checkValidation)
    {
      MarkupValidation markupValidate = new MarkupValidation(_displayFmtText.getText());
      _hasErrors = markupValidate.hasError();
    }
    return _displayFmtText == null ? new FormattedText(null, FormattedText.Type.PLAIN_TEXT) : _displayFmtText;
  }

  private String getDisplayText(boolean wrapHtml, String labelForId, String extraVtbeClasses)
  {
    return getDisplayText(wrapHtml, labelForId, null, extraVtbeClasses);
  }

  private String getDisplayText(boolean wrapHtml, String labelForId, String labelId, String extraVtbeClasses)
  {
    if (_displayText == null)
    {
      String text = getLegacyEditableTextInternal(false);
      if (StringUtil.notEmpty(text))
      {
        boolean textFormatted = false;

        try
        {
          if (text.lastIndexOf("<!") > -1)
          {
            // Handle the skip formatting tag
            int textNoFormatIndex = text.lastIndexOf("<!--BB ASSIGNMENT INTERNALS: SKIP REST-->");
            if (textNoFormatIndex != -1)
            {
              String textFormat = text.substring(0, textNoFormatIndex);
              String textNoFormat = text.substring(textNoFormatIndex);
              text = TextFormat.format(new FormattedText(textFormat, _fText.getType()));
              text += textNoFormat;
              textFormatted = true;
            }
          }
        }
        catch (Exception e)
        {
          // Don't process any further
        }

        if (!textFormatted)
        {
          text = TextFormat.format(new FormattedText(text, _fText.getType()));
        }
        if (StringUtil.notEmpty(labelForId))
        {
          StringBuilder labelStr = new StringBuilder();
          labelStr.append("<label for=\"" + labelForId);
          if (StringUtil.notEmpty(labelId))
          {
            labelStr.append("\" id=\"" + labelId);
          }
          labelStr.append("\">" + text + "</label>");
          text = labelStr.toString();
        }
        if (_fText.getType() != FormattedText.Type.PLAIN_TEXT && wrapHtml)
        {
          text = wrapText(text, extraVtbeClasses);
        }
      }

      text = putBackBase64Images(text);
      SymbolParser symbolParser = new SymbolParser(text);
      _displayText = symbolParser.handleSymbols();
    }

    return _displayText;
  }

  public String getDisplayText(boolean wrapHtml)
  {
    return getDisplayText(wrapHtml, null, null);
  }

  public String getDisplayText()
  {
    return getDisplayText(true, null, null);

  }

  public String getDisplayText(String labelForId, String extraVtbeClasses)
  {
    return getDisplayText(labelForId, null, extraVtbeClasses);
  }

  public String getDisplayText(String labelForId, String labelId, String extraVtbeClasses)
  {
    return getDisplayText(true, labelForId, labelId, extraVtbeClasses);
  }

  public String getDisplayTextNoHtmlWrap()
  {
    return getDisplayText(false, null, null);
  }

  public String getTruncatedDisplayText(String labelForId, String extraVtbeClasses, boolean includeEllipsis,
      int maxLength)
  {
    String text = getDisplayText(false, labelForId, extraVtbeClasses);
    if (_fText.getType() == FormattedText.Type.PLAIN_TEXT)
    {
      return StringUtil.truncate(text, maxLength, includeEllipsis);
    }

    // Need to account for the length of the Content Type wrapping text
    String wrap = wrapText("", extraVtbeClasses);
    maxLength -= wrap.length();
    // If after removing markup, content is already under the length
    // then return what we had before, wrapped.
    if (text.length() <= maxLength)
    {
      return (wrapText(text, extraVtbeClasses));
    }

    text = StringUtil.truncate(text, maxLength - (includeEllipsis ? 3 : 0), false);

    // Need to check for truncation inside a tag. If the last less-than character
    // is after the last greater-than, that indicates that the last tag is not
    // properly closed and should be truncated.
    if (text.lastIndexOf("<") > text.lastIndexOf(">"))
    {
      text = text.substring(0, text.lastIndexOf("<"));
    }

    if (includeEllipsis)
    {
      text = BundleUtil.getFormattedMessage("common", "common.ellipsis", new Object[] { text });
    }

    return wrapText(text, extraVtbeClasses);
  }

  /**
   * This method is to wrap text with div for display use.
   *
   * @param text
   *          the text for which a wrapper is to be created
   * @param extraVtbeClasses
   *          extra CSS classes for the wrapping div
   * @return the wrapped text
   */
  private static String wrapText(String text, String extraVtbeClasses)
  {
    // This logic is for handling VTBE generated empty tags cause problem
    // when evaluating in browser.
    // Empty self closing tags needs to be replaced with empty closing tags

    Matcher emptyDivMatchers = getSelfClosingMatcher(text, SELF_CLOSING_DIV_PATTERN);
    while (emptyDivMatchers.find())
    {
      text = StringUtil.replace(text, emptyDivMatchers.group(), emptyDivMatchers.group().substring(0,
          emptyDivMatchers.group().length() - 2) + REPLACEMENT_SELF_CLOSE_DIV_TAG);
    }

    Matcher emptyIframeMatchers = getSelfClosingMatcher(text, SELF_CLOSING_IFRAME_PATTERN);
    while (emptyIframeMatchers.find())
    {
      text = StringUtil.replace(text, emptyIframeMatchers.group(), emptyIframeMatchers.group().substring(0,
          emptyIframeMatchers.group().length() - 2) + REPLACEMENT_SELF_CLOSE_IFRAME_TAG);
    }

    StringBuilder result = new StringBuilder(ContentRendererUtil.wrapWithVtbeGeneratedDiv(text, extraVtbeClasses));
    return result.toString();
  }

  private static Matcher getSelfClosingMatcher(String wysiwygDisplayTextHTML, Pattern pattern)
  {
    if (StringUtil.isEmpty(wysiwygDisplayTextHTML))
    {
      return pattern.matcher("");
    }
    return pattern.matcher(wysiwygDisplayTextHTML);
  }

  public FormattedText getEncodedFormattedText()
  {
    return getEncodedFormattedText(true, false);
  }

  public FormattedText getEncodedFormattedText(boolean filterXSS)
  {
    return getEncodedFormattedText(filterXSS, false);
  }

  public FormattedText getEncodedFormattedText(boolean filterXSS, boolean filterAllUsers)
  {
    return getEncodedFormattedText(filterXSS, filterAllUsers, false);
  }

  public FormattedText getEncodedFormattedText(boolean filterXSS, boolean filterAllUsers, boolean prohibitHtmlValidate)
  {
    return getEncodedFormattedText(filterXSS, filterAllUsers, prohibitHtmlValidate, true);
  }

  public FormattedText getEncodedFormattedText(boolean filterXSS, boolean filterAllUsers, boolean prohibitHtmlValidate,
      boolean replaceUrlStub)
  {
    if (_encodedFmtText == null)
    {
      _encodedFmtText = new FormattedText("", FormattedText.Type.HTML);

      if (_fText != null)
      {
        String text = _fText.getText();

        if (StringUtil.notEmpty(text))
        {
          if (StringUtil.notEmpty(_urlStub))
          {
            text = StringUtil.replace(text, _urlStub, WEB_LOC_TOKEN);

            if (_sourceLocation.getUsesPrivateDocumentsForEmbeddedFiles())
            {
              String csLoc = UrlUtil.calculateFullUrl(_request, "/bbcswebdav"
                  + _sourceLocation.getCSLocationForEmbeddedLocalFiles() + "/");

              text = StringUtil.replace(text, csLoc, WEB_CS_LOC_TOKEN);
            }
          }

          text = ResourceUtil.removeParentIdToken(text);

          if (StringUtil.notEmpty(_ppg))
          {
            text = StringUtil.replace(text, _ppg, PPG_TOKEN);
          }

          if (StringUtil.notEmpty(_requestUrlStub) && replaceUrlStub)
          {
            text = StringUtil.replace(text, _requestUrlStub, REQUEST_URL_STUB_TOKEN);
          }

          if (StringUtil.notEmpty(_requestUrlStubWithPort))
          {
            text = StringUtil.replace(text, _requestUrlStubWithPort, REQUEST_URL_STUB_TOKEN);
          }

          Matcher paragraphMatcher = PATTERN_PARAGRAPH_TAG.matcher(text);
          text = paragraphMatcher.replaceAll("<br />");

          if (_fText.getType().equals(FormattedText.Type.HTML)
              || _fText.getType().equals(FormattedText.Type.SMART_TEXT))
          {
            try
            {
              boolean isAutoValidateHtmlOn = TinyMceServiceFactory.getInstance().isAutoValidateHtmlOn();

              if (!prohibitHtmlValidate && isAutoValidateHtmlOn)
              {
                MarkupValidation markupValidate = new MarkupValidation(text);
                text = markupValidate.getFixedString().trim();
              }
            }
            catch (Exception e)
            {
              // Something happened while loading TinyMceService or the record is not there
            }
          }

          text = putBackBase64Images(text);

          if (filterXSS)
          {
            text = XSSUtil.filterHtml(text, filterAllUsers);
          }

          _encodedFmtText = new FormattedText(text, _fText.getType());
        }
      }
    }

    return _encodedFmtText;
  }

  public static Matcher getEmbeddedFilesMatcher(String wysiwygDisplayTextHTML)
  {
    if (wysiwygDisplayTextHTML == null)
    {
      return PATTERN_EMBEDDED_FILES.matcher("");
    }

    return PATTERN_EMBEDDED_FILES.matcher(wysiwygDisplayTextHTML);
  }

  public static String getEmbeddedFilesMatcherToken()
  {
    return WEB_LOC_TOKEN;
  }

  public static Matcher getEmbeddedUrlStubMatcher(String wysiwygDisplayTextHTML)
  {
    if (wysiwygDisplayTextHTML == null)
    {
      return PATTERN_EMBEDDED_URL_STUB.matcher("");
    }

    return PATTERN_EMBEDDED_URL_STUB.matcher(wysiwygDisplayTextHTML);
  }

  public static String getEmbeddedUrlStubMatcherToken()
  {
    return REQUEST_URL_STUB_TOKEN;
  }

  /**
   * Moves previously uploaded files not currently referenced in the WysiwygText instance's text to the recycle
   * directory. Does nothing when the file manager is available to the user.
   */
  public void removeOrphans()
  {
    if (ContentSystemServiceExFactory.getInstance().isFileManagerAvailableToUser())
    {
      return;
    }

    FormattedText encodedFormattedText = getEncodedFormattedText();
    if (encodedFormattedText != null)
    {
      try
      {
        List<String> linkedFiles = new ArrayList<String>();

        String strSource = encodedFormattedText.getText();
        Matcher foundEmbeddedFilesInHTML = getEmbeddedFilesMatcher(strSource);

        while (foundEmbeddedFilesInHTML.find())
        {
          String file = _fileDirectory + File.separator + foundEmbeddedFilesInHTML.group(2);
          File aFile = new File(file);
          String actualFile = FileUtil.findEncodedFileName(_fileDirectory, UrlUtil.decodeUrl(aFile.getName()));
          if (actualFile == null)
          {
            actualFile = file;
          }
          else
          {
            actualFile = _fileDirectory + File.separator + actualFile;
          }
          linkedFiles.add(actualFile);
        }

        boolean noOrphans = true;
        List<String> lUploadedFiles = new ArrayList<String>();
        if (_fileDirectory != null)
        {
          String uploadedFiles[] = FileUtil.getDirectoryListing(_fileDirectory);
          lUploadedFiles = Arrays.asList(uploadedFiles);
          noOrphans = linkedFiles.containsAll(lUploadedFiles);
        }
        if (noOrphans == false)
        {
          Iterator<String> itrUploadedFiles = lUploadedFiles.iterator();

          FileSystemService fss = FileSystemServiceFactory.getInstance();
          File recycleDir = fss.getRecycleDirectory();

          File rootCourseDir = ((CourseFileManager) fss.getFileManager(Course.DATA_TYPE)).getRootDirectory();
          String strRecycleDir = recycleDir.getCanonicalPath();
          String strRootCourseDir = rootCourseDir.getCanonicalPath();

          while (itrUploadedFiles.hasNext())
          {
            String strUploadedFile = itrUploadedFiles.next();
            String newLoc = StringUtil.replace(strUploadedFile, strRootCourseDir, strRecycleDir);
            if (linkedFiles.contains(strUploadedFile) == false)
            {
              File orphan = new File(strUploadedFile);
              File recycledOrphan = new File(newLoc);
              FileUtil.moveFile(orphan, recycledOrphan);
            }
          }
        }
      }
      catch (Exception e)
      {
        throw new NestedRuntimeException(e);
      }
    }
  }

  /**
   * Move all files (resource urls and embedded files) to a new save location. This method is often used after
   * constructing the WysiwygText instance with a temporary FileLocation.
   *
   * @param permLocation
   *          the permanent location to move the files to
   * @throws IOException
   *           if processing the embedded files fails
   */
  public void moveFiles(FileLocation permLocation)
      throws IOException
  {
    try
    {
      FileSystemServiceFactory.getInstance().processEmbeddedFiles(_sourceLocation, permLocation);
    }
    catch (Exception exc)
    {
      throw new IOException(exc.toString());
    }

    _sourceLocation = permLocation;
  }

  protected void resolveContentSystemFiles()
      throws IOException, FileSystemException
  {
    try
    {
      if (_fText == null || _sourceLocation == null)
      {
        return;
      }

      // If embedded files are inserted directly through filemanager
      // the content system path exists
      FormattedText update = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx()
          .convertVTBELocalToContentSystem(getSaveEmbeddedFilesStrategy(),
          _sourceLocation, _fText);

      if (!update.equals(_fText))
      {
        _fText = update;
        // Encoded text needs to be updated
        _encodedFmtText = null;
      }
    }
    // file system exception is rethrown as is, not wrapped in IOException
    catch (FileSystemException e)
    {
      throw e;
    }
    catch (Exception exc)
    {
      throw new IOException(exc.getMessage(), exc);
    }
  }

  private static FormattedText getFormattedText(String textboxName, HttpServletRequest request)
  {
    return DefaultEmbeddedTextInputSource.getFormattedText(request, textboxName);
  }

  /**
   * Reads the text and text type from a multipart request, where Request.getParameter() does not work.
   *
   * @param textboxName
   *          Name of the wysiwyg text box
   * @param request
   *          MultipartRequest to get text and text type from
   * @return FormattedText that corresponds to the submitted text box
   */
  public static FormattedText getFormattedText(String textboxName, MultipartRequest request)
  {
    String strBodyText = XSSUtil.filterHtml(XSSUtil.getUnfilteredParameter(request, textboxName + "text"));
    final String strBodyType = request.getParameter(textboxName + "type");
    return getFormattedText(strBodyText, strBodyType);
  }

  /**
   * Get the FormattedText object from the text body and body type
   */
  public static FormattedText getFormattedText(String strBodyText, String strBodyType)
  {
    FormattedText.Type bodyType = FormattedText.Type.SMART_TEXT;
    if (StringUtil.notEmpty(strBodyType))
    {
      bodyType = TextFormat.getFormatType(strBodyType);
    }

    return new FormattedText(strBodyText, bodyType);
  }

  /**
   * Method to disable Standard Artifact save for current request
   */
  public static void disableSaveArtifactForRequest(HttpServletRequest request)
  {
    request.setAttribute(DISABLE_SAVE_ARTIFACT_FOR_REQUEST_FLAG, Boolean.TRUE);
  }

  /**
   * Set to true when markup validation in getDisplayFormattedText(true) found errors.
   *
   * @return true if there is an error, false otherwise.
   */
  public boolean hasErrors()
  {
    return _hasErrors;
  }
}
