// Stand-in for the host IDE platform: the "structure" job of the launcher. It opens an SQL file,
// makes its structure view model with the factory that plugin.xml registers
// (lang.psiStructureViewFactory) and prints the tree as the structure view shows it: first with
// every element, then with the model's filters applied as their toggles stand (a toggle's state
// is kept under its property name; --show LETTERS turns on the toggles whose property names end in
// those letters and turns the others off), with --group the model's groupers and with --sort its
// sorters.
package com.intellij.ide.plugins;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.LocationPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.PropertyOwner;
import com.intellij.sql.psi.SqlFile;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StructureJob {
  public static void run(String[] args) throws Exception {
    List<String> options = Arrays.asList(args);
    String dialect = args.length > 1 && !args[1].startsWith("--") ? args[1] : null;
    SqlFile file = ParseJob.open(Paths.get(args[0]), dialect);
    int show = options.indexOf("--show");
    StringBuilder sb = new StringBuilder();
    print(file, show < 0 ? null : args[show + 1], options.contains("--group"), options.contains("--sort"), sb);
    System.out.print(sb);
  }

  /** The structure tree of the file, then the tree with the filters applied. */
  public static void print(SqlFile file, String shownLetters, boolean group, boolean sort, StringBuilder sb) {
    // The IntelliJ Platform's Application interface has no getPluginDescriptor method; this stub's
    // Application supplies one, and the factory is built from the lang.psiStructureViewFactory
    // entry that plugin.xml registers for the file's language ID.
    PsiStructureViewFactory factory = ApplicationManager.getApplication().getPluginDescriptor()
      .createLanguageExtension("lang.psiStructureViewFactory", file.getLanguage().getID());
    PropertiesComponent properties = PropertiesComponent.getInstance();
    if (shownLetters != null) {
      // the toggles as the user sets them in the view, before it opens
      StructureViewModel model = ((TreeBasedStructureViewBuilder)factory.getStructureViewBuilder(file)).createStructureViewModel(null);
      for (Filter filter : model.getFilters()) {
        String name = propertyName(filter);
        properties.setValue(TreeStructureUtil.getPropertyName(name), String.valueOf(shownLetters.contains(name.substring(name.length() - 1))));
      }
    }
    TreeBasedStructureViewBuilder builder = (TreeBasedStructureViewBuilder)factory.getStructureViewBuilder(file);
    StructureViewModel model = builder.createStructureViewModel(null);
    List<Filter> applied = new ArrayList<Filter>();
    sb.append("Filters:");
    for (Filter filter : model.getFilters()) {
      boolean on = properties.getBoolean(TreeStructureUtil.getPropertyName(propertyName(filter)), false);
      if (on != filter.isReverted()) applied.add(filter);
      sb.append(on ? " [x] " : " [ ] ").append(filter.getPresentation().getText());
    }
    sb.append("\nStructure:\n");
    Tree tree = new Tree(model, new ArrayList<Filter>(), group ? model.getGroupers() : new Grouper[0], sort ? model.getSorters() : new Sorter[0]);
    tree.printChildren(model.getRoot(), builder.isRootNodeShown() ? 2 : 1, sb, builder.isRootNodeShown());
    sb.append("With the filters:\n");
    tree = new Tree(model, applied, tree.myGroupers, tree.mySorters);
    tree.printChildren(model.getRoot(), builder.isRootNodeShown() ? 2 : 1, sb, builder.isRootNodeShown());
  }

  private static String propertyName(Filter filter) {
    return filter instanceof PropertyOwner ? ((PropertyOwner)filter).getPropertyName() : filter.getName();
  }

  private static class Tree {
    private final StructureViewModel myModel;
    private final List<Filter> myFilters;
    private final Grouper[] myGroupers;
    private final Sorter[] mySorters;

    Tree(StructureViewModel model, List<Filter> filters, Grouper[] groupers, Sorter[] sorters) {
      myModel = model;
      myFilters = filters;
      myGroupers = groupers;
      mySorters = sorters;
    }

    @SuppressWarnings("unchecked")
    void printChildren(TreeElement element, int depth, StringBuilder sb, boolean withSelf) {
      if (withSelf) line(element.getPresentation(), depth - 1, sb);
      if (element instanceof StructureViewTreeElement && myModel instanceof StructureViewModel.ElementInfoProvider &&
          ((StructureViewModel.ElementInfoProvider)myModel).isAlwaysLeaf((StructureViewTreeElement)element)) {
        return;
      }
      List<TreeElement> children = new ArrayList<TreeElement>();
      for (TreeElement child : element.getChildren()) {
        boolean visible = true;
        for (Filter filter : myFilters) visible &= filter.isVisible(child);
        if (visible) children.add(child);
      }
      for (Sorter sorter : mySorters) children.sort(sorter.getComparator());
      for (Grouper grouper : myGroupers) {
        // AbstractTreeNode is abstract in the IntelliJ Platform, and its constructor takes a
        // Project and a value. In this stub it is concrete and is built from the element alone, so
        // it can be created directly here as the parent node that each grouper receives.
        for (Group group : grouper.group(new AbstractTreeNode<Object>(element), children)) {
          line(group.getPresentation(), depth, sb);
          List<TreeElement> grouped = new ArrayList<TreeElement>(group.getChildren());
          for (Sorter sorter : mySorters) grouped.sort(sorter.getComparator());
          for (TreeElement child : grouped) printChildren(child, depth + 2, sb, true);
          children.removeAll(group.getChildren());
        }
      }
      for (TreeElement child : children) printChildren(child, depth + 1, sb, true);
    }

    private static void line(ItemPresentation presentation, int depth, StringBuilder sb) {
      for (int i = 0; i < depth; i++) sb.append("  ");
      sb.append(presentation.getPresentableText());
      String location = presentation.getLocationString();
      if (location != null && !location.isEmpty()) {
        if (presentation instanceof LocationPresentation) {
          sb.append(((LocationPresentation)presentation).getLocationPrefix()).append(location).append(((LocationPresentation)presentation).getLocationSuffix());
        }
        else {
          sb.append(" (").append(location).append(')');
        }
      }
      sb.append('\n');
    }
  }
}
