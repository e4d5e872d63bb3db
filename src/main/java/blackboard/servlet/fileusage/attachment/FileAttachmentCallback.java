package blackboard.servlet.fileusage.attachment;

import blackboard.data.course.Course;
import blackboard.servlet.helper.FilePickerHelper;

/**
 * This interface defines how we should handle different file attachment types. All callback methods are declared
 * to throw Exception.
 */
public interface FileAttachmentCallback {
	void handleAttachedContentSystem(Course course, FilePickerHelper filePicker, FileAttachmentCallback callback, int index) throws Exception;
	void handleAttachedLocal(Course course, FilePickerHelper filePicker, FileAttachmentCallback callback, int index) throws Exception;
	void handleNewContentSystem(Course course, FilePickerHelper filePicker, FileAttachmentCallback callback, int index) throws Exception;
	void handleNewLocal(Course course, FilePickerHelper filePicker, FileAttachmentCallback callback, int index) throws Exception;
}
