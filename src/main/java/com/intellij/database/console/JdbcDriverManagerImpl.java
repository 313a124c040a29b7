/*
 * Hands out JDBC Driver instances for local data sources by delegating to a
 * RemoteConsoleProcessSupport, and keeps one SSH tunnel entry per data source alongside them.
 * Acquiring a driver goes through getRunProfileState, which opens the tunnel once the base run
 * state has been built. Releasing a driver removes the tunnel when no active configuration for
 * that source remains. Changes in the support raise this manager's modification count and notify
 * listeners later on the application thread. Facade changes release any active source whose facade
 * entry is gone or now wraps a different object.
 */
package com.intellij.database.console;

import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.Pair;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Functions;
import com.intellij.util.containers.ContainerUtil;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.sql.Driver;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcDriverManagerImpl extends JdbcDriverManager {
  /**
   * Listeners registered through addModificationTrackerListener; they are notified from the
   * invokeLater runnable below, not directly from the support.
   */
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
  private final RemoteConsoleProcessSupport<LocalDataSource, Driver> mySupport;
  private final Project myProject;
  /**
   * Open SSH session and its forwarded local port per data source; filled by createTunnel, read by
   * getLocalPort, emptied by destroyTunnel and stopAll.
   */
  private final Map<LocalDataSource, Pair<Session, Integer>> myTunnelMap = ContainerUtil.newConcurrentMap();

  public JdbcDriverManagerImpl(DbPsiFacade facade) {
    myProject = facade.getProject();
    mySupport = new RemoteConsoleProcessSupport<LocalDataSource, Driver>(Driver.class) {
      @Override
      protected void fireModificationCountChanged() {
        // The count is raised at once, so anyone polling the tracker sees the change even before
        // the deferred listener call runs.
        JdbcDriverManagerImpl.this.incModificationCount();
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            myDispatcher.getMulticaster().modificationCountChanged(JdbcDriverManagerImpl.this);
          }
        });
      }

      @Override
      @NotNull
      protected ConsoleRunConfiguration.RunContext createRunContext(LocalDataSource target, ConsoleRunConfiguration runConfiguration) {
        return new JdbcConsoleRunContext(target, runConfiguration);
      }

      @Override
      protected String getName(LocalDataSource dataSource) {
        return dataSource.getName();
      }

      @Override
      protected RunProfileState getRunProfileState(LocalDataSource target, ConsoleRunConfiguration configuration, Executor executor)
        throws ExecutionException {
        // The base state is built first; if it throws, no tunnel is opened, and an SSH failure
        // afterwards surfaces as an ExecutionException.
        RunProfileState result = super.getRunProfileState(target, configuration, executor);
        createTunnel(target);
        return result;
      }

      @Override
      public void stopAll(boolean waitFor) {
        super.stopAll(waitFor);
        // Sessions are copied out before the map is cleared, so they can be disconnected after no
        // data source maps to them any more.
        List<Session> sessions = ContainerUtil.map(ContainerUtil.newArrayList(myTunnelMap.values()), Functions.<Session, Integer>pairFirst());
        myTunnelMap.clear();
        for (Session session : sessions) {
          destroyTunnelImpl(session);
        }
      }
    };
    facade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade source) {
        for (Pair<LocalDataSource, ConsoleRunConfiguration> pair : mySupport.getActiveConfigurations()) {
          DbDataSource dataSource = source.findDataSource(pair.first.getUniqueId());
          // Identity comparison: a source that the facade still knows by id but now wraps in a
          // different LocalDataSource object is also released.
          if (dataSource == null || dataSource.getDelegate() != pair.first) {
            // Passes no configuration; releaseDriver also drops the tunnel if this leaves the
            // source with no active configuration.
            releaseDriver(pair.first, null);
          }
        }
      }
    }, myProject);
    // The support is disposed together with the project.
    Disposer.register(myProject, mySupport);
  }

  @Override
  public ModificationTracker getModificationTracker() {
    // The manager itself is the tracker whose count fireModificationCountChanged increments.
    return this;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource) {
    ConsoleRunConfiguration configuration = chooseRunConfiguration(myProject, dataSource);
    if (configuration == null) {
      // Keeps the @NotNull contract of this method explicit if chooseRunConfiguration ever yields
      // null.
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/console/JdbcDriverManagerImpl", "getDefaultRunConfiguration"));
    }
    return configuration;
  }

  @Override
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource) {
    return mySupport.getActiveConfigurations(dataSource);
  }

  @Override
  public Driver getDriver(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration configuration) throws Exception {
    return mySupport.acquire(dataSource, configuration);
  }

  @Override
  public void releaseDriver(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    mySupport.release(dataSource, configuration);
    // The tunnel stays open while any configuration for this source is still active.
    if (getActiveConfigurations(dataSource).isEmpty()) destroyTunnel(dataSource);
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<JdbcDriverManager> listener, Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }

  @Nullable
  @Override
  public Integer getLocalPort(@NotNull LocalDataSource source) {
    Pair<Session, Integer> pair = myTunnelMap.get(source);
    // Null when no tunnel is recorded, for example for a source without SSH configuration.
    return pair == null ? null : pair.second;
  }

  private static ConsoleRunConfiguration chooseRunConfiguration(Project project, LocalDataSource dataSource) {
    JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(project);
    List<ConsoleRunConfiguration> active = driverManager.getActiveConfigurations(dataSource);
    ConsoleRunConfiguration configuration;
    // An already running configuration is reused, so the default is the first active one rather
    // than a new process.
    if (!active.isEmpty()) {
      //noinspection ConstantConditions
      configuration = active.get(0);
    }
    else {
      configuration = ConsoleRunConfiguration.newConfiguration(project);
      ParametersList params = new ParametersList();
      // The user's VM options are parsed first, and replaceOrAppend then overrides any entry with
      // the same prefix; a TNSADMIN_DIR of /x yields -Doracle.net.tns_admin=/x whatever the
      // options held.
      params.addParametersString(dataSource.getVmOptions());
      String tns_admin = dataSource.getAdditionalJdbcProperties().get("TNSADMIN_DIR");
      if (tns_admin != null) params.replaceOrAppend("-Doracle.net.tns_admin=", "-Doracle.net.tns_admin=" + tns_admin);
      // For this driver class the guiAvailable property is always forced to false.
      if ("com.ibm.as400.access.AS400JDBCDriver".equals(dataSource.getDriverClass())) {
        params.replaceOrAppend("-Dcom.ibm.as400.access.AS400.guiAvailable=", "-Dcom.ibm.as400.access.AS400.guiAvailable=false");
      }
      configuration.VM_PARAMETERS = params.getParametersString();
      // The environment is copied into a new insertion-ordered map.
      configuration.VM_ENV = ContainerUtil.newLinkedHashMap(dataSource.getVmEnv());
    }
    return configuration;
  }

  private void createTunnel(LocalDataSource dataSource) throws ExecutionException {
    try {
      DataSourceSshTunnelConfiguration sshConfiguration = dataSource.getSshConfiguration();
      if (sshConfiguration != null) {
        Pair<Session, Integer> pair = sshConfiguration.createTunnel(myProject, dataSource);
        // A null pair from createTunnel leaves the map unchanged.
        ContainerUtil.putIfNotNull(dataSource, pair, myTunnelMap);
      }
    }
    catch (JSchException e) {
      // JSch errors are rethrown as an ExecutionException whose message is prefixed with "SSH: ".
      throw new ExecutionException("SSH: " + e.getMessage(), e);
    }
  }

  private void destroyTunnel(LocalDataSource dataSource) {
    Pair<Session, Integer> pair = myTunnelMap.remove(dataSource);
    // Nothing to do when no tunnel was recorded for this source.
    if (pair == null) return;
    destroyTunnelImpl(pair.first);
  }

  private static void destroyTunnelImpl(Session session) {
    if (session == null) return;
    // Disconnect errors are swallowed, so stopAll goes on to disconnect the remaining sessions.
    try {
      session.disconnect();
    }
    catch (Exception ignore) {
    }
  }
}
