/*
 * Lists the .txt files in a folder and reads a text file into lines, both working on the one path
 * given at construction. Listing skips names starting with a dot and can keep only names starting
 * with a digit. Reading first checks that the object was built in read mode.
 */
package app.map.geo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class FileListReader {
	public enum AccessMode {
		read, write,
	}

	/**
	 * Only readLines checks this mode; listPaths works in either mode.
	 */
	private AccessMode mode;
	private String path;

	public FileListReader(String aPath, AccessMode aMode) {
		mode = aMode;
		path = aPath;
	}

	public List<String> listPaths(boolean filterOnName) throws Exception {
		File folder = new File(path);
		if (!folder.exists())
			throw new Exception(path + " does not exist!");
		if (!folder.isDirectory())
			throw new Exception(path + " is not a folder");

		List<String> paths = new ArrayList<String>();
		// listFiles returns null when the folder cannot be read, which ends in the exception below
		// rather than an empty list.
		File[] files = folder.listFiles();
		if (files != null)
		{
			for(File file:files){
				if(file.isFile()){
					String name = file.getName();
					String pathName = file.getPath();
					if (name.startsWith("."))
						continue;
					if (!name.endsWith(".txt"))
						continue;
					
					// With filtering on, "12_a.txt" is kept and "a12.txt" is dropped; the name is
					// never empty here because it ends with ".txt".
					if(filterOnName){// keep only files whose name starts with a digit
						char curChar = name.charAt(0);
						if(curChar >= '0' && curChar <= '9'){
							paths.add(pathName);
						}						
					} else {
						paths.add(pathName);
					}					
				}
			}
		} else {
			throw new Exception("got error in listFiles()");
		}
		return paths;
	}

	public List<String> readLines() throws Exception {
		checkMode(AccessMode.read, this.mode);
		File file = new File(path);
		if (!file.isFile()) {
			throw new Exception("Not a file: " + path);
		}

		List<String> lines = new ArrayList<String>();
		// The file is read with the platform default charset, and the reader is closed only when
		// the loop finishes without throwing.
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = null;
		while ((line = reader.readLine()) != null) {
			while (line.endsWith("\n") || line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			lines.add(line);
		}
		reader.close();
		return lines;
	}

	private void checkMode(AccessMode expected, AccessMode actual) throws Exception {
		// Compares the expected mode with the one fixed at construction, so a reader built with
		// write always fails here.
		if (!expected.equals(actual))
			throw new Exception("You are now not in " + expected.toString() + " mode but " + actual + " mode");
	}
}
