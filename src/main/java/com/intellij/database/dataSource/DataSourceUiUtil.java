package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.LoaderContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data source helpers shared by the data source views: refresh, filters, notifications.
 */
public class DataSourceUiUtil {
  public static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.DataSourceUiUtil");

  private DataSourceUiUtil() {
  }

  /**
   * Reads the model of the context's data source from its database; errors are collected in the
   * context's error handler and, when asked, shown as a notification. False when the user cancelled
   * (dismissed the password prompt), which is no error.
   */
  public static boolean refreshDatasource(@NotNull final Project project, boolean modal, boolean showErrors, @NotNull final LoaderContext context) {
    final DataSource dataSource = context.getDataSource();
    // Only an AbstractDataSource can be read. Any other kind counts as success with nothing read.
    if (!(dataSource instanceof AbstractDataSource)) return true;
    // An array, so the lambda can set it.
    final boolean[] cancelled = {false};
    // only the modal connecting task is the user's to cancel; other callers refresh to the end
    final ProgressIndicator current = modal ? ProgressManager.getInstance().getProgressIndicator() : null;
    // A refresh that is not modal runs under the dumb indicator, which never reports a cancel, so
    // it goes on to the end.
    final ProgressIndicator indicator = current != null ? current : DumbProgressIndicator.INSTANCE;
    // runProcess makes the indicator the current one while refreshMetaData runs, so its cancel
    // checks see it.
    ProgressManager.getInstance().runProcess(() -> {
      try {
        ((AbstractDataSource)dataSource).refreshMetaData(project, context, indicator);
      }
      catch (ProcessCanceledException e) {
        // A cancel adds nothing to the error handler and shows no notification.
        cancelled[0] = true;
      }
      catch (Exception e) {
        // Other failures are kept under the data source's name and reach the user through the
        // summary below.
        context.getErrorHandler().addError(dataSource.getName(), e);
      }
    }, indicator);
    if (cancelled[0]) return false;
    String summary = context.getErrorHandler().getSummary();
    if (showErrors && StringUtil.isNotEmpty(summary)) {
      showNotification(project, "Synchronization of " + dataSource.getName() + " failed", summary, true);
    }
    return true;
  }

  /**
   * Connects to the context's data source and reads its model, under a modal progress, then tells
   * the user whether it worked (the database and driver, or the errors). The callback is done on
   * success and rejected on failure; when the user cancelled, it is rejected with nothing told.
   */
  @NotNull
  public static ActionCallback refreshDatasource(@NotNull final Project project, @Nullable JComponent component, @NotNull final LoaderContext context) {
    final DataSource dataSource = context.getDataSource();
    // Stays true unless the task reports a cancel. It is read after queue() returns the modal
    // task.
    final boolean[] read = {true};
    new Task.Modal(project, "Connecting to " + dataSource.getName(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // With showErrors off, errors are shown in the dialog below instead of a notification.
        read[0] = refreshDatasource(project, true, false, context);
      }
    }.queue();
    if (!read[0]) return new ActionCallback().setRejected();
    String summary = context.getErrorHandler().getSummary();
    if (StringUtil.isNotEmpty(summary)) {
      Messages.showErrorDialog(component, summary, "Connection to " + dataSource.getName() + " Failed");
      return new ActionCallback().setRejected();
    }
    // Only a LocalDataSource has the database and driver details to show.
    String info = dataSource instanceof LocalDataSource ? "\n" + formatDataSourceInfoString((LocalDataSource)dataSource) : "";
    Messages.showInfoMessage(component, "Connection successful" + info, "Connection to " + dataSource.getName());
    return new ActionCallback().setDone();
  }

  /** Tables whose names match none of the data source's table patterns are left out; any other object passes. */
  @NotNull
  public static Condition<DasObject> buildObjectFilter(@NotNull DataSource dataSource) {
    String tablePattern = dataSource instanceof AbstractDataSource ? ((AbstractDataSource)dataSource).getTablePattern() : null;
    if (StringUtil.isEmptyOrSpaces(tablePattern)) return Conditions.alwaysTrue();
    // Table patterns ignore case; the default-schemas pattern below does not.
    final Pattern pattern = Pattern.compile(globs(tablePattern), Pattern.CASE_INSENSITIVE);
    return new Condition<DasObject>() {
      @Override
      public boolean value(DasObject o) {
        // matches() needs the whole name to fit. For example, "a*" passes "abc" but not "xabc".
        return !(o instanceof DasTable) || pattern.matcher(o.getName()).matches();
      }
    };
  }

  /** The data source's default schemas (catalog.schema, '*' for any) as one pattern; null when it names none. */
  @Nullable
  public static Pattern getDefaultSchemasPattern(@NotNull LocalDataSource dataSource) {
    String schemas = dataSource.getDefaultSchemas();
    return StringUtil.isEmptyOrSpaces(schemas) ? null : Pattern.compile(globs(schemas));
  }

  /** Blank- or comma-separated globs ('*' for any text) as one alternation. */
  private static String globs(String text) {
    List<String> parts = new ArrayList<String>();
    // For example, "a*, b" splits into "a*" and "b" and becomes \Qa\E.*|\Qb\E. Trimming first
    // keeps leading blanks from adding an empty alternative.
    for (String glob : text.trim().split("[\\s,]+")) {
      List<String> pieces = new ArrayList<String>();
      // The -1 keeps trailing empty pieces, so a trailing '*' still adds ".*". A lone "*" becomes
      // ".*". Quoting makes every other regex character literal.
      for (String piece : glob.split("\\*", -1)) pieces.add(piece.isEmpty() ? "" : Pattern.quote(piece));
      parts.add(StringUtil.join(pieces, ".*"));
    }
    return StringUtil.join(parts, "|");
  }

  /** Lines of "label: value" telling the database and driver of the data source. */
  @NotNull
  public static String formatDataSourceInfoString(@NotNull LocalDataSource dataSource) {
    StringBuilder sb = new StringBuilder();
    sb.append("DBMS: ").append(StringUtil.notNullize(dataSource.getDatabaseProductName()));
    // Each version is added only when it is known. For example, "DBMS: X (ver. 1)\nDriver: Y".
    if (dataSource.getDatabaseProductVersion() != null) sb.append(" (ver. ").append(dataSource.getDatabaseProductVersion()).append(")");
    sb.append("\nDriver: ").append(StringUtil.notNullize(dataSource.getDriverName()));
    if (dataSource.getDriverVersion() != null) sb.append(" (ver. ").append(dataSource.getDriverVersion()).append(")");
    return sb.toString();
  }

  public static void showNotification(@Nullable Project project, @NotNull String title, @NotNull String message, boolean isError) {
    new Notification("Database", title, message, isError ? NotificationType.ERROR : NotificationType.INFORMATION).notify(project);
  }
}
