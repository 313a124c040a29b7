// Stand-in for the host IDE platform: tree traversal over a children function.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Every traversal here walks the whole tree into a list as soon as its iterator is requested, and
 * iterating only replays that list; the platform's traversals are lazy and visit nodes only as the
 * iterator advances.
 */
public class JBTreeTraverser<T> implements Iterable<T> {
  protected final Function<? super T, ? extends Iterable<? extends T>> myTree;
  protected final Iterable<? extends T> myRoots;
  protected final Condition<? super T> myExpand;
  protected final Condition<? super T> myFilter;

  public JBTreeTraverser(Function<? super T, ? extends Iterable<? extends T>> tree) {
    this(tree, Collections.<T>emptyList(), null, null);
  }

  protected JBTreeTraverser(Function<? super T, ? extends Iterable<? extends T>> tree, Iterable<? extends T> roots,
                            Condition<? super T> expand, Condition<? super T> filter) {
    myTree = tree;
    myRoots = roots;
    myExpand = expand;
    myFilter = filter;
  }

  public static <T> JBTreeTraverser<T> from(Function<? super T, ? extends Iterable<? extends T>> tree) {
    return new JBTreeTraverser<T>(tree);
  }

  protected JBTreeTraverser<T> newInstance(Iterable<? extends T> roots, Condition<? super T> expand, Condition<? super T> filter) {
    return new JBTreeTraverser<T>(myTree, roots, expand, filter);
  }

  public JBTreeTraverser<T> withRoot(T root) {
    return newInstance(root == null ? Collections.<T>emptyList() : Collections.singletonList(root), myExpand, myFilter);
  }

  public JBTreeTraverser<T> withRoots(Iterable<? extends T> roots) {
    return newInstance(roots, myExpand, myFilter);
  }

  public JBTreeTraverser<T> expand(Condition<? super T> condition) {
    Condition<? super T> prev = myExpand;
    return newInstance(myRoots, prev == null ? condition : (Condition<T>)t -> prev.value(t) && condition.value(t), myFilter);
  }

  public JBTreeTraverser<T> filter(Condition<? super T> condition) {
    Condition<? super T> prev = myFilter;
    return newInstance(myRoots, myExpand, prev == null ? condition : (Condition<T>)t -> prev.value(t) && condition.value(t));
  }

  public <C> JBIterable<C> filter(Class<C> type) {
    return traverse().filter(type);
  }

  public JBIterable<T> children(T node) {
    if (node == null) return JBIterable.empty();
    return JBIterable.<T>from(myTree.fun(node)).filter(c -> myFilter == null || myFilter.value(c));
  }

  private boolean expandable(T node) { return myExpand == null || myExpand.value(node); }

  private boolean accepted(T node) { return myFilter == null || myFilter.value(node); }

  @Override
  public java.util.Iterator<T> iterator() { return traverse().iterator(); }

  /** Pre-order traversal: the roots, their children, and what is under the children that may be expanded. */
  public JBIterable<T> traverse() { return preOrderDfsTraversal(); }

  public JBIterable<T> preOrderDfsTraversal() {
    return new JBIterable<T>(() -> {
      List<T> result = new ArrayList<>();
      Deque<T> stack = new ArrayDeque<>();
      List<T> roots = new ArrayList<>();
      for (T r : myRoots) roots.add(r);
      for (int i = roots.size() - 1; i >= 0; i--) stack.push(roots.get(i));
      while (!stack.isEmpty()) {
        T node = stack.pop();
        if (accepted(node)) result.add(node);
        if (!roots.contains(node) && !expandable(node)) continue;
        List<T> children = new ArrayList<>();
        for (T c : myTree.fun(node)) children.add(c);
        for (int i = children.size() - 1; i >= 0; i--) stack.push(children.get(i));
      }
      return result.iterator();
    }) {};
  }

  public JBIterable<T> postOrderDfsTraversal() {
    return new JBIterable<T>(() -> {
      List<T> result = new ArrayList<>();
      for (T r : myRoots) {
        for (T c : myTree.fun(r)) postOrder(c, result);
        if (accepted(r)) result.add(r);
      }
      return result.iterator();
    }) {};
  }

  private void postOrder(T node, List<T> result) {
    if (expandable(node)) for (T c : myTree.fun(node)) postOrder(c, result);
    if (accepted(node)) result.add(node);
  }

  public JBIterable<T> bfsTraversal() {
    return new JBIterable<T>(() -> {
      List<T> result = new ArrayList<>();
      Deque<T> queue = new ArrayDeque<>();
      List<T> roots = new ArrayList<>();
      for (T r : myRoots) { queue.add(r); roots.add(r); }
      while (!queue.isEmpty()) {
        T node = queue.poll();
        if (accepted(node)) result.add(node);
        if (roots.contains(node) || expandable(node)) for (T c : myTree.fun(node)) queue.add(c);
      }
      return result.iterator();
    }) {};
  }

  /** Breadth-first traversal whose iterator (typedIterator()) is a TreeTraversal.TracingIt that knows each node's parent. */
  public JBIterable<T> tracingBfsTraversal() {
    return new JBIterable<T>(() -> {
      List<T> nodes = new ArrayList<>();
      List<T> parents = new ArrayList<>();
      Deque<Object[]> queue = new ArrayDeque<>();
      List<T> roots = new ArrayList<>();
      for (T r : myRoots) { queue.add(new Object[]{r, null}); roots.add(r); }
      while (!queue.isEmpty()) {
        Object[] pair = queue.poll();
        @SuppressWarnings("unchecked") T node = (T)pair[0];
        @SuppressWarnings("unchecked") T parent = (T)pair[1];
        if (accepted(node)) { nodes.add(node); parents.add(parent); }
        if (roots.contains(node) || expandable(node)) for (T c : myTree.fun(node)) queue.add(new Object[]{c, node});
      }
      return new TreeTraversal.TracingIt<T>(nodes, parents);
    }) {};
  }

  /** Expands the nodes that satisfy the condition and leaves them out (their children are kept). */
  public JBTreeTraverser<T> expandAndSkip(Condition<? super T> condition) {
    return expand(condition).filter(com.intellij.openapi.util.Conditions.not(condition));
  }

  /** Expands the nodes that satisfy the condition and keeps only those (roots are expanded always). */
  public JBTreeTraverser<T> expandAndFilter(Condition<? super T> condition) {
    return expand(condition).filter(condition);
  }
}
