/*
 * Builds the program's shared TextStyle instances once, at class initialization, and keeps them
 * with other app-wide state: a table of styles by string key, the current screen, display and
 * midlet references, the OK and Cancel commands, and a lazily created image cache. Static fields
 * and blocks initialize in textual order, so a style must be declared after every style it refers
 * to: commandStyle and buttonStyle need menuStyle, and the stylesByKey block needs every style it
 * stores. loadImage and clearImageCache share imageCache.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class UiStyles
{
	public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/**
	 * Both null, so plainStyle, which takes them, has no fill and no border.
	 */
	public static final Decoration backgroundFill = null;
	public static final Shape defaultBorder = null;

	/**
	 * Arguments follow the TextStyle constructor: margins left, top, right, bottom; the same four
	 * paddings; minWidth, minHeight, flags, defaultColor, color source, font, fill, border,
	 * attribute keys and values. Here that means no margins, one pixel of padding on each side, a
	 * 1 by 1 minimum and, with a null color source, a getColor result of 0.
	 */
	public static final TextStyle plainStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, (ColorSource) null, plainFont, backgroundFill, defaultBorder, null, null);

	/**
	 * The color 0x333399 is given twice, as defaultColor and as the ColorSource; getColor reads
	 * the source, so defaultColor counts only where the source is null.
	 */
	public static final TextStyle labelStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0x333399, new ColorSource(0x333399, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), (Decoration) null, (Shape) null, (short[]) null, (Object[]) null);

	/**
	 * Five pixels of bottom margin, two of padding, a ColorFill background, and attribute 190
	 * holding a resource path string.
	 */
	public static final TextStyle watchStyle = new TextStyle(0, 0, 0, 5, 2, 2, 2, 2, 2, 2, 2051, 0x333399, new ColorSource(0x333399, false), Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), new ColorFill(new ColorSource(0x659dca, false)), (Shape) null, new short[]{190}, new Object[]{"/watchstock.png"});

	/**
	 * The attribute values mix types: Integers, a ColorSource that getInteger converts with
	 * asInteger, and a path string that getString returns.
	 */
	public static final TextStyle sliderStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, (ColorSource) null, plainFont, new ColorFill(new ColorSource(0xffffff, false)), (Shape) null, new short[]{123, 120, 119, 121}, new Object[]{new Integer(2), new ColorSource(0, false), new Integer(5), "/slider.png"});

	public static final TextStyle emptyStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 0, (ColorSource) null, plainFont, (Decoration) null, (Shape) null, null, null);

	public static final TextStyle headerStyle = new TextStyle(0, 0, 2, 0, 5, 2, 2, 2, 2, 2, 1, 0x333399, new ColorSource(0x333399, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), (Decoration) null, (Shape) null, null, null);

	public static final TextStyle spacerStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, (ColorSource) null, plainFont, (Decoration) null, (Shape) null, null, null);

	/**
	 * Padding is uneven here: 15 on the left and top, 5 on the right and bottom.
	 */
	public static final TextStyle equalStyle = new TextStyle(0, 0, 0, 0, 15, 15, 5, 5, 5, 5, 2099, 0, (ColorSource) null, plainFont, new ColorFill(new ColorSource(0x66b1a5, false)), (Shape) null, new short[]{5, 4}, new Object[]{"equal", new Integer(2)});

	static
	{
		new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, (ColorSource) null, plainFont, (Decoration) null, (Shape) null, new short[]{39}, new Object[]{new WrapLayout()});
	}

	public static final TextStyle titleStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 33, 0x333399, new ColorSource(0x333399, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), (Decoration) null, (Shape) null, (short[]) null, (Object[]) null);

	public static final TextStyle highlightStyle = new TextStyle(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2048, 0xffffff, new ColorSource(0xffffff, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), new BorderPainter(new ColorSource(0x333399, false), new ColorSource(14805237, false), 1), (Shape) null, (short[]) null, (Object[]) null);

	/**
	 * Attribute 209 holds the shared TextStyle.falseValue, so getBoolean(209) returns
	 * Boolean.FALSE; the red styles that follow carry the same entry.
	 */
	public static final TextStyle redStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xff0000, new ColorSource(0xff0000, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209}, new Object[]{TextStyle.falseValue});

	public static final TextStyle boldRedStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xff0000, new ColorSource(0xff0000, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209}, new Object[]{TextStyle.falseValue});

	public static final TextStyle defaultRedStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xff0000, new ColorSource(0xff0000, false), Font.getDefaultFont(), (Decoration) null, (Shape) null, new short[]{209}, new Object[]{TextStyle.falseValue});

	public static final TextStyle italicRedStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xff0000, new ColorSource(0xff0000, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209}, new Object[]{TextStyle.falseValue});

	/**
	 * Same arguments as redStyle, yet a separate object; stylesByKey maps it to "0" and redStyle
	 * to "3".
	 */
	public static final TextStyle normalStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xff0000, new ColorSource(0xff0000, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209}, new Object[]{TextStyle.falseValue});

	/**
	 * The only one of the red styles with a border, a RoundedBorder.
	 */
	public static final TextStyle boxedRedStyle = new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0xff0000, new ColorSource(0xff0000, false), Font.getDefaultFont(), (Decoration) null, new RoundedBorder(0x142850, 2, 10, 10), new short[]{209}, new Object[]{TextStyle.falseValue});

	/**
	 * White bold text on a 0x333399 ColorFill; commandStyle and buttonStyle point to it through
	 * attribute 1.
	 */
	public static final TextStyle menuStyle = new TextStyle(0, 0, 2, 0, 5, 2, 2, 2, 2, 2, 2049, 0xffffff, new ColorSource(0xffffff, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), new ColorFill(new ColorSource(0x333399, false)), (Shape) null, null, null);

	/**
	 * The labels of commands, in the soft keys and the options menu; focused, they look as
	 * menuStyle.
	 */
	public static final TextStyle commandStyle = new TextStyle(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2048, 0xffffff, new ColorSource(0xffffff, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), (Decoration) null, (Shape) null, new short[]{1}, new Object[]{menuStyle});

	static
	{
		new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, new ColorSource(0, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209, 1}, new Object[]{TextStyle.falseValue, normalStyle});
		new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, new ColorSource(0, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209, 1}, new Object[]{TextStyle.falseValue, boldRedStyle});
		new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, new ColorSource(0, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209, 1}, new Object[]{TextStyle.falseValue, italicRedStyle});
		new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 255, new ColorSource(255, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), (Decoration) null, (Shape) null, new short[]{209, 1}, new Object[]{TextStyle.falseValue, redStyle});
		new TextStyle(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, new ColorSource(0, false), Font.getDefaultFont(), (Decoration) null, (Shape) null, new short[]{209, 1}, new Object[]{TextStyle.falseValue, defaultRedStyle});
		new TextStyle(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0, new ColorSource(0, false), Font.getDefaultFont(), (Decoration) null, new RoundedBorder(0x1e5556, 1, 10, 10), new short[]{209, 1}, new Object[]{TextStyle.falseValue, boxedRedStyle});
	}

	/**
	 * Like commandStyle, attribute 1 refers to menuStyle; a left margin of 2 is its only margin,
	 * and a BorderPainter serves as its fill.
	 */
	public static final TextStyle buttonStyle = new TextStyle(2, 0, 0, 0, 2, 2, 2, 2, 2, 2, 0, 0, (ColorSource) null, plainFont, new BorderPainter(new ColorSource(0x659dca, false), new ColorSource(14805237, false), 1), (Shape) null, new short[]{1}, new Object[]{menuStyle});

	/**
	 * Keys are the strings "0" to "6"; a lookup must pass a String, since an Integer key never
	 * equals them.
	 */
	public static final Hashtable stylesByKey = new Hashtable(25);

	/**
	 * currentScreen, display and midlet stay null until assigned; nothing in this class sets them.
	 */
	public static CommandMenu currentScreen;

	/** Started by the first screen laid out. */
	public static UpdateThread updateThread;

	public static Display display;

	public static MainMidlet midlet;

	/**
	 * Null until loadImage caches its first image; clearImageCache empties it but keeps the table.
	 */
	public static Hashtable imageCache;

	public static Command okCommand;

	public static Command cancelCommand;

	static
	{
		stylesByKey.put("0", normalStyle);
		stylesByKey.put("1", boldRedStyle);
		stylesByKey.put("2", italicRedStyle);
		stylesByKey.put("3", redStyle);
		stylesByKey.put("4", defaultRedStyle);
		stylesByKey.put("5", boxedRedStyle);
		stylesByKey.put("6", menuStyle);
		// Both with priority 2. Labels come from
		// StringResources, so that class is loaded during this initializer.
		okCommand = new Command(StringResources.getString(6), Command.OK, 2);
		cancelCommand = new Command(StringResources.getString(5), Command.CANCEL, 2);
	}

	public static Image loadImage(String imageName, boolean cache) throws IOException
	{
		Image image = null;

		// The cache is checked even when cache is false, so an image stored by an earlier call is
		// returned either way.
		if (imageCache != null && (image = (Image) imageCache.get(imageName)) != null)
		{
			return image;
		}

		// Image.createImage throws IOException for a missing resource; it propagates and nothing
		// is cached.
		image = Image.createImage(imageName);

		if (!cache)
		{
			return image;
		}
		if (imageCache == null)
		{
			imageCache = new Hashtable();
		}
		imageCache.put(imageName, image);
		return image;
	}

	public static void clearImageCache()
	{
		if (imageCache != null)
		{
			imageCache.clear();
		}
	}
}
