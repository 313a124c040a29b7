package com.intellij.database.remote.jdbc.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialClob;

/**
 * A CLOB parameter whose text is a file's, read in its charset (the default one when none is given).
 */
public class FileClob extends SerialClob {
  public FileClob(File file, String charset) throws SQLException, IOException {
    // Decodes the whole file at once; a null charset means the platform default, and an unknown
    // name makes Charset.forName throw.
    super(new String(Files.readAllBytes(file.toPath()), charset == null ? Charset.defaultCharset() : Charset.forName(charset)).toCharArray());
  }
}
