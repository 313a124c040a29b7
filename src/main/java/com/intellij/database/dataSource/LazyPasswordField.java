package com.intellij.database.dataSource;

import com.intellij.openapi.util.Getter;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBPasswordField;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A password field over a stored password (given by the getter): until the user types, it shows a
 * mask where one is stored and answers the stored one.
 */
public class LazyPasswordField {
  /**
   * Shown in place of a stored password, which itself is never put into the field.
   */
  private static final String MASK = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
  private final JPasswordField myField;
  private final Getter<String> myGetter;
  private boolean myLazy;
  private boolean myModified;
  private String myShown = "";
  private boolean myUpdating;

  public LazyPasswordField(@NotNull Getter<String> getter) {
    this(new JBPasswordField(), getter);
  }

  public LazyPasswordField(@NotNull JPasswordField field, @NotNull Getter<String> getter) {
    myField = field;
    myGetter = getter;
    myField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Text set by setPassword does not count as the user's typing.
        if (myUpdating) return;
        myModified = true;
        myLazy = false;
      }
    });
    reset();
  }

  @NotNull
  public JPasswordField getComponent() {
    return myField;
  }

  /** Shows the password; null leaves it to the getter, read when it is asked for. */
  public void setPassword(@Nullable String password) {
    // the password the field shows already (as the user typed it) stays as it is
    if (password != null && password.equals(new String(myField.getPassword()))) {
      myLazy = false;
      return;
    }
    myUpdating = true;
    try {
      myLazy = password == null;
      myModified = false;
      // The getter is read here only to choose between the mask and an empty field. getPassword
      // reads it again when asked.
      String stored = myLazy ? myGetter.get() : null;
      // A stored password shows as the mask and no password as an empty field. The mask is never
      // returned as the password.
      myShown = !myLazy ? password : stored == null || stored.isEmpty() ? "" : MASK;
      myField.setText(myShown);
    }
    finally {
      myUpdating = false;
    }
  }

  /** Back to the stored password (shown masked), unmodified. */
  public void reset() {
    setPassword(null);
  }

  /** The password typed or set, else the stored one. */
  @NotNull
  public String getPassword() {
    // Lazy and untouched means the field shows only the mask, so the answer is the stored
    // password.
    if (myLazy && !typed()) {
      String stored = myGetter.get();
      return stored != null ? stored : "";
    }
    return new String(myField.getPassword());
  }

  /** The password typed or set; null when it is the stored one, not read yet. */
  @Nullable
  public String getPasswordOpt() {
    return myLazy && !typed() ? null : new String(myField.getPassword());
  }

  /** Whether the user typed into the field since it was last set. */
  public boolean isModified() {
    return myModified || typed();
  }

  /** Whether the field holds other text than was set (the field's listeners may be told before this one's). */
  private boolean typed() {
    // Compared with the text set last, so a change shows even before this class's listener has
    // run.
    return !new String(myField.getPassword()).equals(myShown);
  }
}
