/*
 * Turns the file picker form fields of a MultipartRequest, all named from one base element name,
 * into per-attachment values keyed by the attachment's position. The constructor does all the
 * parsing in one pass, and the getters afterwards only read the maps filled there. A caller such
 * as an attachment loop asks for the type at index i, then for the values that type has. Some
 * request arrays line up with the attachment position, and others with a running count kept per
 * type. When permission index fields are present and a course is in context, parsing also
 * registers content system resource links through processPermissions; grantAccess does the same
 * registration for a plain HttpServletRequest.
 */
package blackboard.servlet.helper;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.manager.DocumentManagerEx;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.ngui.EmbedOptions;
import blackboard.servlet.util.FormFileInputUtil;
import blackboard.util.BundleUtil;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementation of FilePickerHelper backed by a MultipartRequest.
 */
public class FilePickerRequestHelper implements FilePickerHelper
{
    /**
     * Fixed at construction. Getters are meant for indexes 0 up to this value minus one; other
     * indexes find no map entry.
     */
    private final int                       _numAttachments;
    /**
     * Every map below is keyed by attachment position i, not by the per-type counters used to read
     * some request arrays. A map has entries only for positions whose type or request fields
     * filled it, so getters return null elsewhere.
     */
    private final Map<Integer, AttachmentType> _attachmentTypes = new HashMap<Integer, AttachmentType>();
    private final Map<Integer, String>         _newCSFiles = new HashMap<Integer, String>();
    private final Map<Integer, String>         _newCSFileUrls = new HashMap<Integer, String>();
    private final Map<Integer, File>           _newLocalFiles = new HashMap<Integer, File>();
    private final Map<Integer, String>         _newLocalFileNames = new HashMap<Integer, String>();
    private final Map<Integer, String>         _linkTitles = new HashMap<Integer, String>();
    private final Map<Integer, SpecialAction>  _specialActions = new HashMap<Integer, SpecialAction>();
    private final Map<Integer, EmbedOptions>  _embedOptions = new HashMap<Integer, EmbedOptions>();
    private final Map<Integer, String>  _csMetadata = new HashMap<Integer, String>();
    private final Map<Integer, String>  _csMetadataSynchronized = new HashMap<Integer, String>();
    private final Map<Integer, String>  _csMetadataFormat = new HashMap<Integer, String>();
    private final Map<Integer, String>  _attachmentIdStrings = new HashMap<Integer, String>();
    private final Map<Integer, Boolean> _attachmentRemoveMap = new HashMap<Integer, Boolean>();
    /**
     * Value of the _CSTarget parameter, or null when the form did not send it.
     */
    private final String                _targetFolder;
    /**
     * Stays null unless a permission index field was sent; when set, it comes from the current
     * context.
     */
    private Course 						_course = null;
    // Flag to indicate if the helper should process permissions or not.
    private boolean 					_shouldProcessPermissions = false;


    /**
     * Each constant carries the short code the form sends in the _attachmentType field; fromString
     * maps a code back to its constant.
     */
    public enum AttachmentType 
    {
        ATTACHED_LOCAL("AL"),
        ATTACHED_CONTENT_SYSTEM("AC"),
        NEW_LOCAL ("L"),
        NEW_CONTENT_SYSTEM ("C");

        private static Map<String, AttachmentType> _mapping = new HashMap<String, AttachmentType>();
        private final String _type;

        // Populate lookup map
        static {
            // This static block runs after all constants exist, so values() is complete. The four
            // codes are distinct, so no entry overwrites another.
            for( AttachmentType at : AttachmentType.values() )
            {
                _mapping.put(at._type, at);
            }
        }

        private AttachmentType( String type )
        {
            _type = type;
        }

        public static AttachmentType fromString(String type)
        {
            // An unknown code, or null, finds no map entry and throws. For example, "X" fails, and
            // that aborts the helper's constructor.
            AttachmentType result = _mapping.get(type);

            if(result == null)
            {
                throw new IllegalArgumentException("Invalid attachment type");
            }

            return result;
        }
    }

    public enum SpecialAction
    {
        LINK("filePicker.specialAction.link"),
        EMBED("filePicker.specialAction.embed"),
        PACKAGE("filePicker.specialAction.package");

        private final String _key;

        private SpecialAction(String key)
        {
            _key = key;
        }

        /**
         * Looks up this constant's key in the ng_tags bundle through BundleUtil.
         */
        public String getMessage()
        {
            return BundleUtil.getMessage("ng_tags", _key);
        }
        
        public String getName() {
            return name();
        }
    }
    
    /**
     * Available options for when processing a parent folder (Selected files and folders, a folder, or current file).
     * 
     */
    public enum CsPermissionOption {
    	/**
    	 * The keys are the values sent in the _csPermissions and _permissions fields, which
    	 * processPermissions passes to fromKey.
    	 */
    	OnlyCurrentFile("O"),
    	AllFilesInFolder("A"),
    	SelectedFilesFolders("S");
    	
    	private final String _key;
    	
    	private CsPermissionOption(String key) {
    		_key = key;
    	}
    	
    	public String getKey() {
    		return _key;
    	}
    	
    	public String getName() {
    		return name();
    	}
    	
    	public static CsPermissionOption fromKey(String key) {
    		// Linear match on the one-letter key, so "A" gives AllFilesInFolder. An unknown or
    		// null key returns null, and processPermissions then registers nothing.
    		for (CsPermissionOption option : CsPermissionOption.values()) {
    			if (option.getKey().equals(key)) {
    				return option;
    			}
    		}
    		
    		return null;
    	}
    }

    public FilePickerRequestHelper( String baseElementName, MultipartRequest request )
	{
    	// With no parent folder, processPermissions returns early, so no links are registered even
    	// when permission fields were sent.
    	this(baseElementName, request, null);
	}
    
    /**
     * Creates a FilePickerRequestHelper object that encapsulates the functionality of a MultipartRequest.
     * 
     * @param baseElementName
     * @param request The actual HTTP request.
     * @param parentFolderId the parent used when granting access to the selected files.
     * If the parentFolderId is null, then no permissions will be processed.
     */
    public FilePickerRequestHelper( String baseElementName, MultipartRequest request, Id parentFolderId )
    {
        // Each field is read as an array, and a missing field gives null. Most uses below check
        // for null first. The _fileId array and the metadata sync and format arrays are indexed
        // without a check, so they must be present whenever the attachments or arrays that lead to
        // them are.
        String[] attachmentTypesStr = request.getParameterValues( baseElementName + "_attachmentType" );
        String[] csFilesStr         = request.getParameterValues( FormFileInputUtil.getFilePathParameterName(baseElementName) );
        String[] csFilesUrl			= request.getParameterValues( baseElementName + "_CSFileUrl" );
        String[] linkTitlesStr      = request.getParameterValues( baseElementName + "_linkTitle" );
        String[] specialActionsStr  = request.getParameterValues( baseElementName + "_specialAction" );
        String[] specialActionIndexesStr  = request.getParameterValues( baseElementName + "_specialActionIndex" ); 
        String[] csPermissionOptionsIndexesStr = request.getParameterValues(baseElementName + "_permissionOptionsIndex");
        String[] csMetadataStrs     = request.getParameterValues( baseElementName + "_CSMetadata" );
        String[] csMetadataSynchronizedStrs     = request.getParameterValues( baseElementName + "_CSMetadataSync" );
        String[] csMetadataFormatStrs     = request.getParameterValues( baseElementName + "_CSMetadataFormat" );
        String[] fileIdsStr             = request.getParameterValues( baseElementName + "_fileId" );
        String[] removeStr             = request.getParameterValues( baseElementName + "_remove" );
        // Permission options for course files.
        String[] courseFilesPermissionOptionsIndexesStr = request.getParameterValues(baseElementName + "_csPermissionOptionsIndex");
        String courseFilesPermissionsOptionPrefix = baseElementName + "_csPermissions";
        
		// Permission handling needs a course id, so it is switched on only when either permission
		// index field has values and the context has a course. The later _course.getId() calls
		// rely on this.
		if ((courseFilesPermissionOptionsIndexesStr != null && courseFilesPermissionOptionsIndexesStr.length > 0)
				|| (csPermissionOptionsIndexesStr != null && csPermissionOptionsIndexesStr.length > 0) ) {
			_course = ContextManagerFactory.getInstance()
					.getContext()
					.getCourse();

			if (_course != null) {
				_shouldProcessPermissions = true;
			}
		}
        
        // A missing _attachmentType field gives zero attachments.
        int numAttachments = (attachmentTypesStr != null) ? attachmentTypesStr.length : 0;

        // A single blank attachment type means no attachments were added.
        if(numAttachments == 1 && StringUtil.isEmpty(attachmentTypesStr[0]))
        {
            // For example, a form that sends _attachmentType="" yields a count of 0 instead of
            // failing in fromString.
            numAttachments = 0;
        }

        _numAttachments = numAttachments;

        _targetFolder = request.getParameter( baseElementName + "_CSTarget" );

        // These are per-type counters. For types L, C, L, C, positions 0 and 2 read _LocalFile0
        // and _LocalFile1, and positions 1 and 3 read entries 0 and 1 of the content system
        // arrays.
        int currentLocalCount = 0;
        int currentCSCount = 0;
        // Remove ids are matched in order: the next unused _remove value must equal this
        // attachment's id. With ids a, b, c and remove values b, c, a is kept while b and c are
        // marked. Remove values listed out of attachment order are not matched.
        int removeCount = 0;

        for( int i = 0; i < _numAttachments; i++ )
        {
            // Types are parsed strictly, so a single bad code throws and no helper is built.
            AttachmentType type = AttachmentType.fromString( attachmentTypesStr[i] );
            _attachmentTypes.put( i, type );

            switch( type )
            {
                case ATTACHED_CONTENT_SYSTEM:
                case ATTACHED_LOCAL:
                {
                    // Existing attachments take their id from the _fileId array at the same
                    // position i, so that array must reach every position that holds an existing
                    // attachment.
                    _attachmentIdStrings.put( i, fileIdsStr[i] );
                    if (removeStr != null && removeCount < removeStr.length && removeStr[removeCount].equals(fileIdsStr[i]) )
                    {
                        _attachmentRemoveMap.put(i, true);
                        removeCount++;
                    } else {
                        _attachmentRemoveMap.put(i, false);
                    }
                    break;
                }

                case NEW_CONTENT_SYSTEM:
                {
                    if( csFilesStr != null )
                    {
                        // The path comes from the content system array at the content system
                        // count. When that array is absent, the link title at position i is used
                        // instead, and the URL below follows the same fallback.
                        _newCSFiles.put( i, csFilesStr[ currentCSCount ] );
                    } 
                    else if( linkTitlesStr != null )
                    {
                        _newCSFiles.put( i, linkTitlesStr[ i ] );
                    }
                    
                    if( null !=  csFilesUrl )
                    {
                        _newCSFileUrls.put( i, csFilesUrl[ currentCSCount ] );
                    } 
                    else if( null != linkTitlesStr  )
                    {
                        _newCSFileUrls.put( i, linkTitlesStr[ i ] );
                    }

                    
                    if( csMetadataStrs != null )
                    {
                        // The sync and format arrays are read whenever the metadata array exists,
                        // using the same content system count.
                        _csMetadata.put( i, csMetadataStrs[ currentCSCount ] );
                        _csMetadataSynchronized.put( i, csMetadataSynchronizedStrs[ currentCSCount ] );
                        _csMetadataFormat.put( i, csMetadataFormatStrs[ currentCSCount ] );
                    }
                    
                    if (_shouldProcessPermissions 
                    		&& (courseFilesPermissionOptionsIndexesStr != null && i < courseFilesPermissionOptionsIndexesStr.length
                    		&& StringUtil.notEmpty(courseFilesPermissionOptionsIndexesStr[i]))) {
                    	// The value at position i of _csPermissionOptionsIndex supplies the suffix
                    	// of the _csPermissions and _permittedFiles fields for this file. A
                    	// non-numeric value throws NumberFormatException.
                    	int fileIndex = Integer.parseInt(courseFilesPermissionOptionsIndexesStr[i]);
                    	
                    	String permOption = request.getParameter(courseFilesPermissionsOptionPrefix + fileIndex);
                    	String permittedFiles = request.getParameter(baseElementName + "_permittedFiles" + fileIndex);
                    	
                    	// Negative indexes and empty options are skipped. The path just stored in
                    	// _newCSFiles is the file whose links get registered.
                    	if (fileIndex >= 0 && StringUtil.notEmpty(request.getParameter(courseFilesPermissionsOptionPrefix + fileIndex))) {
                    		processPermissions(permOption, _newCSFiles.get(i), permittedFiles, parentFolderId, _course.getId());
                    	}
                    }
                    
                    // This counts only new content system positions, so the content system arrays
                    // need one entry per such attachment, in order.
                    currentCSCount++;
                    break;
                }

                case NEW_LOCAL:
                {
                    String fileParamKey = baseElementName + "_LocalFile" + currentLocalCount;
                    // The first lookup uses the default trimming. If it finds no file, the lookup
                    // is retried with the parameter value left untrimmed; f may still be null and
                    // is stored as it is.
                    File f = request.getFileFromParameterName( fileParamKey );
                    if( null == f ) {
                        // retry without trimming the parameter value
                        boolean shouldTrimParameterValue = false;
                        f = request.getFileFromParameterName(fileParamKey, shouldTrimParameterValue);
                    }
                    
                    // Use the original file name from request.getParameter(), not file.getName()
                    String name = request.getParameter(fileParamKey);
                    if (null != name) {
                    	// The client file name is passed through XSSUtil.filter before it is
                    	// stored; a null name stays null.
                    	name = XSSUtil.filter(name, true);
                    }
                    _newLocalFileNames.put(i, name);
                    _newLocalFiles.put( i,f );
                    
                    // Advances only for new local files, so their parameter suffixes run 0, 1, 2
                    // regardless of where they sit among the attachments.
                    currentLocalCount++;
                    break;
                }
            } // end of switch

            if( specialActionsStr != null )
            {
                // valueOf needs the enum name (LINK, EMBED or PACKAGE), not the bundle key. Any
                // other value throws IllegalArgumentException and aborts construction.
                _specialActions.put( i, SpecialAction.valueOf( specialActionsStr[ i ] ) );
            }
            
            if( specialActionIndexesStr != null )
            {
                // The number at position i selects which embed option fields EmbedOptionsFactory
                // reads. Where it returns null no entry is stored, so getEmbedOptions returns null
                // for that position.
                int index = Integer.parseInt( specialActionIndexesStr[i] );
                EmbedOptions e = EmbedOptionsFactory.generateEmbedOptions(request, baseElementName, index);
                if ( null != e ) {
                	_embedOptions.put( i, e );
                }
            }
            
            // Check permission options
            if (_shouldProcessPermissions && csPermissionOptionsIndexesStr != null && i < csPermissionOptionsIndexesStr.length  && StringUtil.notEmpty(csPermissionOptionsIndexesStr[i])) {
            	// This check runs for every attachment type. For positions that are not new
            	// content system files, _newCSFiles has no entry, so the file location passed to
            	// processPermissions is null.
            	int index = Integer.parseInt(csPermissionOptionsIndexesStr[i]);
            	
            	// This reads the _permissions fields, while the course-files block above reads
            	// _csPermissions.
            	if (index >= 0 && null != request.getParameter(baseElementName + "_permissions" + index)) {
            		String permOption = request.getParameter(baseElementName + "_permissions" + index);
            		String permittedFiles = request.getParameter(baseElementName + "_permittedFiles" + index);
                	
                	processPermissions(permOption, _newCSFiles.get(i), permittedFiles, parentFolderId, _course.getId());
                		
                }
            }

            if( linkTitlesStr != null )
            {
                // Titles are stored HTML-filtered. The raw title may already have been used above
                // as a new content system path or URL.
                _linkTitles.put(i, XSSUtil.filterHtml(linkTitlesStr[i], true));
            }
        }
    } // end of constructor

    @Override
    public int getAttachmentCount()
    {
        return _numAttachments;
    }

    @Override
    public AttachmentType getAttachmentType(int index)
    {
        return _attachmentTypes.get(index);
    }

    @Override
    public String getNewCsFileLocation(int index)
    {
        return _newCSFiles.get( index );
    }
    
    /*
     * (non-Javadoc)
     * @see blackboard.servlet.helper.FilePickerHelper#getNewCsFileUrl(int)
     */
    @Override
    public String getNewCsFileUrl(int index)
    {
        return _newCSFileUrls.get( index );
    }

    @Override
    public String getNewCsFileMetadata(int index)
    {
        return _csMetadata.get( index );
    }

    @Override
    public String getNewCsFileMetadataSynchronized(int index)
    {
        return _csMetadataSynchronized.get( index );
    }

    @Override
    public String getNewCsFileMetadataFormat(int index)
    {
        return _csMetadataFormat.get( index );
    }
    
    @Override
    public File getNewLocalFile(int index)
    {
        return _newLocalFiles.get( index );
    }
    
    @Override
    public String getNewLocalFileName(int index)
    {
        return _newLocalFileNames.get( index );
    }

    @Override
    public String getLinkTitle(int index)
    {
        return _linkTitles.get( index );
    }

    @Override
    public SpecialAction getSpecialAction(int index)
    {
        return _specialActions.get( index );
    }

    @Override
    public EmbedOptions getEmbedOptions(int index)
    {
        return _embedOptions.get( index );
    }

    @Override
    public String getAttachmentIdExternalString(int attachmentIndex)
    {
        return _attachmentIdStrings.get(attachmentIndex);
    }

    @Override
    public boolean isAttachmentMarkedForRemoval(int attachmentIndex)
    {
        // Positions never given a removal flag, such as new files or indexes out of range, report
        // false instead of null.
        Boolean result = _attachmentRemoveMap.get(attachmentIndex);

        if(result == null)
        {
            result = false;
        }

        return result;
    }

    @Override
    public String getTargetFolder()
    {
        return _targetFolder;
    }

    @Override
    public boolean hasLocalFileAttachments()
    {
        // Returns true as soon as one position is a new or an existing local file.
        for( AttachmentType type : _attachmentTypes.values() )
        {
            if( type == AttachmentType.NEW_LOCAL || type == AttachmentType.ATTACHED_LOCAL )
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Grants read permissions for the files selected for embed/attach
     * @param baseName
     * @param request
     * @param parentFolderId
     * @param courseId
     */
    public static void grantAccess(String baseName, HttpServletRequest request, Id parentFolderId, Id courseId) {
    	// Nothing is granted unless the _vtbePermFiles field is non-empty and
    	// _csPermissionOptionsIndex was sent.
    	if (StringUtil.notEmpty(request.getParameter(baseName + "_vtbePermFiles"))) {
    		String[] courseFilesPermissionOptionsIndexes = request.getParameterValues(baseName + "_csPermissionOptionsIndex");
    		
    		if (courseFilesPermissionOptionsIndexes == null) {
    			return;
    		}
    		
    		// Only the number of index values is used, because fields are read by the loop
    		// counter. For example, three values read _parentFile0 to _parentFile2, whatever the
    		// values are. Unlike the constructor, this method makes no course-context check.
    		for (int i = 0; i < courseFilesPermissionOptionsIndexes.length; i++) {
    			String xythosId = request.getParameter(baseName + "_parentFile" + i);
    			String permOption = request.getParameter(baseName + "_csPermissions" + i);
    			String permittedFiles = request.getParameter(baseName + "_permittedFiles" + i); 
    			processPermissions(permOption, xythosId, permittedFiles, parentFolderId, courseId);
    		}
    	}
    }
    
    /**
     * Processes the permissions for the uploaded and selected files. 
     * The permissions are granted based on the selected option for the current file.
     *
     * @param csPermissionsOptionsKey current option for the file.
     * @param xythosIdUrl xythos URL for the file.
     * @param permittedFiles If 'selective files and folders' is selected, this param will contain the selected files.
     * @param parentFolderId parent the resource links are registered for.
     * @param courseId of the Course.
     */
    private static void processPermissions(String csPermissionsOptionsKey, String xythosIdUrl, String permittedFiles, Id parentFolderId, Id courseId) {
    	// Returns without registering anything when there is no parent folder, or when the option
    	// key or the file location is empty.
    	if (parentFolderId == null || StringUtil.isEmpty(csPermissionsOptionsKey) || StringUtil.isEmpty(xythosIdUrl)) {
    		return;
    	}
    	
    	try {
			CsPermissionOption option = CsPermissionOption.fromKey(csPermissionsOptionsKey);
			
			// AllFilesInFolder registers the folder that holds the file. SelectedFilesFolders
			// registers each colon-separated path, so "/a:/b" gives two links. OnlyCurrentFile or
			// an unknown key registers nothing here.
			if (option == CsPermissionOption.AllFilesInFolder) {
				String parentPath = getParentFolderPath(xythosIdUrl); 
				
				if (StringUtil.notEmpty(parentPath)) {
					ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().registerResourceLink(courseId, parentFolderId, parentPath);
				}
			} else if (option == CsPermissionOption.SelectedFilesFolders && permittedFiles != null) {
				String[] selectedFiles = permittedFiles.split(":");
				
				for (int i = 0; i < selectedFiles.length; i++) {
					ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().registerResourceLink(courseId, parentFolderId, selectedFiles[i]);
				}
				
			}
		
		} catch (Exception e) {
    		// Any failure is logged and rethrown unchecked, so it propagates out of the
    		// constructor or out of grantAccess.
    		LogServiceFactory.getInstance().log("Failed to grant Read permissions for the specified Course Files associated to embedded/attached files.", 
					LogService.Verbosity.ERROR);
    		throw new RuntimeException(e);
    		
		}
    }
    
    private static String getParentFolderPath(String xythosIdUrl) {
    	String parentPath = null;
    	DocumentManagerEx docManager = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx();
    	// Gives null when no document is found for the location.
    	Resource currentResource = docManager.getDocument(xythosIdUrl);
    	
    	if (currentResource != null) {
    		parentPath = currentResource.getParentPath();
    	}
    	
    	return parentPath;
    }
    
}
