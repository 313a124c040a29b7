/*
 * Presents a model object (the delegate) as a named PSI element under its parent element. Name,
 * comment and kind come from the delegate when it is a DasObject. The data source, project, file,
 * validity and children are all reached through the parent chain and the data source.
 * Documentation joins the kind, qualified name and comment with text that a pooled thread loads
 * from the database into a volatile field.
 */
package com.intellij.database.psi;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.JBIterable;

import java.sql.Connection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element over an object of a data source's model (the delegate), under its parent element.
 * Its children are the elements the data source built under it.
 */
public class DbElementImpl<D, P extends DbElement> implements DbElement, PsiNamedElement {
  /**
   * The wrapped model object; name, comment and kind are read from it on each call, not copied.
   */
  protected final D myDelegate;
  protected final P myParent;
  /**
   * Written by the pooled thread and read by getDocumentation on another thread, hence volatile;
   * it stays null until the first load finishes.
   */
  private volatile String mySlowDocumentation;

  public DbElementImpl(@Nullable P parent, @NotNull D delegate) {
    myParent = parent;
    myDelegate = delegate;
  }

  @NotNull
  @Override
  public D getDelegate() {
    return myDelegate;
  }

  @Override
  public P getDbParent() {
    return myParent;
  }

  @Override
  public DbDataSourceImpl getDataSource() {
    // Climbs the parent chain one level per call; the answer at the top must be a DbDataSourceImpl
    // or the cast throws ClassCastException.
    return (DbDataSourceImpl)myParent.getDataSource();
  }

  public DbPsiManager getDbManager() {
    return getDataSource().getDbManager();
  }

  @NotNull
  @Override
  public String getName() {
    // A delegate that is not a DasObject is named by its toString.
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getName() : String.valueOf(myDelegate);
  }

  @Nullable
  @Override
  public String getComment() {
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getComment() : null;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getKind() : ObjectKind.NONE;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Kinds are compared by identity; NONE keeps every child, and any other kind casts each child
    // to DasObject, e.g. COLUMN keeps only children whose getKind() is ObjectKind.COLUMN.
    return getDataSource().<C>findChildren(this, clazz).filter(o -> kind == ObjectKind.NONE || ((DasObject)o).getKind() == kind);
  }

  @NotNull
  public String getTypeName() {
    return getKind().code();
  }

  @Override
  /** The database's refactoring renamed the object; the element takes the name when the model is read again. */
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    return this;
  }

  @Override
  public boolean isWritable() {
    Object delegate = getDataSource().getDelegate();
    // Only a DataSource delegate marked read-only makes the element read-only; a delegate of any
    // other type counts as writable.
    return !(delegate instanceof DataSource) || !((DataSource)delegate).isReadOnly();
  }

  @Override
  public boolean isValid() {
    return getDataSource().isValidImpl(this);
  }

  protected void checkValid() {
    if (!isValid()) throw new IllegalStateException("Invalid element: " + getTypeName() + " " + getName());
  }

  @Nullable
  public Icon getIcon(boolean open) {
    return DbPresentation.getIcon(this);
  }

  /** The objects the element stands for: its delegate. */
  @NotNull
  public java.util.Collection<?> getDelegates() {
    return java.util.Collections.singletonList(myDelegate);
  }

  /** By kind: namespaces, then tables and views, routines, the parts of tables, the rest. */
  @Override
  public int getWeight() {
    return DbPresentation.getWeight(getKind());
  }

  @NotNull
  @Override
  public Project getProject() {
    return getDataSource().getProject();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  public ASTNode getNode() {
    // Returns null, as the element has no AST node; getText, its length and the offset are derived
    // from the name alone.
    return null;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiFile getContainingFile() {
    return getDataSource().getContainingFile();
  }

  @Override
  public PsiElement[] getChildren() {
    // Every child that is a PsiElement, of any kind; with no children this gives an empty array.
    return getDbChildren(PsiElement.class, ObjectKind.NONE).toList().toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getFirstChild() {
    // There is no first or last child and no siblings; children come only from getChildren.
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public String getText() {
    return getName();
  }

  @Override
  public int getTextLength() {
    return getName().length();
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  /** Opens the element; a view of the database's objects would show it, there is none here. */
  public void navigate(boolean requestFocus) {
  }

  /** The documentation: the kind, the qualified name, the comment and what was loaded from the database before. */
  @NotNull
  public StringBuilder getDocumentation() {
    StringBuilder sb = new StringBuilder();
    // Starts with the kind, capitalized and in bold, then the qualified name and a line break.
    sb.append("<b>").append(StringUtil.capitalize(getTypeName())).append("</b> ").append(QNameUtil.getQualifiedName(this)).append("<br>");
    String comment = getComment();
    if (!StringUtil.isEmpty(comment)) sb.append(comment).append("<br>");
    // Read once into a local so that the null check and the append see the same value while the
    // pooled thread may write it.
    String slow = mySlowDocumentation;
    if (slow != null) sb.append(slow);
    return sb;
  }

  /** Loads the part of the documentation that needs the database, in the background, for the next getDocumentation. */
  protected void scheduleAsyncDocumentationUpdate(@NotNull StringBuilder sb) {
    // The result lands only in mySlowDocumentation, so only a later getDocumentation call shows
    // it.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      StringBuilder text = new StringBuilder();
      try {
        // acquire opens a connection and returns false when there is none; release closes it and
        // ignores any failure to close. When either one runs is up to loadSlowDocumentationInner.
        loadSlowDocumentationInner(CharOut.Util.newSink(text), new ConnectionProvider() {
          Connection myConnection;

          @Override
          public boolean acquire() throws Exception {
            myConnection = DbImplUtil.getConnection(DbElementImpl.this);
            return myConnection != null;
          }

          @Override
          public Connection getConnection() {
            return myConnection;
          }

          @Override
          public void release() {
            try {
              if (myConnection != null) myConnection.close();
            }
            catch (Exception ignored) {
            }
          }
        });
        // Replaces any earlier result, even with empty text.
        mySlowDocumentation = text.toString();
      }
      catch (Exception e) {
        // On failure the exception message is shown after a line break instead; a null message
        // becomes the text null.
        mySlowDocumentation = "<br>" + e.getMessage();
      }
    });
  }

  /** Writes what the database tells of the element. */
  protected void loadSlowDocumentationInner(CharOut charOut, ConnectionProvider provider) throws Exception {
  }

  @Override
  public String toString() {
    // E.g. a table named t prints as table: t.
    return getTypeName() + ": " + getName();
  }
}
