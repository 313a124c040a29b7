/*
 * Runs an explain plan for each statement the user picks in a JDBC console. invokeImpl lets the
 * console provider choose statements and asks the console to approve the batch. It then hands each
 * statement's text to explainStatement. The base version delegates to ExplainPlanProvider, while
 * Raw builds the dialect's explain SQL, splits it into statements and sends them to the console's
 * data producer one at a time.
 */
package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Consumer;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class ExplainPlanAction extends QueryActionBase {

  @Override
  protected void invokeImpl(@NotNull AnActionEvent e, final JdbcConsole console, @NotNull JdbcConsoleProvider.Info info) {
    JdbcConsoleProvider.chooseStatements(info, "No query found", false, new Consumer<ScriptModel<?>>() {
      @Override
      public void consume(ScriptModel<?> scriptModel) {
        // If the console declines the batch, no statement is explained.
        if (!console.beforeExecuteQueries(scriptModel)) return;
        for (ScriptModel.StatementIt<?> it : scriptModel.statements().asCursor()) {
          try {
            // The statement text is rendered with the console's parameter storage.
            String text = it.text(console.getPStorage(), Conditions.alwaysFalse());
            explainStatement(console, text);
          }
          catch (IllegalArgumentException ex) {
            // Argument errors whose message mentions @NotNull are rethrown; other argument errors
            // and unsupported operations become an error dialog, and the loop goes on to the next
            // statement.
            if (ex.getMessage().contains("@NotNull")) {
              throw ex;
            }
            else {
              Messages.showErrorDialog(console.getProject(), ex.getMessage(), "Explain Plan Error");
            }
          }
          catch (UnsupportedOperationException ex) {
            Messages.showErrorDialog(console.getProject(), ex.getMessage(), "Explain Plan Error");
          }
        }
      }
    });
  }

  protected void explainStatement(@NotNull JdbcConsole console, @NotNull String statement) {
    ExplainPlanProvider.explain(console, statement, false);
  }

  public static class Raw extends ExplainPlanAction {
    @Override
    protected void explainStatement(@NotNull JdbcConsole console, @NotNull String script) {
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      StringBuilder sb = new StringBuilder();
      DdlBuilder builder = new DdlBuilder(sb);
      builder.applyCodeStyle(console.getProject());
      // The dialect writes its explain-plan SQL for the statement into sb, formatted with the
      // project's code style.
      dialect.sqlExplainPlan(builder, script, false);
      SqlPsiFacade facade = SqlPsiFacade.getInstance(console.getProject());
      // The generated SQL is parsed as a temporary file in the console's language so it can be
      // split into separate statements.
      PsiFile psi = PsiFileFactory.getInstance(console.getProject()).createFileFromText("a.sql", console.getLanguageConsole().getLanguage(), sb);
      ScriptModel<?> model = facade.createScriptModel(psi);
      perform(console, model.statements().asCursor().transform(ScriptModelUtil.TO_TEXT).iterator());
    }

    void perform(final @NotNull JdbcConsole console, final @NotNull Iterator<String> it) {
      // Recursion ends when the iterator is exhausted; an empty script sends no request.
      if (!it.hasNext()) return;
      DataRequest request = DataRequest.newRequest(console, console.getCurrentTx(), it.next());
      // The next statement is queued from the done callback, so statements run strictly in order,
      // each only after the previous request's promise is done.
      request.getPromise().done(new Consumer<Void>() {
                                  @Override
                                  public void consume(Void aVoid) {
                                    perform(console, it);
                                  }
                                });
      console.getMessageBus().getDataProducer().processRequest(request);
    }
  }
}
