// Stand-in for the host IDE platform: finds the references to an element, in a scope or in the
// element's file, by walking the trees and asking each reference whether it refers to the element.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ReferencesSearch {
  public static Query<PsiReference> search(PsiElement element) {
    // Searches only the element's own file here, while the platform searches the element's whole
    // use scope.
    return search(element, new LocalSearchScope(element.getContainingFile()));
  }

  public static Query<PsiReference> search(PsiElement element, SearchScope scope) {
    return new Query<PsiReference>() {
      @Override
      public Collection<PsiReference> findAll() {
        List<PsiReference> result = new ArrayList<>();
        for (PsiElement root : scope.getScope()) {
          if (root == null) continue;
          for (PsiElement e : SyntaxTraverser.psiTraverser().withRoot(root).traverse()) {
            PsiReference reference = e.getReference();
            if (reference != null && reference.isReferenceTo(element)) result.add(reference);
          }
        }
        return result;
      }

      @Override
      public Iterator<PsiReference> iterator() {
        return findAll().iterator();
      }
    };
  }
}
