package com.intellij.sql.psi.impl;

import java.util.List;
import java.util.ArrayList;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

public class SqlAlterTableInstructionImpl extends SqlStubbedElement<SqlNamedElementStub<?>> implements SqlAlterTableInstruction {
  public SqlAlterTableInstructionImpl(ASTNode node) {
    super(node);
  }

  public SqlAlterTableInstructionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlAlterTableInstructionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  /** The type of the clause the instruction is made of, or its own type when it is a single clause. */
  @Override
  public IElementType getInstructionType() {
    // Only the first composite child is checked. When that child is a name element, it is not a
    // clause, so the instruction reports its own type.
    SqlCompositeElement clause = findChildByClass(SqlCompositeElement.class);
    return clause != null && !(clause instanceof SqlNameElement) ? clause.getNode().getElementType() : getNode().getElementType();
  }

  /** The definitions the instruction makes (a new column, a new name). */
  public List<SqlDefinition> getDefinitions() {
    List<SqlDefinition> result = new ArrayList<SqlDefinition>();
    // Collects direct definition children, plus definitions that are direct children of the other
    // composite children. Deeper definitions are not collected. Order follows the text.
    for (SqlCompositeElement c : findChildrenByClass(SqlCompositeElement.class)) {
      if (c instanceof SqlDefinition) result.add((SqlDefinition)c);
      else result.addAll(PsiTreeUtil.getChildrenOfTypeAsList(c, SqlDefinition.class));
    }
    return result;
  }

  /** Asked from outside (for the table it alters), it declares its definitions: the column it adds. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Declares only to callers from outside. When lastParent is set, the place is inside the
    // instruction, nothing is declared and true lets processing continue. Returns false as soon as
    // the processor stops.
    return lastParent != null || ContainerUtil.process(getDefinitions(), d -> processor.execute(d, state));
  }
}
