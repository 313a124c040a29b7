/*
 * Builds the structure view for SQL files: a tree of statements and definitions, each labelled
 * with shortened source text, with statement-kind filters (DDL, DML, select, other), a type
 * grouper and an alphabetical sorter. getStructureViewBuilder hands out a builder whose model is
 * rooted at a MyElement wrapping the file. Each MyElement computes its children from the dialect's
 * extracted definitions or from nested SQL statements, and labels itself through
 * getPresentableName. Each MyElement also records the first ClassFilter in FILTERS that accepts
 * its element, and TypeGrouper buckets the file's top-level children by that filter. Filter on/off
 * state lives in PropertiesComponent under per-filter property names.
 */
package com.intellij.sql;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DbNodeDescriptor;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.FileStructureFilter;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.LocationPresentation;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.PropertyOwner;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlSelectIntoClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStructureViewBuilderProvider implements PsiStructureViewFactory {
  /**
   * Accepts DDL statements and any definition, such as a column or constraint inside a CREATE
   * TABLE.
   */
  private static final Condition<PsiElement> DDL_FILTER =
    Conditions.instanceOf(SqlDdlStatement.class, SqlDefinition.class);
  private static final Condition<PsiElement> DML_FILTER = Conditions.instanceOf(SqlDmlStatement.class);
  private static final Condition<PsiElement> SELECT_FILTER = Conditions.instanceOf(SqlSelectStatement.class);
  /**
   * Catches statements that none of the three conditions above accept, so every statement falls
   * into some kind.
   */
  private static final Condition<PsiElement> OTHER_FILTER =
    Conditions.and(Conditions.instanceOf(SqlStatement.class), Conditions.not(Conditions.or(DDL_FILTER, Conditions.or(DML_FILTER, SELECT_FILTER))));

  /**
   * Maximum label length handed to trimLong for statement and definition text.
   */
  private static final int ITEM_TEXT_LENGTH = 50;

  /**
   * Order matters: MyElement takes the first filter that accepts its element, TypeGrouper emits
   * groups in this order, and FILTERS[0] (DDL) is the one preset on first use. Each letter forms
   * both the stored property name and the keyboard shortcut.
   */
  private static final ClassFilter[] FILTERS = {
    new ClassFilter(DDL_FILTER, "D", new ActionPresentationData("DDL statements", "", DatabaseIcons.SqlDdlStatement)),
    new ClassFilter(DML_FILTER, "M", new ActionPresentationData("DML statements", "", DatabaseIcons.SqlDmlStatement)),
    new ClassFilter(SELECT_FILTER, "S", new ActionPresentationData("Select statements", "", DatabaseIcons.SqlSelectStatement)),
    new ClassFilter(OTHER_FILTER, "O", new ActionPresentationData("Other", "", DatabaseIcons.SqlOtherStatement))
  };

  /**
   * Delegates comparison and presentation to the platform alphabetical sorter but reports its own
   * name and is always visible.
   */
  private static final Sorter SQL_ALPHA_SORTER = new Sorter() {
    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public Comparator getComparator() {
      return Sorter.ALPHA_SORTER.getComparator();
    }

    public boolean isVisible() {
      return true;
    }

    @Override
    @NotNull
    public ActionPresentation getPresentation() {
      return Sorter.ALPHA_SORTER.getPresentation();
    }

    @NotNull
    public String getName() {
      return "SQL_ALPHA_COMPARATOR";
    }
  };


  @Nullable
  public StructureViewBuilder getStructureViewBuilder(final PsiFile psiFile) {
    // Non-SQL files get no structure view from this factory.
    if (!(psiFile instanceof SqlFile)) return null;
    // Runs only while no filter property has ever been stored; it stores "true" for the DDL
    // filter, after which noFiltersByDefault returns false and this block is skipped.
    if (noFiltersByDefault()) {
      PropertiesComponent properties = PropertiesComponent.getInstance();
      String propertyName = TreeStructureUtil.getPropertyName(FILTERS[0].getPropertyName());
      if (!properties.isValueSet(propertyName)) properties.setValue(propertyName, "true");
    }
    return new TreeBasedStructureViewBuilder() {
      @NotNull
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        return new MyModel((SqlFile)psiFile, editor);
      }

      // The file node is hidden, so top-level statements appear as roots.
      public boolean isRootNodeShown() {
        return false;
      }
    };
  }

  /**
   * Returns true only when none of the four filter property names has a stored value.
   */
  public static boolean noFiltersByDefault() {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    for (ClassFilter f : FILTERS) {
      String propertyName = TreeStructureUtil.getPropertyName(f.getPropertyName());
      if (properties.isValueSet(propertyName)) return false;
    }
    return true;
  }

  private static class MyModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    protected MyModel(@NotNull SqlFile psiFile, @Nullable Editor editor) {
      super(psiFile, editor, new MyElement(psiFile));
      // Limits which PSI types the model treats as tree elements when matching the caret position.
      withSuitableClasses(SqlFile.class, SqlDefinition.class, SqlStatement.class, SqlSelectIntoClauseImpl.class);
    }

    public boolean shouldEnterElement(Object element) {
      return false;
    }

    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
      return false;
    }

    /**
     * Typed definitions such as columns, and key definitions, are always leaves, matching
     * getChildrenBase, which returns no children for column and key definitions.
     */
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
      Object e = element.getValue();
      return e instanceof SqlTypedDefinition || e instanceof SqlTableKeyDefinition;
    }

    @NotNull
    public Grouper[] getGroupers() {
      return new Grouper[]{
        new TypeGrouper(new ActionPresentationData("Group by type", "", DatabaseIcons.SqlGroupByType))
      };
    }

    /**
     * Falls back to its own lookup when the base model finds nothing under the caret, for example
     * when the caret sits in whitespace between statements.
     */
    @Override
    public Object getCurrentEditorElement() {
      Object element = super.getCurrentEditorElement();
      if (element != null) return element;
      Editor editor = getEditor();
      if (editor == null) return null;
      int offset = editor.getCaretModel().getOffset();
      PsiFile file = getPsiFile();
      PsiElement at = file.getViewProvider().findElementAt(offset, file.getLanguage());
      // At the very end of the file findElementAt returns null, so the character just before the
      // caret is tried instead.
      if (at == null && offset > 0) at = file.getViewProvider().findElementAt(offset - 1, file.getLanguage());
      if (at == null) return null;
      // Prefers the closest earlier SqlStatement sibling of the previous visible leaf; only if
      // that yields nothing acceptable is the next visible leaf used.
      Object prev = findAcceptableElement(PsiTreeUtil.getPrevSiblingOfType(PsiTreeUtil.prevVisibleLeaf(at), SqlStatement.class));
      if (prev != null) return prev;
      return findAcceptableElement(PsiTreeUtil.nextVisibleLeaf(at));
    }

    @NotNull
    public Sorter[] getSorters() {
      return new Sorter[]{SQL_ALPHA_SORTER};
    }

    @Override
    @NotNull
    public ClassFilter[] getFilters() {
      return FILTERS;
    }
  }

  private static class MyElement extends PsiTreeElementBase<PsiElement> implements SortableTreeElement, LocationPresentation {
    private final ClassFilter myFilter;

    /**
     * Falls back to the last filter ("Other") when no filter accepts the element, as happens for
     * the file itself; a CREATE TABLE statement gets the "D" filter instead.
     */
    public MyElement(PsiElement element) {
      super(element);
      ClassFilter filter = FILTERS[FILTERS.length - 1];
      for (ClassFilter f : FILTERS) {
        if (f.acceptsElement(element)) {
          filter = f;
          break;
        }
      }
      myFilter = filter;
    }

    /**
     * Wraps each PSI element as a tree node so that the child lists below can be mapped in one
     * step.
     */
    static final Function<PsiElement, StructureViewTreeElement> TO_ME = new Function<PsiElement, StructureViewTreeElement>() {
      @Override
      public StructureViewTreeElement fun(PsiElement element) {
        return new MyElement(element);
      }
    };

    /**
     * Chooses children in a fixed order: none for null, column or key definitions; the new table's
     * columns for SELECT INTO a new table; otherwise the dialect's extracted definitions; and only
     * when those are empty, the nested statements and definitions.
     */
    @NotNull
    public Collection<StructureViewTreeElement> getChildrenBase() {
      PsiElement element = getElement();
      if (element == null) return Collections.emptyList();
      if (element instanceof SqlColumnDefinition || element instanceof SqlTableKeyDefinition) return Collections.emptyList();
      if (element instanceof SqlSelectIntoNewTableClauseImpl) {
        return JBIterable.from(((SqlSelectIntoNewTableClauseImpl)element).getColumns()).transform(TO_ME).toList();
      }
      List<StructureViewTreeElement> defs = subDefinitions(element).transform(TO_ME).toList();
      // Only elements backed by an AST node are walked for nested SQL elements.
      if (defs.isEmpty() && element.getNode() != null) {
        return subElements(element).flatten(new Function<SqlElement, Iterable<? extends SqlElement>>() {
          @Override
          public Iterable<? extends SqlElement> fun(SqlElement element) {
            // A block directly under a definition, such as a routine body, is replaced by its
            // definitions and nested statements, so they appear directly under the definition
            // rather than under a "begin ... end" node.
            if (element instanceof SqlBlockStatementImpl && element.getParent() instanceof SqlDefinition) {
              return subDefinitions(element).append(subElements(element));
            }
            // Any other nested element appears itself, followed by the definitions it declares.
            return JBIterable.of(element).append(subDefinitions(element));
          }
        }).transform(TO_ME).toList();
      }
      return defs;
    }

    @NotNull
    protected JBIterable<SqlElement> subElements(PsiElement element) {
      // The element itself is filtered out so it never becomes its own child, and only statements
      // and definitions are kept.
      JBIterable<SqlElement> sqlElements = SqlImplUtil.sqlElements(element);
      return sqlElements.filter(Conditions.notEqualTo(element)).filter(Conditions.instanceOf(SqlStatement.class, SqlDefinition.class));
    }

    private static JBIterable<SqlElement> subDefinitions(@NotNull PsiElement element) {
      // Non-SQL PSI has no definitions; for SQL elements the element's dialect decides which
      // definitions it declares, and only SqlElement results are kept.
      if (!(element instanceof SqlElement)) return JBIterable.empty();
      return SqlImplUtil.getSqlDialectSafe(element).extractDefinitions((SqlElement)element).filter(SqlElement.class);
    }

    /**
     * Sorting uses the displayed label, so the alphabetical order is the order the user sees.
     */
    @NotNull
    public String getAlphaSortKey() {
      return getPresentableText();
    }

    @NotNull
    public String getPresentableText() {
      PsiElement element = getElement();
      // An empty string stands in for a missing name, which keeps this method's not-null contract.
      return getPresentableName(element, "");
    }

    public boolean isSearchInLocationString() {
      return true;
    }

    /**
     * For typed objects the data type specification, cut to 25 characters, is shown after the
     * label, separated by the one-space prefix below; speed search also matches this text.
     */
    public String getLocationString() {
      PsiElement element = getElement();
      if (element == null) return null;
      if (element instanceof DasTypedObject) {
        DataType typeElement = ((DasTypedObject)element).getDataType();
        return trimLong(typeElement.getSpecification(), 25);
      }
      return null;
    }

    @Nullable
    public Icon getIcon(boolean unused) {
      PsiElement element = getElement();
      // Definitions and model objects use their own icons, while plain statements show the icon of
      // the filter they were assigned to.
      return element == null ? null :
             element instanceof SqlDefinition || element instanceof DasObject ? element.getIcon(0) : myFilter.getPresentation().getIcon();
    }

    public String getLocationPrefix() {
      return " ";
    }

    public String getLocationSuffix() {
      return "";
    }
  }


  /**
   * Returns emptyName when no name can be computed or it is empty, so a null emptyName may yield
   * null, as the contract states.
   */
  @Contract("_,null->null")
  public static String getPresentableName(@Nullable PsiElement element, @Nullable String emptyName) {
    String name = getPresentableName(element);
    return StringUtil.isEmpty(name) ? emptyName : name;
  }

  /**
   * The type checks run in a fixed order, so a routine that is also a SqlDefinition is labelled by
   * its prototype, not by its definition text.
   */
  @Nullable
  private static String getPresentableName(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof SqlSelectStatement) {
      SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
      SqlSelectClause selectClause = qe != null ? qe.getSelectClause() : null;
      SqlTableExpression fromClause = qe != null ? qe.getTableExpression() : null;
      // With both clauses present the label joins the two, each trimmed to 25 characters, such as
      // "select a, b from t where x = 1"; otherwise the whole statement text is used.
      if (selectClause != null && fromClause != null) {
        return trimLong(selectClause.getText(), 25) + " " + trimLong(fromClause.getText(), 25);
      }
      else {
        return fromText(element);
      }
    }
    else if (element instanceof DasRoutine) {
      // Routines are labelled with a prototype that the dialect builds, seeded with the routine
      // name and the project's code style.
      DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element).getDatabaseDialect();
      DdlBuilder builder = new DdlBuilder().applyCodeStyle(element.getProject()).withDialect(dialect);
      if (element instanceof PsiNamedElement) builder.plain(StringUtil.notNullize(((PsiNamedElement)element).getName()));
      return dialect.sqlDefinePrototype(builder, ((DasRoutine)element), false).getStatement();
    }
    else if (element instanceof SqlDefinition) {
      SqlDefinition definition = ((SqlDefinition)element);
      SqlNameElement namedElement = definition.getNameElement();
      if (namedElement == null) {
        if (element instanceof DasConstraint) {
          String info = DbNodeDescriptor.multiRef(((DasConstraint)element).getColumnsRef());
          // A constraint with no column references borrows the label of its first nested
          // definition.
          if (info.isEmpty()) {
            return getPresentableName(PsiTreeUtil.findChildOfType(element, SqlDefinition.class));
          }
          if (element instanceof DasForeignKey) {
            // Foreign keys append an arrow to the referenced table and columns.
            info += DbNodeDescriptor.arrowToColumns(((DasForeignKey)element).getRefTableName(), ((DasForeignKey)element).getRefColumns());
          }
          return info;
        }
        if (element instanceof DasIndex) {
          return DbNodeDescriptor.multiRef(((DasIndex)element).getColumnsRef());
        }
      }
      String name = getPresentableName(namedElement);
      if (StringUtil.isEmptyOrSpaces(name)) {
        return fromText(element);
      }
      else {
        // Length of the definition text up to the end of its name: for "CREATE TABLE foo (id int)"
        // the name ends at 16, giving the label "CREATE TABLE foo".
        int offset = namedElement.getTextRange().getEndOffset() - element.getTextRange().getStartOffset();
        return trimLong(element.getText().substring(0, offset), ITEM_TEXT_LENGTH);
      }
    }
    else if (element instanceof SqlNameElement) {
      String s = ((SqlNameElement)element).getName();
      // A blank name falls back to the element's own text.
      return StringUtil.isEmptyOrSpaces(s) ? fromText(element) : s;
    }
    else if (element instanceof DasObject) {
      return ((DasObject)element).getName();
    }
    else if (element instanceof SqlBlockStatementImpl) {
      // Blocks get a fixed label instead of their possibly long body text.
      return "begin ... end";
    }
    else {
      return fromText(element);
    }
  }

  @NotNull
  private static String fromText(@NotNull PsiElement element) {
    return trimLong(element.getText(), ITEM_TEXT_LENGTH);
  }

  /**
   * Collapses every whitespace run to one space and trims, then shortens the result to the limit
   * with StringUtil.firstLast; a limit of zero yields "".
   */
  @NotNull
  private static String trimLong(String text, int limit) {
    if (limit == 0) return "";
    return StringUtil.firstLast(text.replaceAll("\\s+", " ").trim(), limit);
  }

  /**
   * Couples one statement-kind condition with its stored property, its label and icon, and a
   * keyboard shortcut.
   */
  private static class ClassFilter implements FileStructureFilter, PropertyOwner {
    private final Condition<PsiElement> myFilter;
    private final Shortcut myShortCut;
    private final String myLetter;
    private final ActionPresentationData myPresentation;

    @NotNull
    public String getPropertyName() {
      // Yields keys such as "SqlStructureView.filterD"; callers pass this through
      // TreeStructureUtil.getPropertyName to get the stored key.
      return "SqlStructureView.filter" + myLetter;
    }

    ClassFilter(Condition<PsiElement> filter, String shortCutLetter, ActionPresentationData presentation) {
      myFilter = filter;
      myPresentation = presentation;
      myLetter = shortCutLetter;
      // The shortcut is the letter with Cmd on macOS and Ctrl elsewhere, for example "control D".
      myShortCut = KeyboardShortcut.fromString((SystemInfo.isMac ? "meta " : "control ") + shortCutLetter);
    }

    /**
     * Nodes that are not MyElement are always visible; a MyElement is hidden when this filter's
     * condition accepts its element.
     */
    public boolean isVisible(TreeElement treeNode) {
      return !(treeNode instanceof MyElement) || !acceptsElement(((MyElement)treeNode).getElement());
    }

    protected boolean acceptsElement(PsiElement element) {
      return myFilter.value(element);
    }

    public boolean isReverted() {
      return true;
    }

    @NotNull
    public ActionPresentation getPresentation() {
      return myPresentation;
    }

    @NotNull
    public String getName() {
      return myPresentation.getText();
    }

    @NotNull
    public String getCheckBoxText() {
      return myPresentation.getText();
    }

    @NotNull
    public Shortcut[] getShortcut() {
      // A new array is returned on every call.
      return new Shortcut[]{myShortCut};
    }
  }

  private static class TypeGrouper implements Grouper {
    private final ActionPresentationData myPresentation;

    public TypeGrouper(ActionPresentationData presentation) {
      myPresentation = presentation;
    }

    /**
     * Groups only the children of the file root; every child is cast to MyElement, and its stored
     * filter is the grouping key.
     */
    @NotNull
    public Collection<Group> group(@NotNull AbstractTreeNode parent, @NotNull Collection<TreeElement> children) {
      Object value = parent.getValue();
      if (value instanceof MyElement && ((MyElement)value).getElement() instanceof PsiFile) {
        MultiMap<ClassFilter, TreeElement> map = new MultiMap<ClassFilter, TreeElement>();
        for (TreeElement child : children) {
          map.putValue(((MyElement)child).myFilter, child);
        }
        // Sized to the number of distinct filters present among the children.
        ArrayList<Group> result = new ArrayList<Group>(map.keySet().size());
        // Groups are emitted in FILTERS order, so DDL comes before DML, then select, then other,
        // whatever the order of the statements in the file.
        for (final ClassFilter filter : FILTERS) {
          final Collection<TreeElement> elements = map.get(filter);
          // Kinds with no children get no group.
          if (elements.isEmpty()) continue;
          result.add(new Group() {
            @NotNull
            public ItemPresentation getPresentation() {
              return new PresentationData(filter.getName(), "", filter.getPresentation().getIcon(), null);
            }

            @NotNull
            public Collection<TreeElement> getChildren() {
              return elements;
            }
          });
        }
        return result;
      }
      // Below the root level no grouping happens, so nested definitions stay in place.
      return Collections.<Group>emptyList();
    }

    @NotNull
    public ActionPresentation getPresentation() {
      return myPresentation;
    }

    @NotNull
    public String getName() {
      return myPresentation.getText();
    }
  }
}
