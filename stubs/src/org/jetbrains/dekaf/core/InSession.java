// Stand-in for the host IDE platform: database access library: a block run in a session, giving a result.
package org.jetbrains.dekaf.core;

public interface InSession<R> {
  R run(DBSession session);
}
