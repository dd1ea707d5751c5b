/*
 * Browses, reads and writes files through the JSR-75 FileConnection API and reports results to a
 * FileBrowserListener callback. browse resolves a name against currentPath and then lists a
 * directory through showEntries, lists the roots, or hands a file to openFile; saveFile and
 * openFile also build full URLs from currentPath. All path and connection state is static, so
 * every instance shares currentPath, lastPath and the one fileConnection that openConnection
 * replaces on each call. Each public method closes that connection in its finally block, so no
 * connection is left open between calls.
 */
package unnamed;

import FenmeVel.FileBrowserListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Image;

public final class FileBrowser {

    public FileBrowserListener callback;
    public static String rootPath, currentPath;
    /**
     * Full URL of the file that saveFile or openFile last tried to reach.
     */
    public static String lastPath = null;
    /**
     * Shared by openConnection and its callers; each successful open overwrites it.
     */
    private static FileConnection fileConnection = null;
    private static Image folderIcon, fileIcon;
    /**
     * Cleared when browse hits a SecurityException, and never set back to true here.
     */
    public static boolean accessible = true;
    /**
     * Marks directory entries in listings and locates the parent in browse.
     */
    private static char separator;

    /**
     * Resets the static paths, so creating a second browser also moves any existing one back to
     * the root. When an icon resource cannot be loaded, its field stays null and entries are added
     * without an image.
     */
    public FileBrowser() {
        separator = '/';
        rootPath = "file:///";
        currentPath = rootPath;
        try {
            folderIcon = Image.createImage("/folder.png");
        } catch (Exception e) {
           folderIcon = null;
        }
        try {
            fileIcon = Image.createImage("/file.png");
        } catch (Exception ex) {
            fileIcon = null;
        }
    }

    /**
     * Writes dataByte as a new file in currentPath and never overwrites one. An existing file or
     * an extension not listed in FileTypes.extensions ends the call with a message, and a name
     * without a dot ends it silently.
     */
    public final void saveFile(String fileName, byte[] dataByte) {
        OutputStream os = null;
        try {
            lastPath = currentPath + fileName;
            if (openConnection(lastPath)) {
                if (callback != null) {
                    callback.showMessage(Strings.get("File_Already_Exist"));
                }
                return;
            }
            if (fileName.indexOf(".") >= 0) {
                String ext = fileName.substring(fileName.lastIndexOf('.') + 1);

                // indexOf matches substrings, so an extension passes when its lowercase form
                // occurs anywhere in the extensions string.
                if (FileTypes.extensions.indexOf(ext.toLowerCase()) == -1) {
                    if (callback != null) {
                        callback.showMessage(Strings.get("Not_Supported_FileType"));
                    }
                    return;
                }
                fileConnection.create();
                // The free space is read once the file exists: MicroEmulator reports none for a
                // file that does not exist yet.
                if (dataByte.length > fileConnection.availableSize()) {
                    // Removes the empty file just created, so a refused save leaves nothing
                    // behind; for example, 2048 bytes with 1000 available ends here.
                    fileConnection.delete();
                    if (callback != null) {
                        callback.showMessage(Strings.get("Not_Enough_Memory"));
                    }
                    return;
                }
                fileConnection.setWritable(true);
                os = fileConnection.openOutputStream();
                os.write(dataByte, 0, dataByte.length);
                os.flush();
                if (callback != null) {
                    callback.showMessage(Strings.get("File_Saved"));
                }
            }
        } catch (Exception ex) {
            // Write failures are only printed, and the callback receives no message.
            ex.printStackTrace();
        } finally {
            try {
                if (fileConnection != null) {
                    fileConnection.close();
                }
                if (os != null) {
                    os.close();
				}
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reads a whole file into memory and passes its bytes and extension to callback.showFile. A
     * name beginning with rootPath is taken as a full URL, and any other name is resolved against
     * currentPath. Directories are ignored, while unsupported or missing files send a message and
     * move currentPath back to the root.
     */
    public final void openFile(String fileName) {
        InputStream is = null;
        try {

            // Requests collection before a buffer the size of the whole file is allocated.
            Runtime.getRuntime().gc();
            lastPath = fileName.startsWith(rootPath)?fileName:(currentPath + fileName);
            if (openConnection(lastPath)) {
                if (fileConnection.isDirectory()) {
                    return;
                } else if (fileName.indexOf(".") >= 0) {
                    String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
                    if (FileTypes.extensions.indexOf(ext.toLowerCase()) == -1) {
                        callback.showMessage(Strings.get("Not_Supported_FileType"));
                        currentPath = rootPath;
                    } else {
                        is = fileConnection.openInputStream();
                        // The size goes through its decimal string, so a size above
                        // Integer.MAX_VALUE raises NumberFormatException, which the catch below
                        // prints instead of allocating.
                        int length = Integer.parseInt(Long.toString(fileConnection.fileSize()));
                        byte data[] = new byte[length];
                        // readFully blocks until the array is full, or throws EOFException if the
                        // stream ends first.
                        new DataInputStream(is).readFully(data);
                        callback.showFile(data, ext);
                    }
                }

            } else {
                if (callback != null) {
                    callback.showMessage(Strings.get("File_Not_Exist"));
                    currentPath = rootPath;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fileConnection != null) {
                    fileConnection.close();
                }
                if (is != null) {
                    is.close();
				}
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Opens fileName read-write into the shared fileConnection and reports whether it exists. Any
     * failure returns false, and only a SecurityException, such as a denied file permission, also
     * reaches the callback.
     */
    private boolean openConnection(String fileName) {
        try {
            fileConnection = (FileConnection) Connector.open(fileName, Connector.READ_WRITE);

            if (fileConnection.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (IOException ex) {
           ex.printStackTrace();
            return false;
        } catch (SecurityException ex) {
           ex.printStackTrace();
            if (callback != null) {
                callback.showMessage(Strings.get("SMSClient_error4"));
            }
            return false;
        }catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Fills the callback list with a "..." parent entry first, then directory names, which end
     * with the separator, then files with a supported extension. Files without a dot are left out,
     * and nothing is added without a callback.
     */
    private void showEntries(Enumeration availableFiles) {
        try {
            if (callback == null) {
                return;
            }
            callback.addEntry("..." , folderIcon);
            while (availableFiles.hasMoreElements()) {
                String fileName = (String) availableFiles.nextElement();
                if (fileName.charAt(fileName.length() - 1) == separator) {
                    callback.addEntry(fileName , folderIcon);
                } else {
                    String ext = "";
                    if (fileName.indexOf(".") >= 0) {
                        ext = fileName.substring(fileName.lastIndexOf('.') + 1);
                    } else {
                        continue;
                    }
                    if (FileTypes.extensions.indexOf(ext.toLowerCase()) == -1) {
                        continue;
                    }
                    callback.addEntry(fileName , fileIcon);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    
    /**
     * Moves to a directory, or to its parent when fileName is "...", and lists it. For a file, it
     * opens the file when openFile is true and otherwise relists the current directory. The root
     * is listed from FileSystemRegistry.listRoots(), and the other levels from the opened
     * directory connection.
     */
    public final void browse(String fileName , boolean openFile) {
        try {
            String newpath = null;
            if("...".equals(fileName)){
                if (!currentPath.equals(rootPath)) {
                    // parent directory: drop the trailing separator, then cut after the previous one
                    newpath = currentPath.substring(0, currentPath.substring(0, currentPath.length() - 1).lastIndexOf(separator) + 1);
                    
                } else {
                    newpath = rootPath;
                }
            }else {
                newpath = currentPath + fileName;
            }
            if (newpath.equals(rootPath)) {
                currentPath = newpath;
                showEntries(FileSystemRegistry.listRoots());
            } else { 
                
                // A missing path lists the roots again but leaves currentPath unchanged.
                if (!openConnection(newpath)) {
                    if (callback != null) {
                        callback.showMessage(Strings.get("Directory_Not_Exist") + ": " + newpath);
                    }
                    showEntries(FileSystemRegistry.listRoots());
                    
                    
                } else if (fileConnection.isDirectory()) {
                    currentPath = newpath;
                    // The listing is consumed here, before the finally block closes the connection
                    // that produced it.
                    showEntries(fileConnection.list());
                    System.out.println("Current Browsing: " + currentPath);
                } else {
                    System.out.println("Current File: " + currentPath);
                    // currentPath is unchanged here, so openFile resolves fileName to this same
                    // newpath, in a connection of its own.
                    if (openFile) {
                        fileConnection.close();
                        openFile(fileName);
                    } else {
                        // fileConnection points at the file, so the directory is listed through a
                        // separate read-only connection.
                        FileConnection fc = (FileConnection) Connector.open(currentPath, Connector.READ);
                        showEntries(fc.list());
                        fc.close();
                    }
                }
            }
        } catch (IOException ex) {
           ex.printStackTrace();
        } catch (SecurityException ex) {
           ex.printStackTrace();
            accessible = false;
            if (callback != null) {
                callback.showMessage(Strings.get("SMSClient_error4"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                  if (fileConnection != null) {
                    fileConnection.close();
				}
            } catch (Exception ex) {
            }
        }
    }
}
