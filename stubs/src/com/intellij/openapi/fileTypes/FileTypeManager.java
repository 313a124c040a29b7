// Stand-in for the host IDE platform: the file types that plugin.xml registers (<fileType
// implementationClass fieldName extensions>), found by a file's extension.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.application.ApplicationManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;

public class FileTypeManager {
  private static FileTypeManager ourInstance;

  /** The type of files of no registered extension. */
  public static final FileType UNKNOWN = new FileType() {
    @Override
    public String getName() {
      return "UNKNOWN";
    }

    @Override
    public String getDefaultExtension() {
      return "";
    }
  };

  private final Map<String, FileType> myByExtension = new LinkedHashMap<String, FileType>();
  private final Map<FileType, String> myLanguages = new LinkedHashMap<FileType, String>();

  private FileTypeManager() {
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("fileType")) {
      try {
        FileType type = (FileType)Class.forName(e.getAttributeValue("implementationClass")).getField(e.getAttributeValue("fieldName")).get(null);
        for (String extension : e.getAttributeValue("extensions").split(";")) myByExtension.put(extension.toLowerCase(), type);
        if (e.getAttributeValue("language") != null) myLanguages.put(type, e.getAttributeValue("language"));
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalStateException("Can't load file type " + e.getAttributeValue("implementationClass"), ex);
      }
    }
  }

  public static synchronized FileTypeManager getInstance() {
    if (ourInstance == null) ourInstance = new FileTypeManager();
    return ourInstance;
  }

  /** The id of the language the type is registered with; null when none. */
  public String getLanguageId(FileType type) {
    return myLanguages.get(type);
  }

  public FileType getFileTypeByFileName(String fileName) {
    int dot = fileName.lastIndexOf('.');
    // Only the last extension counts here; the platform also matches exact file names and
    // patterns.
    FileType type = dot < 0 ? null : myByExtension.get(fileName.substring(dot + 1).toLowerCase());
    return type != null ? type : UNKNOWN;
  }
}
