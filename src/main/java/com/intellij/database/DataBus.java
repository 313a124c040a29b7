package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.util.EventDispatcher;

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The way requests go to a data producer: the requests sent through a bus are watched by its
 * auditors, and every request of a project by the project's root auditors.
 */
public class DataBus {
  /**
   * Weak keys let a project's dispatcher go once the project is no longer reachable. All access
   * goes through getRootDispatcher's lock, because WeakHashMap is not thread-safe.
   */
  private static final Map<Project, EventDispatcher<DataAuditor>> ourRootAuditors = new WeakHashMap<Project, EventDispatcher<DataAuditor>>();

  private final DataProducer myProducer;
  private final EventDispatcher<DataAuditor> myAuditors = EventDispatcher.create(DataAuditor.class);

  public DataBus(@NotNull DataProducer producer) {
    myProducer = producer;
  }

  /** The producer; the requests given to it carry this bus's auditors. */
  @NotNull
  public DataProducer getDataProducer() {
    // Each call makes a new wrapper. Only requests sent through it carry this bus's multicaster,
    // so requests given to the producer directly reach none of this bus's auditors.
    return new DataProducer() {
      @Override
      public void processRequest(@NotNull DataRequest request) {
        request.addAuditor(myAuditors.getMulticaster());
        myProducer.processRequest(request);
      }
    };
  }

  public void addAuditor(@NotNull DataAuditor auditor, @NotNull Disposable parent) {
    myAuditors.addListener(auditor, parent);
  }

  public static void addRootAuditor(@NotNull Project project, @NotNull DataAuditor auditor, @NotNull Disposable parent) {
    getRootDispatcher(project).addListener(auditor, parent);
  }

  /** Tells the project's root auditors. */
  @NotNull
  public static DataAuditor getRootAuditor(@NotNull Project project) {
    return getRootDispatcher(project).getMulticaster();
  }

  private static synchronized EventDispatcher<DataAuditor> getRootDispatcher(@NotNull Project project) {
    EventDispatcher<DataAuditor> dispatcher = ourRootAuditors.get(project);
    // Made on first use, so each project gets exactly one dispatcher.
    if (dispatcher == null) ourRootAuditors.put(project, dispatcher = EventDispatcher.create(DataAuditor.class));
    return dispatcher;
  }
}
