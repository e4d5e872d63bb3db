package blackboard.servlet.data.rest;

import blackboard.base.FormattedText;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.CoreWysiwygText;
import blackboard.platform.filesystem.manager.UltraFileUsageManagerFactory;
import blackboard.platform.rest.data.BbMLPart;
import blackboard.platform.rest.data.BbMLStructure;
import blackboard.platform.rest.data.BbMLUtil;
import blackboard.platform.rest.documentation.BaseSelfDocumentingType;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.TempFileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.util.GeneralUtil;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.annotations.VisibleForTesting;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Contains Blackboard Markup Language formatted text that may include file links.
 * The {@link FormattedText} class only allows simple HTML encoded format types
 * while this class allows file references and conversion from one to the other.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BbML extends BaseSelfDocumentingType implements Comparable<BbML>
{
  private static final String FEATURE_USE_STRUCTURED_BBML = "use.structured.bbml";

  /**
   * HTML to display that contains bbml text
   */
  private String _displayText;

  /**
   * bbml text
   */
  private String _rawText;

  /**
   * If the raw text contains bbupload links, this object
   * will contain a file location that the bbupload link
   * refers to.
   */
  private String _encryptedFileLocation;

  /**
   * Parsed from encryptedFileLocation
   */
  @JsonIgnore
  private FileLocation _fileLocationObject; // created by framework, not from json

  /**
   * Decrypted file location
   */
  @JsonIgnore
  private String _decryptedFileLocation;

  /**
   * If the raw text contains bbupload links, this object
   * will contain a web location that the bbupload link
   * refers to.
   */
  private String _webLocation;

  @JsonIgnore
  private FormattedText _formattedTextForStorage;

  /**
   * Structured BbML, only used when the development feature is enabled
   */
  protected BbMLStructure _structure;

  /**
   * Empty constructor needed for json serialization
   */
  public BbML()
  {
  }

  /**
   * Default constructor
   * @param ftext
   * @param fileLocationObject
   */
  public BbML(FormattedText ftext, FileLocation fileLocationObject)
  {
    this(ftext, fileLocationObject, null);
  }

  /**
   * @param ftext
   * @param fileLocationObject
   * @param parentId
   */
  public BbML(FormattedText ftext, FileLocation fileLocationObject, Id parentId)
  {
    if (null != ftext)
    {
      Context ctx = ContextManagerFactory.getInstance().getContext();
      Course currentCourse = ctx.getCourse();

      // No course context is treated the same as an Ultra course.
      boolean useUltraRules = false;
      if (currentCourse == null || currentCourse.getUltraStatus().isUltra())
      {
        useUltraRules = true;
      }

      WysiwygText wt = new WysiwygText(ftext, fileLocationObject, ctx.getRequest(), false);
      wt.setParentId(parentId);

      FormattedText displayText = wt.getDisplayFormattedText();
      _displayText = displayText.getFormattedText();

      // HTML input is converted to editable text; text already in markup is stripped under Ultra
      // rules, or otherwise reused from the display text.
      if (ftext.getType().equals(FormattedText.Type.HTML))
      {
        _rawText = wt.getWysiwygEditableText();
      }
      else  // Already BbML
      {
        if (useUltraRules) // Strip unsupported bbML
        {
          _rawText = BbMLUtil.handleTextAsPureBlackboardMarkup(wt.getWysiwygEditableText(), false);
        }
        else
        {
          _rawText = _displayText;
        }
      }

      // The structure is built only under Ultra rules and while the development feature is
      // enabled, and it is built from the final raw text.
      if (useUltraRules && GeneralUtil.isDevelopmentFeatureEnabled(FEATURE_USE_STRUCTURED_BBML))
      {
        _structure = new BbMLStructure(_rawText);
      }
    }

    // Runs even when ftext is null, so the file location fields can be set without any text.
    initFileLocationProperties(fileLocationObject);
  }

  /**
   *
   * @param displayText
   * @param rawText
   * @param fileLocationObject
   */
  public BbML(String displayText, String rawText, FileLocation fileLocationObject)
  {
    _displayText = displayText;
    // A null raw text falls back to the display text, so both hold the same value.
    _rawText = rawText == null ? displayText : rawText;
    initFileLocationProperties(fileLocationObject);
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(BbML o) {
    // Null raw text sorts first: a null other or other text counts as equal to null and below any
    // text, e.g. "a" compared to null text gives 1.
    if (o == null || o._rawText == null) {
      return _rawText == null ? 0 : 1;
    }
    return (_rawText == null ? -1 : _rawText.compareTo(o._rawText));
  }

  /**
   * @return the displayText
   */
  public String getDisplayText()
  {
    return _displayText;
  }

  /**
   * Replaces {@link #_displayText} with a new value. No validation performed.
   *
   * @param displayText new value for display text
   */
  @VisibleForTesting
  public void internalSetDisplayText(String displayText)
  {
    _displayText = displayText;
  }

  /**
   * @return the rawText
   */
  public String getRawText()
  {
    return _rawText;
  }

  /**
   * @param rawText the _rawText to set
   */
  public void setRawText(String rawText)
  {
    // Outside an Ultra course, raw text is passed through the HTML filter; with no course or an
    // Ultra course it is checked as pure markup and stored as given.
    Course curCourse = ContextManagerFactory.getInstance().getContext().getCourse();
    if ((curCourse != null) && !curCourse.getUltraStatus().isUltra())
    {
      _rawText = XSSUtil.filterHtml(rawText, true);
    }
    else
    {
      BbMLUtil.handleTextAsPureBlackboardMarkup(rawText, true);
      _rawText = rawText;
    }

    //_formattedTextForStorage needs to be regenerated.
    _formattedTextForStorage = null;
  }

  public String getFileLocation() {
    return _encryptedFileLocation;
  }

  public void setFileLocation(String fileLocationStr) {
    _encryptedFileLocation = fileLocationStr;
  }

  /**
   * @return the webLocation
   */
  public String getWebLocation()
  {
    return _webLocation;
  }

  /**
   * A null location leaves all three location fields unchanged.
   */
  private void initFileLocationProperties(FileLocation fileLocationObject) {
    if (fileLocationObject != null) {
      // Always encrypt file location
      _encryptedFileLocation = UltraFileUsageManagerFactory.getInstance()
          .encryptPath(fileLocationObject.getEmbeddedFileDirectory());
      // It is not necessary to set _decryptedFileLocation because it is already available in the passed in fileLocationObject.
      // But it is better to set it to null and lazily instantiate it later on as a lot of code uses the encrypted file location.
      _decryptedFileLocation = null;

      // webLocation is always left untouched put here
      _webLocation = fileLocationObject.getFileUrlStub();
    }
  }

  /**
   * @param webLocation the webLocation to set
   */
  public void setWebLocation(String webLocation) {
    _webLocation = webLocation;
  }

  /**
   * @return the formattedText
   */
  @JsonIgnore
  public FormattedText getFormattedText()
  {
    // The storage form is cached; setRawText resets it to null so the next call rebuilds it from
    // the new raw text.
    if (_formattedTextForStorage == null)
    {
      boolean hasCourseContext = ContextManagerFactory.getInstance().getContext().hasCourseContext();
      FileLocation fileLocation = getFileLocationObject();

      // Temporary locations inside a course keep the raw text as HTML unchanged; otherwise
      // embedded links are processed against the request's server name.
      if (hasCourseContext && fileLocation != null && fileLocation instanceof TempFileLocation)
      {
        _formattedTextForStorage = new FormattedText(_rawText, FormattedText.Type.HTML);
      }
      else
      {
        HttpServletRequest request = ContextManagerFactory.getInstance().getContext().getRequest();
        // Without a request, such as outside a servlet call, the server name passed on is null.
        String serverName = request == null ? null : request.getServerName();

        CoreWysiwygText wt = UltraFileUsageManagerFactory.getInstance().processEmbeddedLinks(serverName, new FormattedText(_rawText, FormattedText.Type.HTML), getFileLocationObject(), true);
        _formattedTextForStorage = wt.getEncodedFormattedText();
      }
    }

    return _formattedTextForStorage;
  }

  /**
   * This method is created because it turns out that in some cases, filelocationobject is a readonly property used during json deserialization
   *
   * @param fileLocationFactory
   * @param requireTemporaryLocation
   * @return the formattedText
   * @throws BbSecurityException
   */
  @JsonIgnore
  public FormattedText getFormattedText(FileLocationFactory fileLocationFactory, boolean requireTemporaryLocation) throws BbSecurityException
  {
    setFileLocation(fileLocationFactory, requireTemporaryLocation);
    return getFormattedText();
  }

  /**
   * @return the isFileAndWebLocationSet
   */
  @JsonIgnore
  public boolean isFileAndWebLocationSet() throws BbSecurityException
  {
    //a filelocation and web location at minimum
    return StringUtil.notEmpty(getDecryptedFileLocation()) && StringUtil.notEmpty(_webLocation);
  }

  /**
   * @param fileLocationObject the fileLocationObject to set
   */
  @JsonIgnore
  public void setFileLocationObject(final FileLocation fileLocationObject)
  {
    if (fileLocationObject != null) {
      _fileLocationObject = fileLocationObject;
    }
  }

  /**
   * @return decrypted file location
   */
  @JsonIgnore
  public String getDecryptedFileLocation() throws BbSecurityException {
    // Decrypted lazily and cached; an empty encrypted value leaves the result null or empty.
    if (StringUtil.isEmpty(_decryptedFileLocation) && StringUtil.notEmpty(_encryptedFileLocation)) {
      _decryptedFileLocation = UltraFileUsageManagerFactory.getInstance()
          .decryptPath(_encryptedFileLocation);
    }
    return _decryptedFileLocation;
  }

  /**
   * @return the fileLocationObject
   */
  @JsonIgnore
  public FileLocation getFileLocationObject()
  {
    return _fileLocationObject;
  }

  /**
   * Turns a structure (typically just set by the user directly) into raw text.
   *
   * @throws JsonProcessingException
   */
  private void setRawTextFromStructure() throws JsonProcessingException
  {
    if (_structure != null)
    {
      int ver = _structure.getVersion();
      List<BbMLPart> parts = _structure.getParts();

      // Raw text is replaced only for structure version 2 or higher with parts present and the
      // feature enabled; otherwise the earlier raw text stays.
      if (ver >= 2 && parts != null && GeneralUtil.isDevelopmentFeatureEnabled(FEATURE_USE_STRUCTURED_BBML))
      {
        _rawText = _structure.getAsRawText();
      }
    }
  }

  /**
   * @return the parts of the structure
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public List<BbMLPart> getParts()
  {
   if (_structure != null)
   {
     return _structure.getParts();
   }

   return null;
  }

  /**
   * @param parts the parts to set
   * @throws JsonProcessingException
   */
  public void setParts(List<BbMLPart> parts) throws JsonProcessingException
  {
    // Creates the structure first, so setting parts or a version on a fresh object never
    // dereferences null.
    initStructure();

    _structure.setParts(parts);
    setRawTextFromStructure();
  }

  private void initStructure()
  {
    if (_structure == null)
    {
      _structure = new BbMLStructure();
    }
  }

  /**
   * @param version the version to set
   * @throws JsonProcessingException
   */
  public void setVersion(Integer version) throws JsonProcessingException
  {
    initStructure();

    _structure.setVersion(version);
    setRawTextFromStructure();
  }

  /**
   * @return the version
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Integer getVersion()
  {
    if (_structure == null)
    {
      return null;
    }

    int version = _structure.getVersion();

    // A version of 0 is reported as null, so the JSON output leaves it out.
    if (version == 0) {
        return null;
    }
    return version;
  }

  /**
   * @param bbML
   * @return
   */
  public static boolean notEmpty(final BbML bbML)
  {
    // The null check must come first; a null object or null text counts as empty.
    return (bbML != null && bbML.getRawText() != null && StringUtil.notEmpty(bbML.getRawText()));
  }

  /**
   * @param bbML
   * @return
   */
  public static boolean isEmpty(final BbML bbML)
  {
    return !notEmpty(bbML);
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((_rawText == null) ? 0 : _rawText.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Exact class match, so a BbML and a BbMLNoFile with the same text are not equal.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    BbML other = (BbML) obj;
    if (_rawText == null)
    {
      if (other._rawText != null)
      {
        return false;
      }
    }
    else if (!_rawText.equals(other._rawText))
    {
      return false;
    }
    return true;
  }

  @Override
  public BbML getSampleObject(String sampleType, Integer intention) {
    if ("full".equals(sampleType)) {
      // The full sample sets fields on this instance and returns it rather than a new object, so
      // the instance used to build a sample is changed by the call.
      _rawText = "Text";
      _displayText = _rawText;
      _encryptedFileLocation = "/usr/local/blackboard/content/vi/BBLEARN/sessions/6/2/0/1/session/5b35dee6888a4f9c9b2a9e885845512b";
      _webLocation = "https://localhost:8443/sessions/6/2/0/1/session/5b35dee6888a4f9c9b2a9e885845512b";
      return this;
    }
    return null;
  }

  /**
   * Use this to set a file location.
   *
   * @param requireTemporaryLocation if true, the method won't create a file location where it can't
   * @throws BbSecurityException if the file location is not correct
   */
  public void setFileLocation(FileLocationFactory instance, boolean requireTemporaryLocation) throws BbSecurityException
  {
    // All location checks run only when the raw text is non-empty; with empty or null raw text the
    // file location object is left as it was.
    if (notEmpty(this)) // security checks for bbml
    {
      Context ctx = ContextManagerFactory.getInstance().getContext();
      HttpServletRequest request = ctx.getRequest();

      String decryptedLoc = this.getDecryptedFileLocation();
      String webLoc = this.getWebLocation();

      FileLocation location = null;

      if (StringUtil.notEmpty(decryptedLoc)) //non-null/non-empty file location, then either web location must be set and the file must be a secure file location
      {
        // Only a decrypted path under private storage becomes a temporary location; any other path
        // leaves location null and falls through to the stricter checks below.
        if (ResourceUtil.inPrivateStorage(decryptedLoc))
        {
          location = new TempFileLocation(decryptedLoc, webLoc, request);
        }

        if (location == null) //file location fails security checks
        {
          if (requireTemporaryLocation)
          {
            // A caller that requires a temporary location gets an exception here, before the
            // factory is ever consulted.
            throw new BbSecurityException("illegal file storage location");
          }
          else if (this.isFileAndWebLocationSet())  //file and web location must be set AND match author
          {
            // try to get it from the factory instance to compare to bbml
            try
            {
              location = instance.createInstance(request);
            }
            catch (Exception e)
            {
              throw new RuntimeException(e);
            }

            // The factory location must match both the decrypted path and the web location, so a
            // submitted pair pointing somewhere else is rejected.
            if (!location.hasSameFileAndWebLoc(decryptedLoc, webLoc))
            {
              final String msg = "invalid file storage location (expected: %s, %s; actual: %s, %s)";
              throw new BbSecurityException(String.format(msg, location.getEmbeddedFileDirectory(), location.getFileUrlStub(), decryptedLoc, webLoc));
            }
          }
        }
      }
      else if (_rawText != null && _rawText.contains("bbupload:") && !requireTemporaryLocation) // supply a way to view the file
      {
        try
        {
          location = instance.createInstance(request);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e);
        }
      }

      // A null location is ignored by the setter, so a failed lookup never clears an earlier file
      // location object.
      setFileLocationObject(location);
    }
  }

  /**
   * This is meant to be used internally in the BbML class.  However, if you find a place, that uses the FileLocationObject but has the FormattedText in hand as well,
   * then perhaps it would be ok to use it.
   *
   * This interface is needed because the implementation is platform specific.
   *
   */
  public static interface FileLocationFactory
  {
    /**
     * Creates the file location instance to use.
     * @param request
     * @return the file location
     * @throws Exception
     */
    public FileLocation createInstance(HttpServletRequest request) throws Exception;
  }
}
