package blackboard.servlet.fileusage.service;

import blackboard.db.TransactionInterfaceFactory;
import blackboard.servlet.fileusage.service.impl.FileUsageManagerImpl;

/**
 * Factory for use by client code to obtain instances of the
 * ClassicFileUsageManager that can be used to work with attached files
 * in the transactional context.
 *
 */
public class ClassicFileUsageManagerFactory {
  public static ClassicFileUsageManager getInstance() {
    // The implementation is wrapped by the transaction factory so its methods run in a
    // transactional context; the cast relies on the proxy implementing the interface.
    return (ClassicFileUsageManager) TransactionInterfaceFactory.getInstance
    ( ClassicFileUsageManager.class,
      new FileUsageManagerImpl()
    );
  }
}
