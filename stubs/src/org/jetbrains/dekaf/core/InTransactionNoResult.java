// Stands in for the host platform's database access library: a block run in a transaction.
package org.jetbrains.dekaf.core;

public interface InTransactionNoResult {
  void run(DBTransaction tran);
}
