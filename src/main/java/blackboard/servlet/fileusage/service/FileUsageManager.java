package blackboard.servlet.fileusage.service;

import blackboard.data.course.Course;
import blackboard.servlet.data.FileLocation;
import blackboard.servlet.data.WysiwygText;
import blackboard.servlet.fileattachment.embeddedlink.EmbeddedTextInputSource;
import blackboard.servlet.fileusage.attachment.FileAttachmentCallback;
import blackboard.servlet.helper.FilePickerHelper;

/**
 * Exposes methods to manage file usage.
 */
public interface FileUsageManager {
	public WysiwygText processEmbeddedLinks(String textboxName, FileLocation fileLocationInstance, EmbeddedTextInputSource ti, boolean noDup);
	
	/**
	 * Use to attach a file or folder to an object. For each attachment in the FilePickerHelper, the callback
	 * method matching its AttachmentType is invoked.
	 * @param course
	 * @param filePickerHelper
	 * @param callback
	 */
	public void processFileAttachments(Course course, FilePickerHelper filePickerHelper, FileAttachmentCallback callback) throws Exception;
}
