/*
 * Exercises files, photos, the camera and the message box through GSMSMessages commands. Each test
 * logs in with loggedIn and drives the screens with the Phone helpers. png reads a test image,
 * photo wraps it in push markup, choose picks a list entry with the keys, and saveAs names a file
 * to save.
 */
package FenmeVel;

import static FenmeVel.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.AppConfig;
import unnamed.Base64Codec2;
import unnamed.EmulatorRunner;
import unnamed.FileBrowser;
import unnamed.PopupMenu;
import unnamed.SelectionList;
import unnamed.Strings;
import unnamed.UiStyles;

/** Files, photos, the camera and the message box, from the main screen's commands. */
@RunWith(EmulatorRunner.class)
public class DeviceTest {
	static byte[] png() throws Exception {
		InputStream in = DeviceTest.class.getResourceAsStream("/file.png");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int c;
		// Copies the resource one byte at a time until read returns -1.
		while ((c = in.read()) != -1)
			bytes.write(c);
		return bytes.toByteArray();
	}

	static String photo(String format) throws Exception {
		// The message carries the handle, a file name p.<format>, the PNG bytes in Base64 inside
		// Photo, and the format. The bytes are always PNG, so only the format name decides the
		// result.
		return "<m handle=\"01team\" file=\"p." + format + "\"><Photo>" + new String(Base64Codec2.encode(png()))
			+ "</Photo><Format>" + format + "</Format></m>";
	}

	/** Picks the entry with the given text in the list on show, with the keys. */
	static void choose(PopupMenu menu, SelectionList list, String text) throws Exception {
		shown(menu);
		int i = 0;
		// Finds the index of the entry whose text matches.
		while (!list.getItemText(i).equals(text))
			i++;
		// Focus starts at entry 0; each -2 moves one entry down and -5 selects the focused entry.
		for (int k = 0; k < i; k++)
			menu.keyPressed(-2);
		menu.keyPressed(-5);
	}

	static void saveAs(GSMSMessages screen, String name) throws Exception {
		// Saving from photoScreen asks for the name in a TextBox, and OK on that box confirms it.
		screen.commandAction(screen.saveCommand, screen.photoScreen);
		TextBox box = (TextBox) shown(TextBox.class);
		box.setString(name);
		screen.commandAction(UiStyles.okCommand, box);
	}

	@Test
	public void photoMessageOpensOnItsOwnScreen() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		// A png photo opens photoScreen; back closes it before a bmp photo, which must be refused
		// in a popup naming the format.
		push(photo("png"));
		shown(screen.photoScreen);
		screen.commandAction(screen.backCommand, screen.photoScreen);
		push(photo("bmp"));
		assertEquals(Strings.get("Not_Supported_FileType") + ": bmp", popup(screen));
		stop(UiStyles.midlet);
	}

	@Test
	public void browseFoldersOpenAndSaveFiles() throws Exception {
		File pics = new File(System.getProperty("user.dir"), "target/filesystem/c/pics");
		new File(pics, "gone").mkdirs();
		new File(pics, "copy.png").delete();
		FileOutputStream out = new FileOutputStream(new File(pics, "a.png"));
		out.write(png());
		out.close();
		new FileOutputStream(new File(pics, "notes.txt")).close();
		GSMSMessages screen = loggedIn("01team", "teamkey");
		screen.commandAction(screen.filesCommand, screen);
		choose(screen.fileMenu, screen.fileChoice, "c/");
		choose(screen.fileMenu, screen.fileChoice, "pics/");
		assertEquals("file:///c/pics/", screen.fileMenu.getTitle());
		assertEquals(3, screen.fileChoice.items.size);
		assertEquals("...", screen.fileChoice.getItemText(0));
		// The folder is deleted after the listing, so choosing it reaches a folder that no longer
		// exists.
		new File(pics, "gone").delete();
		choose(screen.fileMenu, screen.fileChoice, "gone/");
		assertEquals(Strings.get("Directory_Not_Exist") + ": file:///c/pics/gone/", ((unnamed.AutoDismissAlert) shown(unnamed.AutoDismissAlert.class)).getTitle());
		// Paired by index: the first save of copy.png succeeds, the same name again is refused as
		// existing, and copy.txt is refused for its type.
		String[] names = {"copy.png", "copy.png", "copy.txt"};
		String[] answers = {"File_Saved", "File_Already_Exist", "Not_Supported_FileType"};
		for (int i = 0; i < names.length; i++) {
			screen.commandAction(screen.filesCommand, screen);
			choose(screen.fileMenu, screen.fileChoice, "a.png");
			shown(screen.photoScreen);
			saveAs(screen, names[i]);
			assertEquals(Strings.get(answers[i]), popup(screen));
		}
		// The saved copy has the length of the source PNG.
		assertEquals(png().length, new File(pics, "copy.png").length());
		screen.commandAction(screen.filesCommand, screen);
		choose(screen.fileMenu, screen.fileChoice, "...");
		assertEquals("file:///c/", FileBrowser.currentPath);
		stop(UiStyles.midlet);
	}

	@Test
	public void cameraShowsTheViewfinderAndBackReturns() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		screen.commandAction(screen.cameraCommand, screen);
		unnamed.CameraCanvas camera = (unnamed.CameraCanvas) shown(unnamed.CameraCanvas.class);
		screen.commandAction(screen.backCommand, camera);
		shown(screen);
		stop(UiStyles.midlet);
	}

	@Test
	public void messagesSavedInTheBoxStayAcrossAStartUntilDeleted() throws Exception {
		GSMSMessages screen = loggedIn("01team", "teamkey");
		push(message("01team", "0", System.currentTimeMillis(), "01bob", "keep me"));
		// Focuses the item for the message just pushed, reached through the tag of the last
		// MessageItem, so that the save command acts on it.
		screen.setCurrent((unnamed.Widget) ((unnamed.MessageItem) screen.messageList.lastElement()).tag);
		screen.commandAction(screen.saveMessageCommand, screen);
		assertEquals(Strings.get("Message_Saved"), popup(screen));
		stop(UiStyles.midlet);

		// A fresh start and login must still show the saved message in the box.
		screen = loggedIn("01team", "teamkey");
		screen.commandAction(screen.messageBoxCommand, screen);
		shown(screen.boxMenu);
		assertTrue(screen.boxChoice.getItemText(0).endsWith(" bob: keep me"));
		int saved = AppConfig.messageBox.messages.size();
		// Deleting must shrink both the stored box and the list on show by one.
		screen.commandAction(screen.deleteCommand, screen.boxMenu);
		assertEquals(saved - 1, AppConfig.messageBox.messages.size());
		assertEquals(saved - 1, screen.boxChoice.items.size);
		stop(UiStyles.midlet);
	}
}
