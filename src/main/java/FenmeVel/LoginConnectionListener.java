package FenmeVel;

/**
 * Single-method callback that takes a status flag and returns an int code.
 */
public interface LoginConnectionListener{
	// return int code
	public int setConnected(boolean status);
}
