package com.intellij.database.remote.jdbc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * A result set of a driver run elsewhere, read a page of rows at a time.
 */
public interface RemoteResultSet extends Remote {
  /** The next rows, at most count of them, with LOB values cut at maxLobLength. */
  List<Object[]> getObjects(int count, String dialectName, int maxLobLength) throws RemoteException;
}
