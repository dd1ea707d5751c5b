/*
 * Static helpers that run a shared Base64Codec over a whole byte array or a string, collect its
 * output in a ByteArrayOutputStream and return those bytes, turning any IOException into a
 * RuntimeException that carries the exception text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64Codec2
{
	private static final Base64Codec encoder = new Base64Codec();

	public static byte[] encode(byte[] buffer)
	{
		final ByteArrayOutputStream output = new ByteArrayOutputStream();

		try
		{
			encoder.encode(buffer, 0, buffer.length, output);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("exception encoding base64 string: " + ex);
		}

		return output.toByteArray();
	}

	public static byte[] decode(String encoded)
	{
		final ByteArrayOutputStream output = new ByteArrayOutputStream();

		try
		{
			encoder.decode(encoded, output);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("exception decoding base64 string: " + ex);
		}

		return output.toByteArray();
	}
}
