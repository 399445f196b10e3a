/*
 * Holds a tag string and a timeout int, defaulting to "@" and 3600000; write stores the tag as UTF
 * then the int, and read consumes them in that order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Preferences {

	public String tag;
	public int timeoutMs;

	public Preferences() {
		tag = "@";
		timeoutMs = 3600000;
	}

	public final void write(DataOutputStream out) throws IOException {
		out.writeUTF(tag);
		out.writeInt(timeoutMs);
	}

	public final void read(DataInputStream in) throws IOException {
		tag = in.readUTF();
		timeoutMs = in.readInt();
	}

	public final void copyFrom(Preferences prefs) {
		tag = prefs.tag;
		timeoutMs = prefs.timeoutMs;
	}
}
