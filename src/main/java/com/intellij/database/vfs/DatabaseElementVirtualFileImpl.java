package com.intellij.database.vfs;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file an object of a data source is edited in (its DDL): named after the object's qualified
 * name, each part encoded by NAMER.
 */
public class DatabaseElementVirtualFileImpl implements VirtualFile {
  /** Encodes a name as a part of a qualified name: '.' and '\' get a '\' before them. */
  public static final QNameUtil.Namer NAMER = new QNameUtil.Namer() {
    @NotNull
    @Override
    public String encode(@NotNull String name) {
      return name.replace("\\", "\\\\").replace(".", "\\.");
    }

    @NotNull
    @Override
    public String decode(@NotNull String part) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < part.length(); i++) {
        char c = part.charAt(i);
        if (c == '\\' && i + 1 < part.length()) c = part.charAt(++i);
        sb.append(c);
      }
      return sb.toString();
    }
  };

  private final DbElement myElement;

  public DatabaseElementVirtualFileImpl(@NotNull DbElement element) {
    myElement = element;
  }

  @Nullable
  public DbDataSource findDataSource() {
    return myElement.isValid() ? myElement.getDataSource() : null;
  }

  @Override
  public String getName() {
    return myElement.getName();
  }

  @Override
  public String getPath() {
    return myElement.getDataSource().getUniqueId() + "/" + QNameUtil.getQualifiedName(myElement, NAMER);
  }
}
