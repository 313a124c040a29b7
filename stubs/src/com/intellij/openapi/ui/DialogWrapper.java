// Stand-in for the host IDE platform: a modal dialog (a JDialog) with a center panel, OK and Cancel
// (and any other actions) at the bottom, and validation: doValidate is asked a few times a second
// and its message is shown in red under the panel, with OK disabled, until it answers null.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  public enum DialogStyle {NO_STYLE, COMPACT}

  private final Project myProject;
  private JDialog myDialog;
  private JComponent myRoot;
  private static com.intellij.util.Consumer<DialogWrapper> ourShowHandler;
  private boolean myModal = true;
  private final Disposable myDisposable = new Disposable() {
    @Override
    public void dispose() {
    }
  };
  private String myTitle = "";
  private int myExitCode = CANCEL_EXIT_CODE;
  private float myHorizontalStretch = 1f;
  private final JLabel myErrorLabel = new JLabel();
  private Timer myValidationTimer;
  private final Action myOKAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  private final Action myCancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };

  protected DialogWrapper(Project project, boolean canBeParent) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  /**
   * Builds the window: the center panel, the validation message and the buttons (without a screen,
   * only the panel: validate and the actions still work).
   */
  protected void init() {
    Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    JPanel root = new DataPanel();
    root.setBorder(getStyle() == DialogStyle.COMPACT ? BorderFactory.createEmptyBorder(0, 0, 5, 5) : BorderFactory.createEmptyBorder(8, 8, 8, 8));
    JComponent center = createCenterPanel();
    if (center != null) root.add(center, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    myErrorLabel.setForeground(Color.RED);
    myErrorLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
    south.add(myErrorLabel, BorderLayout.NORTH);
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (Action action : createLeftSideActions()) left.add(new JButton(action));
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton defaultButton = null;
    for (Action action : createActions()) {
      JButton button = new JButton(action);
      if (action == getOKAction()) defaultButton = button;
      right.add(button);
    }
    south.add(left, BorderLayout.WEST);
    south.add(right, BorderLayout.EAST);
    root.add(south, BorderLayout.SOUTH);
    myRoot = root;
    myValidationTimer = new Timer(300, e -> validate());
    myValidationTimer.setInitialDelay(postponeValidation() ? 300 : 0);
    if (GraphicsEnvironment.isHeadless()) return;
    myDialog = new JDialog(owner, myTitle, myModal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
    myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    myDialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        doCancelAction();
      }
    });
    myDialog.setContentPane(root);
    myDialog.getRootPane().setDefaultButton(defaultButton);
    myDialog.getRootPane().registerKeyboardAction(e -> doCancelAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                  JComponent.WHEN_IN_FOCUSED_WINDOW);
    myDialog.pack();
    Dimension size = myDialog.getSize();
    myDialog.setSize((int)(size.width * myHorizontalStretch), size.height);
    myDialog.setLocationRelativeTo(owner);
  }

  private void validate() {
    ValidationInfo info = doValidate();
    myErrorLabel.setText(info == null ? "" : info.message);
    getOKAction().setEnabled(info == null);
  }

  /**
   * Hands each dialog that shows to the handler (the driver of a test or a job, as a user would
   * work it): without a screen in place of showing it, with one once it shows. Null: none.
   */
  public static void setShowHandler(com.intellij.util.Consumer<DialogWrapper> handler) {
    ourShowHandler = handler;
  }

  @SuppressWarnings("unused")
  public void show() {
    if (myRoot == null) init();
    final com.intellij.util.Consumer<DialogWrapper> handler = ourShowHandler;
    if (myDialog == null && handler != null) {
      handler.consume(this);
      return;
    }
    if (myDialog == null) throw new HeadlessException();
    if (handler != null) javax.swing.SwingUtilities.invokeLater(() -> handler.consume(this));
    myValidationTimer.start();
    JComponent focused = getPreferredFocusedComponent();
    if (focused != null) focused.requestFocusInWindow();
    myDialog.setVisible(true);
    myValidationTimer.stop();
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    if (myValidationTimer != null) myValidationTimer.stop();
    if (myDialog != null) myDialog.dispose();
    dispose();
    Disposer.dispose(myDisposable);
  }

  /** Disposed when the dialog closes. */
  public Disposable getDisposable() {
    return myDisposable;
  }

  public void setModal(boolean modal) {
    myModal = modal;
  }

  /** Remembers the "don't ask again" choice of the dialog's check box (this one has none). */
  protected void processDoNotAskOnOk(int exitCode) {
  }

  protected void dispose() {
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  /** Presses OK (the default button) when it is enabled. */
  public void clickDefaultButton() {
    Action ok = getOKAction();
    if (ok.isEnabled()) ok.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
  }

  protected void doOKAction() {
    if (getOKAction().isEnabled()) close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  protected abstract JComponent createCenterPanel();

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction()};
  }

  protected Action[] createLeftSideActions() {
    return new Action[0];
  }

  protected Action getOKAction() {
    return myOKAction;
  }

  protected Action getCancelAction() {
    return myCancelAction;
  }

  protected void setOKActionEnabled(boolean enabled) {
    getOKAction().setEnabled(enabled);
  }

  protected void setOKButtonText(String text) {
    getOKAction().putValue(Action.NAME, text);
  }

  public void setTitle(String title) {
    myTitle = title;
    if (myDialog != null) myDialog.setTitle(title);
  }

  public String getTitle() {
    return myTitle;
  }

  public void setHorizontalStretch(float stretch) {
    myHorizontalStretch = stretch;
  }

  protected DialogStyle getStyle() {
    return DialogStyle.NO_STYLE;
  }

  /** The key the window's bounds are remembered under (not remembered here). */
  protected String getDimensionServiceKey() {
    return null;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected ValidationInfo doValidate() {
    return null;
  }

  protected boolean postponeValidation() {
    return true;
  }

  public Window getWindow() {
    return myDialog;
  }

  public java.awt.Container getContentPane() {
    return myRoot;
  }

  /** The OK button's action: OK when enabled. */
  protected static class OkAction extends AbstractAction {
    private final DialogWrapper myDialogWrapper;

    protected OkAction(DialogWrapper dialog) {
      super("OK");
      myDialogWrapper = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      myDialogWrapper.doOKAction();
    }
  }

  public Component getContentComponent() {
    return getContentPane();
  }

  /** The dialog's root: its components' actions get the dialog's project as their data. */
  private class DataPanel extends JPanel implements DataProvider {
    DataPanel() {
      super(new BorderLayout(0, 5));
    }

    @Override
    public Object getData(String dataId) {
      return CommonDataKeys.PROJECT.is(dataId) ? myProject : null;
    }
  }
}
