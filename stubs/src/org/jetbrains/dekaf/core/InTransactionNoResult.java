// Stand-in for the host IDE platform: database access library: a block run in a transaction.
package org.jetbrains.dekaf.core;

public interface InTransactionNoResult {
  void run(DBTransaction tran);
}
