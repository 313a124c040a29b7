// Stand-in for the host IDE platform: a viewer of a two-sided diff: the holders of both sides made by
// the factory, the divider between them, a toolbar, notes and a status line. rediff() computes the
// differences off the event thread (performRediff) and applies them on it; onSlowRediff is called
// when that takes longer than 200 ms. The side last focused is the current one.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.holders.EditorHolderFactory;
import com.intellij.diff.tools.util.SimpleDiffPanel;
import com.intellij.diff.util.Side;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.UIUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public abstract class TwosideDiffViewer<T extends EditorHolder> implements FrameDiffTool.DiffViewer, DataProvider {
  protected static final Logger LOG = Logger.getInstance(TwosideDiffViewer.class);

  protected final TwosideContentPanel myContentPanel;
  protected final SimpleDiffPanel myPanel;
  private final List<T> myHolders;
  private Side myCurrentSide = Side.LEFT;
  private ProgressIndicator myRediffIndicator;

  public TwosideDiffViewer(DiffContext context, ContentDiffRequest request, EditorHolderFactory<T> factory) {
    List<T> holders = new ArrayList<T>();
    for (DiffContent content : request.getContents()) holders.add(factory.create(content, context));
    myHolders = Collections.unmodifiableList(holders);
    for (final Side side : Side.values()) {
      myHolders.get(side.getIndex()).installFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          myCurrentSide = side;
        }
      });
    }
    myContentPanel = new TwosideContentPanel(myHolders, request.getContentTitles());
    myPanel = new SimpleDiffPanel(myContentPanel, this);
  }

  /**
   * Here a request can be shown when both contents pass canShowContent, and nothing else is
   * checked; the platform's viewer also requires that the factory wants to show at least one of
   * the two contents.
   */
  public static <T extends EditorHolder> boolean canShowRequest(DiffContext context, DiffRequest request, EditorHolderFactory<T> factory) {
    if (!(request instanceof ContentDiffRequest)) return false;
    List<DiffContent> contents = ((ContentDiffRequest)request).getContents();
    if (contents.size() != 2) return false;
    for (DiffContent content : contents) {
      if (!factory.canShowContent(content, context)) return false;
    }
    return true;
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  /** Builds the toolbar and the status line, then computes the differences. */
  @Override
  public void init() {
    List<AnAction> actions = createToolbarActions();
    DefaultActionGroup group = new DefaultActionGroup();
    if (actions != null) for (AnAction action : actions) group.add(action);
    myPanel.setToolbar(ActionManager.getInstance().createActionToolbar("diff", group, true).getComponent());
    myPanel.setStatusPanel(getStatusPanel());
    onInit();
    rediff();
  }

  protected List<AnAction> createToolbarActions() {
    return new ArrayList<AnAction>();
  }

  protected void onInit() {
  }

  protected JComponent getStatusPanel() {
    return null;
  }

  public List<T> getEditorHolders() {
    return myHolders;
  }

  protected T getCurrentEditorHolder() {
    return myHolders.get(myCurrentSide.getIndex());
  }

  protected Side getCurrentSide() {
    return myCurrentSide;
  }

  public void setCurrentSide(Side side) {
    myCurrentSide = side;
  }

  public void rediff() {
    rediff(false);
  }

  /** Computes the differences again; with trySync on the calling thread and applied before it returns. */
  public void rediff(boolean trySync) {
    if (myRediffIndicator != null) myRediffIndicator.cancel();
    final ProgressIndicator indicator = new AbstractProgressIndicatorExBase();
    myRediffIndicator = indicator;
    if (trySync) {
      final Runnable apply = compute(indicator);
      if (apply != null) UIUtil.invokeAndWaitIfNeeded(apply);
      return;
    }
    final Timer slow = new Timer(200, e -> {
      if (!indicator.isCanceled()) onSlowRediff();
    });
    slow.setRepeats(false);
    slow.start();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      final Runnable apply = compute(indicator);
      SwingUtilities.invokeLater(() -> {
        slow.stop();
        if (apply != null && !indicator.isCanceled()) apply.run();
      });
    });
  }

  private Runnable compute(ProgressIndicator indicator) {
    try {
      return performRediff(indicator);
    }
    catch (ProcessCanceledException e) {
      return null;
    }
  }

  protected void onSlowRediff() {
  }

  protected abstract Runnable performRediff(ProgressIndicator indicator);

  /**
   * Every data key gets null here, unlike the platform's diff viewer, which answers keys such as
   * the project.
   */
  @Override
  public Object getData(String dataId) {
    return null;
  }

  protected void onDispose() {
    for (T holder : myHolders) Disposer.dispose(holder);
  }

  @Override
  public void dispose() {
    if (myRediffIndicator != null) myRediffIndicator.cancel();
    onDispose();
  }
}
