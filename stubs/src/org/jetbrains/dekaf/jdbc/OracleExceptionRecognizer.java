// Stand-in for the host IDE platform: database access library: tells Oracle's errors apart; here
// errors pass unchanged.
package org.jetbrains.dekaf.jdbc;

public class OracleExceptionRecognizer {
  public static final OracleExceptionRecognizer INSTANCE = new OracleExceptionRecognizer();
}
