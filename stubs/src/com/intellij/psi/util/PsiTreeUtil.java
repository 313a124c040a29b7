// Stand-in for the host IDE platform: PSI tree helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    return getParentOfType(element, false, classes);
  }

  @SuppressWarnings("unchecked")
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, boolean strict, Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement e = strict ? element.getParent() : element; e != null && !(e instanceof PsiFile && !matches(e, classes)); e = e.getParent()) {
      if (matches(e, classes)) return (T)e;
    }
    return null;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    return getParentOfType(element, strict, aClass);
  }

  private static boolean matches(PsiElement e, Class<?>[] classes) {
    for (Class<?> c : classes) if (c.isInstance(e)) return true;
    return false;
  }

  /** Whether the ancestor holds the element, following contexts (a fragment's context) up. */
  public static boolean isContextAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null || element == null) return false;
    for (PsiElement e = strict ? element.getContext() : element; e != null; e = e.getContext()) {
      if (e == ancestor) return true;
      if (e instanceof PsiFile && e.getContext() == null) break;
    }
    return false;
  }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null || element == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
      // Stops at any file, so a directory is never found as an ancestor here; the platform goes on
      // past files when the ancestor is itself a file or a directory.
      if (e instanceof PsiFile) break;
    }
    return false;
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    List<T> result = getChildrenOfTypeAsList(element, aClass);
    return result.isEmpty() ? null : result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
    return result;
  }

  /** The first descendant of the class, in pre-order, not the element itself. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (aClass.isInstance(c)) return aClass.cast(c);
      T found = findChildOfType(c, aClass);
      if (found != null) return found;
    }
    return null;
  }

  /** The nearest element of the class up the chain of contexts, the element itself included. */
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass) {
    // A file is never returned, even when it is of the class, because the walk ends before testing
    // it; the platform tests a file against the class before stopping there.
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getContext()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The leaf before the element that is not white space. */
  public static PsiElement prevVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = prevLeaf(element); leaf != null; leaf = prevLeaf(leaf)) {
      if (!(leaf instanceof com.intellij.psi.PsiWhiteSpace) && leaf.getTextLength() > 0) return leaf;
    }
    return null;
  }

  /** The leaf after the element that is not white space. */
  public static PsiElement nextVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = nextLeaf(element); leaf != null; leaf = nextLeaf(leaf)) {
      if (!(leaf instanceof com.intellij.psi.PsiWhiteSpace) && leaf.getTextLength() > 0) return leaf;
    }
    return null;
  }

  private static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null || e instanceof PsiFile) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    if (e == null || e instanceof PsiFile) return null;
    e = e.getNextSibling();
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  /** The outermost strict parent of the class. */
  public static <T extends PsiElement> T getTopmostParentOfType(PsiElement element, Class<T> aClass) {
    T result = null;
    for (T e = getParentOfType(element, aClass, true); e != null; e = getParentOfType(e, aClass, true)) result = e;
    return result;
  }

  /** The deepest first descendant, or the element itself. */
  public static PsiElement getDeepestFirst(PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  /**
   * Hands the declarations in scope at the element to the processor: each element up to maxScope is
   * asked for those it declares before the child it is entered from. False where the processor stops.
   */
  public static boolean treeWalkUp(com.intellij.psi.scope.PsiScopeProcessor processor, PsiElement element, PsiElement maxScope,
                                   com.intellij.psi.ResolveState state) {
    // The element is first asked with a null lastParent; the platform passes the element itself as
    // lastParent on that first call.
    PsiElement lastParent = null;
    for (PsiElement e = element; e != null; lastParent = e, e = e.getContext()) {
      if (!e.processDeclarations(processor, state, lastParent, element)) return false;
      if (e == maxScope) break;
    }
    return true;
  }

  /** The deepest last descendant, or the element itself. */
  public static PsiElement getDeepestLast(PsiElement element) {
    PsiElement result = element;
    while (result.getLastChild() != null) result = result.getLastChild();
    return result;
  }

  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) if (aClass.isInstance(e)) return aClass.cast(e);
    return null;
  }

  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement element, Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) if (aClass.isInstance(e)) return aClass.cast(e);
    return null;
  }
}
