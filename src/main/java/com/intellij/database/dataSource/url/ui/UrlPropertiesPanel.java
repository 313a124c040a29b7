/*
 * Builds one labelled text field per template parameter, leaving out user and password, and keeps
 * each field and the data interchange's property of the same name in step in both directions.
 * Typing writes the property inside a grouped change, and a property change rewrites the field
 * under a guard flag so the write does not echo back. Focus changes record the active parameter
 * and run the caller's callback. Static helpers build the constraints for the URL editor's
 * six-column grids.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fields of one URL template's parameters (host, port, database...; the user and password
 * have fields of their own): typing changes the data interchange's property, and its property
 * changes show in the fields. The grid constraints of the URL editor's rows are made here too.
 */
public class UrlPropertiesPanel extends JPanel implements Disposable {
  private static final String USER = "user";
  private static final String PASSWORD = "password";
  private final StatelessParametersHolder myGroup;
  private final DataInterchange myInterchange;
  /**
   * Kept in the template's parameter order and keyed by parameter name, which is also the property
   * name the interchange reports, so a property event finds its field by that name.
   */
  private final Map<String, JBTextField> myFields = new LinkedHashMap<String, JBTextField>();
  private String myActiveParameter;
  /**
   * True only while the property listener is writing a field, so that write's document events are
   * not put back into the interchange.
   */
  private boolean myUpdating;

  public UrlPropertiesPanel(@NotNull StatelessParametersHolder group, @NotNull DataInterchange interchange, @NotNull final Runnable focusCallback) {
    myGroup = group;
    myInterchange = interchange;
    List<String> parameters = new ArrayList<String>();
    for (String parameter : group.getParameters()) {
      if (!USER.equals(parameter) && !PASSWORD.equals(parameter)) parameters.add(parameter);
    }
    // Keeps at least one row even when no parameter gets a field; a template with only user and
    // password gives a one-row, six-column grid with nothing in it.
    setLayout(new GridLayoutManager(Math.max(1, parameters.size()), 6));
    int row = 0;
    for (final String parameter : parameters) {
      JBLabel label = new JBLabel(StringUtil.capitalize(parameter) + ":");
      add(label, createLabelConstraints(row, 0, label.getPreferredSize().getWidth()));
      final JBTextField field = new JBTextField();
      String defaultValue = group.getDefaultValue(parameter);
      if (defaultValue != null) field.setToolTipText("Default: " + defaultValue);
      // The field spans columns 1 to 5 next to its label; row++ moves the next parameter down one
      // row.
      add(field, createSimpleConstraints(row++, 1, 5));
      myFields.put(parameter, field);
      field.getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(DocumentEvent e) {
          if (myUpdating) return;
          myInterchange.startGroupedChange();
          try {
            // nullize turns an emptied field into a null property rather than an empty string;
            // endGroupedChange sits in finally so the group is closed even if putProperty throws.
            myInterchange.putProperty(parameter, StringUtil.nullize(field.getText()));
          }
          finally {
            myInterchange.endGroupedChange();
          }
        }
      });
      field.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          // The active parameter is set before the callback runs, and cleared before it runs on
          // focus loss, so the callback reads the current value.
          myActiveParameter = parameter;
          focusCallback.run();
        }

        @Override
        public void focusLost(FocusEvent e) {
          myActiveParameter = null;
          focusCallback.run();
        }
      });
    }
    // Passing this as the parent disposable ties the listener to the panel's disposal.
    myInterchange.addPropertyChangeListener(evt -> {
      JBTextField field = myFields.get(evt.getPropertyName());
      String value = StringUtil.notNullize((String)evt.getNewValue());
      // Properties with no field, such as user and password, are ignored. A field whose text
      // already matches is left alone, which covers the echo of the user's own typing.
      if (field == null || Comparing.equal(field.getText(), value)) return;
      myUpdating = true;
      try {
        field.setText(value);
      }
      finally {
        myUpdating = false;
      }
    }, this);
  }

  @NotNull
  public DataInterchange getDataInterchange() {
    return myInterchange;
  }

  /** Whether the template has no parameters of its own fields. */
  public boolean isEmpty() {
    return myFields.isEmpty();
  }

  /** Whether the databases of this template take a user and password: those on a server, or whose URL names a user. */
  public boolean isAuthSupported() {
    // Supported when the template can point at a remote location, or when its own parameters
    // include user.
    return myGroup.getPossibleLocations().contains(StatelessJdbcUrlParser.LocationType.REMOTE) || myGroup.getParameters().contains(USER);
  }

  /** The parameter whose field has the focus. */
  @Nullable
  public String getActiveParameter() {
    return myActiveParameter;
  }

  public void setFieldsActive(boolean active) {
    for (JBTextField field : myFields.values()) field.setBackground(ParamEditorBase.getBackground(active));
  }

  @Override
  public void dispose() {
  }

  // constraints of the URL editor's grids (6 columns: a label, then the fields)

  @NotNull
  public static GridConstraints createRowConstraints(int row) {
    // Spans all six columns of the row and grows horizontally.
    return new GridConstraints(row, 0, 1, 6, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                               GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                               null, null, null);
  }

  @NotNull
  public static GridConstraints createLabelConstraints(int row, int column, double width) {
    // The label's width is at least 70 and the fractional part is dropped: a preferred width of
    // 52.6 gives 70, and 90.4 gives 90.
    Dimension size = new Dimension((int)Math.max(width, 70), -1);
    return new GridConstraints(row, column, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                               GridConstraints.SIZEPOLICY_FIXED, size, size, null);
  }

  @NotNull
  public static GridConstraints createSimpleConstraints(int row, int column, int colSpan) {
    return createSimpleConstraints(row, column, 1, colSpan);
  }

  @NotNull
  public static GridConstraints createSimpleConstraints(int row, int column, int rowSpan, int colSpan) {
    return new GridConstraints(row, column, rowSpan, colSpan, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                               GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                               null, null, null, 0, true);
  }

  /** A component at its own size, placed by the anchor. */
  @NotNull
  public static GridConstraints createAlignedConstraints(int row, int column, int colSpan, int anchor) {
    return new GridConstraints(row, column, 1, colSpan, anchor, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                               GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, true);
  }

  /** The constraints, for a grid that lays its columns out on its own. */
  @NotNull
  public static GridConstraints notUseParent(@NotNull GridConstraints constraints) {
    // Changes the given object and returns that same object, so it can wrap a constraints call
    // inline.
    constraints.setUseParentLayout(false);
    return constraints;
  }
}
