/*
 * Implements FileUsageManager by handing each call on to other classes. Embedded-link processing
 * builds a WysiwygText from its four arguments. Attachment processing runs a new
 * FileAttachmentProcesssor, which calls the callback method matching each attachment's type, in
 * index order. Each path method creates a new FilePathEncryptor per call, and
 * getFileLocationFromEncryptedValue turns a decryption security failure into null. The class holds
 * no fields.
 */
package blackboard.servlet.fileusage.service.impl;

import blackboard.data.course.Course;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.fileattachment.embeddedlink.EmbeddedTextInputSource;
import blackboard.servlet.fileusage.attachment.FileAttachmentCallback;
import blackboard.servlet.fileusage.attachment.FileAttachmentProcesssor;
import blackboard.servlet.fileusage.service.FileUsageManager;
import blackboard.servlet.helper.FilePickerHelper;

/**
 * Implementation of FileUsageManager, documented in interface.
 */
public class FileUsageManagerImpl implements FileUsageManager {
	
	/**
	 * See FileUsageManager#processEmbeddedLinks
	 */
	@Override
	public WysiwygText processEmbeddedLinks(String value, FileLocation fileLocation, 
			EmbeddedTextInputSource embeddedTextInput, boolean bCSProcess) {

		WysiwygText wt = new WysiwygText(value, fileLocation, embeddedTextInput, bCSProcess);
		return wt;
	}
	
	/**
	 * See FileUsageManager#processFileAttachments
	 */
	@Override
	public void processFileAttachments(Course course, FilePickerHelper filePickerHelper, FileAttachmentCallback callback) throws Exception {
		
		// A new processor is made per call; any exception a callback method throws reaches the
		// caller unchanged.
		FileAttachmentProcesssor processor = new FileAttachmentProcesssor();
		processor.attachFiles(course, filePickerHelper, callback);
	}

	/**
	 * See BaseFileUsageManager#encryptPath; ClassicFileUsageManagerFactory hands this call on.
	 */
	public String encryptPath(String fileLocation) {
		return new FilePathEncryptor().encryptPath(fileLocation);
	}

	/**
	 * See BaseFileUsageManager#decryptPath.
	 */
	public String decryptPath(String fileLocation) throws BbSecurityException {
		return new FilePathEncryptor().decryptPath(fileLocation);
	}

	/**
	 * See ClassicFileUsageManager#getFileLocationFromEncryptedValue.
	 * @return the decrypted path, or null when the value is missing, changed or not encrypted here
	 */
	public String getFileLocationFromEncryptedValue(String encryptedFileUrl) {
		try {
			return decryptPath(encryptedFileUrl);
		} catch (BbSecurityException e) {
			// Only BbSecurityException becomes null; unchecked exceptions from decryption still
			// propagate.
			return null;
		}
	}

}
