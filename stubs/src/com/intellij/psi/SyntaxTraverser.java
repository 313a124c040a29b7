// Stand-in for the host IDE platform: traversal of PSI trees.
package com.intellij.psi;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyntaxTraverser<T> extends JBTreeTraverser<T> {
  public abstract static class ApiEx<T> {
    public abstract IElementType typeOf(T node);

    public abstract JBIterable<T> children(T node);

    public Function<T, IElementType> TO_TYPE() {
      return this::typeOf;
    }

    /** The text range of a node. */
    public com.intellij.openapi.util.TextRange rangeOf(T node) {
      return ((PsiElement)node).getTextRange();
    }
  }

  private static class PsiApi extends ApiEx<PsiElement> {
    private final boolean myReversed;

    PsiApi(boolean reversed) { myReversed = reversed; }

    /**
     * An element whose getNode is null throws here, where the platform's PSI API gives a null
     * type.
     */
    @Override
    public IElementType typeOf(PsiElement node) { return node.getNode().getElementType(); }

    @Override
    public JBIterable<PsiElement> children(PsiElement node) {
      List<PsiElement> list = new ArrayList<>();
      for (PsiElement c = node.getFirstChild(); c != null; c = c.getNextSibling()) list.add(c);
      if (myReversed) Collections.reverse(list);
      return JBIterable.from(list);
    }
  }

  public final ApiEx<T> api;
  private final Condition<? super IElementType> myDisregard;

  private SyntaxTraverser(ApiEx<T> api, Iterable<? extends T> roots, Condition<? super T> expand, Condition<? super T> filter,
                          Condition<? super IElementType> disregard) {
    super(node -> childrenOf(api, node, disregard), roots, expand, filter);
    this.api = api;
    myDisregard = disregard;
  }

  private static <T> Iterable<T> childrenOf(ApiEx<T> api, T node, Condition<? super IElementType> disregard) {
    if (disregard == null) return api.children(node);
    List<T> result = new ArrayList<>();
    for (T c : api.children(node)) {
      if (disregard.value(api.typeOf(c))) for (T cc : childrenOf(api, c, disregard)) result.add(cc);
      else result.add(c);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ApiEx<T> psiApi() { return (ApiEx<T>)new PsiApi(false); }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> SyntaxTraverser<T> psiTraverser() {
    return new SyntaxTraverser<T>((ApiEx<T>)new PsiApi(false), Collections.<T>emptyList(), null, null, null);
  }

  /** The elements of the tree under root. */
  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    return SyntaxTraverser.<PsiElement>psiTraverser().withRoot(root);
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> SyntaxTraverser<T> revPsiTraverser() {
    return new SyntaxTraverser<T>((ApiEx<T>)new PsiApi(true), Collections.<T>emptyList(), null, null, null);
  }

  @Override
  protected SyntaxTraverser<T> newInstance(Iterable<? extends T> roots, Condition<? super T> expand, Condition<? super T> filter) {
    return new SyntaxTraverser<T>(api, roots, expand, filter, myDisregard);
  }

  @Override public SyntaxTraverser<T> withRoot(T root) { return (SyntaxTraverser<T>)super.withRoot(root); }

  @Override public SyntaxTraverser<T> withRoots(Iterable<? extends T> roots) { return (SyntaxTraverser<T>)super.withRoots(roots); }

  @Override public SyntaxTraverser<T> expand(Condition<? super T> c) { return (SyntaxTraverser<T>)super.expand(c); }

  @Override public SyntaxTraverser<T> filter(Condition<? super T> c) { return (SyntaxTraverser<T>)super.filter(c); }

  public SyntaxTraverser<T> expandAndSkip(Condition<? super T> c) {
    return expand(c).filter(t -> !c.value(t));
  }

  public SyntaxTraverser<T> filterTypes(Condition<? super IElementType> c) {
    return filter(t -> c.value(api.typeOf(t)));
  }

  public SyntaxTraverser<T> forceDisregardTypes(Condition<? super IElementType> c) {
    return new SyntaxTraverser<T>(api, myRoots, myExpand, myFilter, c);
  }
}
