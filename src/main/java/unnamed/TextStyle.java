/*
 * Holds one visual style: margins, paddings and minimum size as public ints, plus fixed flags,
 * color, font, fill and border, and a small attribute table of short keys paired with object
 * values. The typed getters scan the keys linearly and answer for the first match, returning null
 * when there is no table or no match. getColor prefers the ColorSource to defaultColor.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextStyle
{
	public static final Boolean falseValue = Boolean.FALSE;

	public int marginLeft;

	public int marginTop;

	public int marginRight;

	public int marginBottom;

	public int paddingLeft;

	public int paddingTop;

	public int paddingRight;

	public int paddingBottom;

	public int minWidth;

	public int minHeight;

	public final int flags;

	private final ColorSource color;

	public final int defaultColor;

	public final Font font;

	public final Decoration fill;

	public final Shape border;

	/**
	 * Parallel to attributeValues: key i pairs with value i, so the values array needs at least as
	 * many entries as the keys array.
	 */
	private final short[] attributeKeys;

	private final Object[] attributeValues;

	public TextStyle(int marginLeft, int marginTop, int marginRight, int marginBottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int minWidth, int minHeight, int flags, int defaultColor, ColorSource color, Font font, Decoration fill, Shape border, short[] attributeKeys, Object[] attributeValues)
	{
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.flags = flags;
		this.defaultColor = defaultColor;
		this.color = color;
		this.font = font;
		this.fill = fill;
		this.border = border;
		this.attributeValues = attributeValues;
		this.attributeKeys = attributeKeys;
	}

	public final String getString(int key)
	{
		Object value = null;

		if (attributeKeys == null)
		{
			return null;
		}
		for (int i = 0; i < attributeKeys.length; ++i)
		{
			if (attributeKeys[i] == key)
			{
				// A present key with a null value gives null, not the string "null".
				if ((value = attributeValues[i]) != null)
				{
					return value.toString();
				}
				return null;
			}
		}
		return null;
	}

	public final Object getObject(int key)
	{
		if (attributeKeys == null)
		{
			return null;
		}
		for (int i = 0; i < attributeKeys.length; ++i)
		{
			if (attributeKeys[i] == key)
			{
				return attributeValues[i];
			}
		}
		return null;
	}

	public final Integer getInteger(int key)
	{
		Object value = null;

		if (attributeKeys == null)
		{
			return null;
		}
		for (int i = 0; i < attributeKeys.length; ++i)
		{
			if (attributeKeys[i] == key)
			{
				// ColorSource values are turned into an Integer by asInteger; a value of any other
				// type besides Integer makes the cast throw ClassCastException.
				if ((value = attributeValues[i]) instanceof ColorSource)
				{
					return ((ColorSource) value).asInteger();
				}
				return (Integer) value;
			}
		}
		return null;
	}

	public final Boolean getBoolean(int key)
	{
		if (attributeKeys == null)
		{
			return null;
		}
		for (int i = 0; i < attributeKeys.length; ++i)
		{
			if (attributeKeys[i] == key)
			{
				return (Boolean) attributeValues[i];
			}
		}
		return null;
	}

	public final int getColor()
	{
		// The source is asked again on every call, unlike ColorFill, which keeps its first answer.
		if (color != null)
		{
			return color.getRgb();
		}
		return defaultColor;
	}
}
