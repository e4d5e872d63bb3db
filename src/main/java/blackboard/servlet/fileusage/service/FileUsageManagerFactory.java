/*
 * Supplies FileUsageManager instances by passing a new FileUsageManagerImpl to
 * TransactionInterfaceFactory and casting what it returns; every call creates a new
 * implementation.
 */
package blackboard.servlet.fileusage.service;

import blackboard.db.TransactionInterfaceFactory;
import blackboard.servlet.fileusage.service.impl.FileUsageManagerImpl;

/**
 * Retrieves an instance of FileUsageManager
 */
public class FileUsageManagerFactory {
	
	/**
	 * @return FileUsageManager instance
	 */
	public static FileUsageManager getInstance() {
		return (FileUsageManager) TransactionInterfaceFactory.getInstance(FileUsageManager.class,
				new FileUsageManagerImpl());
	}
}
