package com.intellij.database.run;

import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * How a database console's driver is run: the VM options and environment it gets.
 */
public class ConsoleRunConfiguration {
  /**
   * Empty rather than null when no options are set.
   */
  public String VM_PARAMETERS = "";
  /**
   * Insertion-ordered, so the variables are read back in the order they were put.
   */
  public Map<String, String> VM_ENV = new LinkedHashMap<String, String>();

  private ConsoleRunConfiguration(Project project) {
  }

  @NotNull
  public static ConsoleRunConfiguration newConfiguration(@NotNull Project project) {
    return new ConsoleRunConfiguration(project);
  }

  /** Runs what a configuration runs for its target and gives the object to talk to it through. */
  public interface RunContext extends RunProfileState {
    @NotNull
    Object start() throws Exception;
  }
}
