package com.intellij.database.autoconfig;

import com.intellij.openapi.project.Project;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileSetDescription;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Configuration helpers of data sources: the driver artifacts that can be downloaded.
 */
public class DataSourceConfigUtil {
  private DataSourceConfigUtil() {
  }

  /** Fetches the downloadable driver artifacts. */
  public interface DriverVersionsFetcher {
    @NotNull
    List<DownloadableFileSetDescription> fetchVersions();
  }

  /**
   * The artifacts declared in the predefined drivers file (an artifact element per artifact, a
   * file element per file with its url and name); the drivers shipped here need none.
   */
  @NotNull
  public static DriverVersionsFetcher getDriverVersionsFetcher() {
    // The file is read anew on each fetch.
    return () -> {
      List<DownloadableFileSetDescription> result = new ArrayList<DownloadableFileSetDescription>();
      // A missing resource or a malformed file fails the whole fetch with IllegalStateException,
      // so a partial list is never returned.
      try (InputStream in = DataSourceConfigUtil.class.getResourceAsStream("/com/intellij/database/dataSource/databaseDrivers.xml")) {
        Element root = new SAXBuilder().build(in).getRootElement();
        for (Object a : root.getChildren("artifact")) {
          final String name = ((Element)a).getAttributeValue("name");
          final List<DownloadableFileDescription> files = new ArrayList<DownloadableFileDescription>();
          for (Object f : ((Element)a).getChildren("file")) {
            final String url = ((Element)f).getAttributeValue("url");
            final String fileName = ((Element)f).getAttributeValue("name");
            files.add(new DownloadableFileDescription() {
              @Override
              public String getDownloadUrl() {
                return url;
              }

              @Override
              public String getPresentableFileName() {
                return fileName;
              }

              @Override
              public String getDefaultFileName() {
                return fileName;
              }
            });
          }
          result.add(new DownloadableFileSetDescription() {
            @Override
            public String getName() {
              return name;
            }

            @Override
            public List<? extends DownloadableFileDescription> getFiles() {
              return files;
            }
          });
        }
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      return result;
    };
  }

  /** Runs what the registry asked to be done once the data sources dialog closed. */
  public static void runRegistryCallbacks(@NotNull Project project, @NotNull DataSourceRegistry registry) {
    // Callbacks run in the order added, on the caller's thread; one that throws stops the rest.
    for (Runnable callback : registry.getCallbacks()) callback.run();
  }
}
