package com.intellij.database.psi;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

/**
 * A schema or database of a data source. Several objects of the model may stand for one namespace
 * (the delegates); its own delegate is the first of them or the key of its name.
 */
public class DbNamespaceImpl extends DbElementImpl<Object, DbElement> implements DasNamespace {
  private final String myName;
  private final ObjectKind myKind;
  /**
   * A set, so adding the same delegate twice keeps one; copy-on-write lets callers iterate while
   * delegates are being added.
   */
  private final Set<DasObject> myDelegates = new CopyOnWriteArraySet<DasObject>();

  public DbNamespaceImpl(@NotNull DbElement parent, @NotNull String name, @NotNull ObjectKind kind, @NotNull Object delegate) {
    super(parent, delegate);
    myName = name;
    myKind = kind;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myKind;
  }

  /** The model objects that stand for this namespace. */
  @NotNull
  public Collection<DasObject> getDelegates() {
    // The live set, not a copy: later addDelegate calls show through it.
    return myDelegates;
  }

  public void addDelegate(@NotNull DasObject delegate) {
    myDelegates.add(delegate);
  }

  /** What a reference qualified by the namespace names: its children, handed to the scope processor. */
  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Stops at the first child the scope processor rejects, and then returns false.
    return ContainerUtil.process(getDbChildren(DbElement.class, ObjectKind.NONE), createDeclarationProcessor(processor, state, lastParent, place));
  }

  /** Hands each element given to it to the scope processor. */
  public Processor<DbElement> createDeclarationProcessor(final PsiScopeProcessor processor, final ResolveState state,
                                                         PsiElement lastParent, PsiElement place) {
    return new Processor<DbElement>() {
      @Override
      public boolean process(DbElement element) {
        // Null children are skipped and the walk goes on.
        return element == null || processor.execute(element, state);
      }
    };
  }
}
