// Stand-in for the host IDE platform: counts how often features are used.
package com.intellij.featureStatistics;

import java.util.HashMap;
import java.util.Map;

public class FeatureUsageTracker {
  private static final FeatureUsageTracker ourInstance = new FeatureUsageTracker();
  private final Map<String, Integer> myCounts = new HashMap<String, Integer>();

  public static FeatureUsageTracker getInstance() {
    return ourInstance;
  }

  public synchronized void triggerFeatureUsed(String featureId) {
    myCounts.merge(featureId, 1, Integer::sum);
  }
}
