package com.intellij.database.remote.jdbc.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

/**
 * A BLOB parameter whose bytes are a file's.
 */
public class FileBlob extends SerialBlob {
  public FileBlob(File file) throws SQLException, IOException {
    // Reads the whole file into memory when constructed; later changes to the file do not show.
    super(Files.readAllBytes(file.toPath()));
  }
}
