/*
 * Builds the diagram's nodes and foreign-key edges from what the user added and removed.
 * addElement and removeElement record these choices in three collections. updateDataModel then
 * calls getAllTables, which expands table sets and follows foreign keys to a closed set of tables,
 * and it makes one node per shown table and one edge per distinct column mapping. refreshDataModel
 * clears the node and edge sets first, so each rebuild starts empty. removeElement also edits the
 * live node and edge sets directly, and a removed table stays hidden until the same table is added
 * again.
 */
package com.intellij.database.diagram;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.presentation.DiagramLineType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.StringBuilderSpinAllocator;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDiagramDataModel extends DiagramDataModel<DbElement> {

     /**
      * Non-table elements the user added; getAllTables walks each one's model subtree for tables,
      * skipping any set that is no longer valid.
      */
     private final Set<DbElement> myTableSetsAddedByUser;
     /**
      * Tables the user added explicitly, keyed by qualified name.
      */
     private final Map<String, DbTable> myTablesAddedByUser;
     /**
      * Tables the user removed; getAllTables and isAllowedToShow filter them out, and only
      * addElement of the same table takes one back out.
      */
     private final Set<DbTable> myTablesRemovedByUser;

     public DbDiagramDataModel(Project project, DbElement element, DiagramProvider<DbElement> provider) {
        super(project, provider);
        myTableSetsAddedByUser = new THashSet<>();
        myTablesAddedByUser = new HashMap<>();
        myTablesRemovedByUser = new THashSet<>();
        // Goes through addElementInner rather than addElement; the removed set is empty at this
        // point anyway.
        addElementInner(element);
    }

    /**
     * Returned as is by getNodes and getEdges; addElement does not touch them, so a new element
     * shows only after updateDataModel runs.
     */
    private final Collection<DiagramNode<DbElement>> myNodes = new HashSet<>();
    private final Collection<DiagramEdge<DbElement>> myEdges = new HashSet<>();

    @NotNull
    public Collection<DiagramNode<DbElement>> getNodes() {
        return myNodes;
    }

    @NotNull
    public Collection<DiagramEdge<DbElement>> getEdges() {
        return myEdges;
    }

    @NotNull
    @NonNls
    public String getNodeName(final DiagramNode<DbElement> node) {
        DbElement element = node.getIdentifyingElement();
        // For example, an element whose type name is "table" and name is "orders" yields "table
        // orders".
        return String.format("%s %s", element.getTypeName(), element.getName());
    }

    public void removeNode(DiagramNode<DbElement> node) {
        removeElement(node.getIdentifyingElement());
    }

    /**
     * Only records the element; the result is always null because nodes are built on the next
     * update. Re-adding a table lifts an earlier removal.
     */
    @Override
    public DiagramNode<DbElement> addElement(DbElement element) {
        addElementInner(element);
        if(element instanceof DbTable) {
            myTablesRemovedByUser.remove((DbTable)element);
        }
        return null;
    }


    private void addElementInner(DbElement element) {
        if (element instanceof DbTable) {
            myTablesAddedByUser.put(QNameUtil.getQualifiedName(element), (DbTable)element);
        }
        else {
            myTableSetsAddedByUser.add(element);
        }
    }

    /**
     * Clearing first matters: updateDataModel only adds to myNodes and myEdges and creates fresh
     * node objects each time.
     */
    public void refreshDataModel() {
        clearAll();
        updateDataModel();
    }

    @NotNull
    @Override
    public ModificationTracker getModificationTracker() {
        return DbPsiFacade.getInstance(getProject());
    }

    private void clearAll() {
        myEdges.clear();
        myNodes.clear();
    }

    /**
     * A table is hidden when it is null, no longer valid or removed by the user.
     */
    private boolean isAllowedToShow(DbTable tableElement) {
        return tableElement != null && tableElement.isValid() && !myTablesRemovedByUser.contains(tableElement);
    }

    /**
     * Two passes: first one node per shown table, kept in nodeMap so foreign keys can find their
     * target node, then the edges; keys pointing at tables without a node are skipped.
     */
    public synchronized void updateDataModel() {
        Set<DbTable> tables = getAllTables();
        Map<DbTable, DbDiagramNode> nodeMap = new HashMap<>();
        for (DbTable tableElement : tables) {
            if (!isAllowedToShow(tableElement)) continue;
            DbDiagramNode node = new DbDiagramNode(tableElement, getProvider());
            nodeMap.put(tableElement, node);
            myNodes.add(node);
        }
        for (DbDiagramNode node : nodeMap.values()) {
            DbTable table = (DbTable)node.getIdentifyingElement();
            // Kept per source table, so two keys with the same column mapping give one edge, while
            // the same mapping from another table still gets its own.
            Set<String> unqueueLabels = new THashSet<>();
            for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
                String name = key.getName();
                DbDiagramNode target = nodeMap.get(key.getRefTable());
                if (target != null) {
                    StringBuilder label1 = StringBuilderSpinAllocator.alloc();
                    StringBuilder label2 = StringBuilderSpinAllocator.alloc();
                    try {
                        // Pairs source and referenced columns in order and stops at the shorter
                        // list; columns (order_id, line) referencing (id, line_no) give "order_id,
                        // line:id, line_no".
                        Iterator<String> it = key.getColumnsRef().names().iterator();
                        Iterator<String> refIt = key.getRefColumns().names().iterator();
                        while (it.hasNext() && refIt.hasNext()) {
                            if (label1.length() > 0) label1.append(", ");
                            if (label2.length() > 0) label2.append(", ");
                            label1.append(it.next());
                            label2.append(refIt.next());
                        }
                        String label = label1 + ":" + label2;
                        // continue still runs the finally block, so both builders are disposed
                        // either way.
                        if (!unqueueLabels.add(label)) continue;
                        // Each edge gets a new relationship object, so the identity check in the
                        // static addEdge never matches an earlier foreign-key edge; duplicates
                        // here are caught by the label set instead.
                        addEdge(node, target, new DiagramRelationshipInfoAdapter("REFERENCES", DiagramLineType.SOLID, label) {
                            @Override
                            public Shape getStartArrow() {
                                return DELTA;
                            }
                        }, name);
                    }
                    finally {
                        StringBuilderSpinAllocator.dispose(label1);
                        StringBuilderSpinAllocator.dispose(label2);
                    }
                }
            }
        }
    }

    /**
     * Adds to myEdges through the static overload, which skips an edge already present.
     */
    public void addEdge(DiagramNode<DbElement> from,
                        DiagramNode<DbElement> to,
                        DiagramRelationshipInfo relationship,
                        String name) {
        addEdge(from, to, relationship, name, myEdges);
    }

    private static void addEdge(DiagramNode<DbElement> from, DiagramNode<DbElement> to, DiagramRelationshipInfo relationship, String name, Collection<DiagramEdge<DbElement>> storage) {
        for (DiagramEdge edge : storage) {
            // Reference equality on all three parts: an edge counts as a duplicate only if it
            // shares the very same node and relationship objects.
            if (edge.getSource() == from && edge.getTarget() == to && edge.getRelationship() == relationship) {
                return;
            }
        }
        // A null name becomes an empty string.
        storage.add(new DbEdge(from, to, StringUtil.notNullize(name), relationship));
    }

    /**
     * Returns user-added tables and tables found in valid table sets, plus everything reachable
     * through their foreign keys, minus null, invalid and user-removed tables. With A added, A
     * referencing B and B referencing C, the result is {A, B, C}; if B was removed, C still
     * appears, because B's keys are followed before removed tables are dropped.
     */
    private Set<DbTable> getAllTables() {
        // non-recursive: referenced tables are collected through a work list
        Set<DbTable> tables = ContainerUtil.newHashSet();
        LinkedList<DbTable> list = ContainerUtil.newLinkedList(myTablesAddedByUser.values());
        for (DbElement tableSet : myTableSetsAddedByUser) {
            if (!tableSet.isValid()) continue;
            for (DasObject child : tableSet.getDataSource().getModel().traverser().withRoot(tableSet)) {
                if (!DbDiagramElementManager.isAcceptedAsNodeImpl(child)) continue;
                if (!(child instanceof DbTable)) continue;
                addTableAndReferences(tables, list, (DbTable)child);
            }
        }
        while (!list.isEmpty()) {
            addTableAndReferences(tables, list, list.removeFirst());
        }
        // Invalid tables were still added to the set so they would not be revisited; they are
        // collected here and dropped below.
        Collection<DbTable> temp = ContainerUtil.newArrayListWithCapacity(tables.size());
        tables.remove(null);
        for (DbTable table : tables) {
            if (!table.isValid()) {
                temp.add(table);
            }
        }
        tables.removeAll(myTablesRemovedByUser);
        tables.removeAll(temp);
        return tables;
    }

    private static void addTableAndReferences(Set<DbTable> tables, List<DbTable> list, DbTable table) {
        // A false add means the table was already seen, which also ends cycles in foreign-key
        // references.
        if (!tables.add(table)) return;
        // An invalid table stays in the set, so it is not queued again, but its keys are not
        // followed.
        if (!table.isValid()) return;
        for (DasForeignKey info : DasUtil.getForeignKeys(table)) {
            DasTable targetTable = info.getRefTable();
            // Only DbTable targets are queued; a table may be queued twice before it is reached,
            // and the add check above drops the repeat.
            if (targetTable instanceof DbTable && !tables.contains((DbTable)targetTable)) {
                list.add((DbTable)targetTable);
            }
        }
    }

    @Nullable
    public DiagramNode<DbElement> findNode(final PsiElement psiElement) {
        for (DiagramNode<DbElement> node : myNodes) {
            final String fqn = QNameUtil.getQualifiedName(node.getIdentifyingElement());
            // The argument is cast to DbTable without a check, so any other PsiElement type throws
            // ClassCastException; matching is by qualified name.
            if (fqn != null && fqn.equals(QNameUtil.getQualifiedName((DbTable)psiElement))) {
                return node;
            }
        }
        return null;
    }

    public boolean contains(final PsiElement psiElement) {
        return findNode(psiElement) != null;
    }

    public void dispose() {

    }

    public void removeElement(DbElement element) {

        DiagramNode<DbElement> findedNode = findNode(element);
        if (findedNode == null) {
            // Not on the diagram: only the added-by-user entry is dropped.
            myTablesAddedByUser.remove(QNameUtil.getQualifiedName(element));
            return;
        }
        // Edges touching the node are gathered first and removed afterwards, since removing from
        // myEdges while iterating it would throw ConcurrentModificationException.
        Collection<DiagramEdge<DbElement>> forRemove = new ArrayList<>();
        for (DiagramEdge<DbElement> dbElementDiagramEdge : myEdges) {
            if (dbElementDiagramEdge.getTarget() != findedNode &&
                dbElementDiagramEdge.getSource() != findedNode) {
                continue;
            }
            forRemove.add(dbElementDiagramEdge);
        }
        myEdges.removeAll(forRemove);
        myNodes.remove(findedNode);
        // Recording the removal keeps the table off the diagram even when a table set or another
        // table's foreign key brings it back in on the next update.
        if (element instanceof DbTable) {
            myTablesRemovedByUser.add((DbTable)element);
            myTablesAddedByUser.remove(QNameUtil.getQualifiedName(element));
        }
    }

}
