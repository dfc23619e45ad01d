/*
 * Tests whether a path is an existing directory, logging when not, and deletes a directory after
 * its files and, when recursive is true, its subdirectories, stopping at the first failed
 * deletion.
 */
package app.map.geo;

import java.io.File;

//File utils
public class FileUtils {

  /** check if file path exists */
  public static boolean checkFolder(String path) {
    File dir = new File(path);
    if (dir.exists() && dir.isDirectory()) {
      return true;
    } else {
      Logger.debug("FileUtils" , "No such folder or it's not a folder: " + path);
      return false;
    }
  }

  public static boolean deleteRecursive(File fileOrDirectory, boolean recursive) {
    if (fileOrDirectory.isDirectory() == false) {
      return false;
    }
    for (File child : fileOrDirectory.listFiles()) {
      if (child.isFile()) {
        if (child.delete() == false)
          return false;
      } else if (recursive) {
        if (deleteRecursive(child, recursive) == false)
          return false;
      }
    }
    // Without recursion a subdirectory is left in place, so the directory is not empty and this
    // delete returns false.
    return fileOrDirectory.delete();
  }
}
