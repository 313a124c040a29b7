// Stand-in for the host IDE platform: its start. It does the host's part and no more: reads
// META-INF/plugin.xml, creates the application, creates the registered classes through it and runs
// the job that the command line names.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.jdom.Element;

public class PluginLauncher {
  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("usage: PluginLauncher settings [configurable id ...] | introspect ... | parse file.sql [dialect id] | enter file.sql [dialect id] | ddl ... | format file.sql [dialect id] [SETTING=VALUE ...] | fold file.sql [dialect id] | structure file.sql [dialect id] [--show LETTERS] [--group] [--sort] | resolve file.sql [dialect id] [offset] | rename file.sql [dialect id] offset (new-name [choice] | --quote | --unquote) | datasources FILE.xml ... | query FILE.xml ... | datasources-dialog PROJECT-DIR [DATA-SOURCE] | script FILE.xml DATA-SOURCE SCRIPT OBJECT... | db-rename FILE.xml DATA-SOURCE [OBJECT] NEW-NAME [SQL-FILE...] | delete FILE.xml DATA-SOURCE OBJECT... [--run] | explain FILE.xml DATA-SOURCE QUERY | nodes|definition|table-editor|table-diff|diagram|console FILE.xml DATA-SOURCE ... | table FILE.xml DATA-SOURCE ACTION OBJECT... [--set NAME=VALUE]... [--ok]");
      System.exit(2);
    }
    ApplicationManager.setApplication(new Application(false));
    String[] rest = Arrays.copyOfRange(args, 1, args.length);
    switch (args[0]) {
      case "settings": SwingUtilities.invokeAndWait(() -> showSettings(rest)); break;
      case "introspect": IntrospectJob.run(rest); break;
      case "parse": ParseJob.run(rest); break;
      case "enter": EnterJob.run(rest); break;
      case "ddl": DdlJob.run(rest); break;
      case "datasources": DataSourcesJob.run(rest); break;
      case "query": DataSourcesJob.runQuery(rest); break;
      case "datasources-dialog": DataSourcesDialogJob.run(rest); break;
      case "format": FormatJob.run(rest); break;
      case "fold": FoldJob.run(rest); break;
      case "structure": StructureJob.run(rest); break;
      case "resolve": ResolveJob.run(rest); break;
      case "rename": RenameJob.run(rest); break;
      case "script": RefactorJob.runScript(rest); break;
      case "db-rename": RefactorJob.runRename(rest); break;
      case "delete": RefactorJob.runDelete(rest); break;
      case "explain": RefactorJob.runExplain(rest); break;
      case "table": TableJob.run(rest); break;
      case "nodes": case "definition": case "table-editor": case "table-diff": case "diagram": case "console": ViewsJob.run(args[0], rest); break;
      default:
        System.err.println("unknown job: " + args[0]);
        System.exit(2);
    }
  }

  /**
   * Opens the registered application configurables (all, or those of the given ids) in a settings
   * window; Apply and OK apply the modified pages and save the settings to the config folder. An id
   * that no page has ends the job with exit code 2.
   */
  static void showSettings(String[] ids) {
    Application application = ApplicationManager.getApplication();
    java.util.List<Element> pages = application.getPluginDescriptor().getExtensions("applicationConfigurable");
    for (String id : ids) {
      if (pages.stream().noneMatch(e -> id.equals(e.getAttributeValue("id")))) {
        System.err.println("no settings page has the id " + id);
        System.exit(2);
      }
    }
    JTabbedPane tabs = new JTabbedPane();
    java.util.List<Configurable> configurables = new java.util.ArrayList<Configurable>();
    for (Element e : pages) {
      if (ids.length > 0 && !Arrays.asList(ids).contains(e.getAttributeValue("id"))) continue;
      Configurable configurable = PluginDescriptor.instantiate(e.getAttributeValue("instance"));
      configurables.add(configurable);
      tabs.addTab(configurable.getDisplayName(), configurable.createComponent());
    }
    JFrame frame = new JFrame("Settings");
    Runnable apply = () -> {
      try {
        for (Configurable c : configurables) if (c.isModified()) c.apply();
        application.saveSettings();
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(frame, ex.getMessage());
      }
    };
    JButton ok = new JButton("OK");
    // OK closes the window after applying even when applying failed and a message was shown,
    // whereas the IDE's settings dialog stays open when a page throws ConfigurationException.
    ok.addActionListener(e -> { apply.run(); frame.dispose(); });
    JButton applyButton = new JButton("Apply");
    applyButton.addActionListener(e -> apply.run());
    JButton cancel = new JButton("Cancel");
    // Cancel only closes the window; unlike the IDE's settings dialog, it does not reset the pages
    // or call disposeUIResources on them.
    cancel.addActionListener(e -> frame.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(applyButton);
    buttons.add(cancel);
    frame.getContentPane().add(tabs, BorderLayout.CENTER);
    frame.getContentPane().add(buttons, BorderLayout.SOUTH);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }
}
