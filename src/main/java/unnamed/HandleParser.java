/*
 * Reads a string as tokens and stores the value of each type 128 token under the name of the type
 * 64 token before it, keeping names in first-seen order. A type 64 token whose name starts with
 * "_" hides values until a type 16 token with such a name arrives, and a handle attribute on any
 * type 64 token sets handle.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class HandleParser {
	public int count = 0;
	public Hashtable entries = new Hashtable();
	public Vector orderedNames = new Vector();
	public String handle;
	private String currentName;

	public HandleParser() {
		super();
	}

	public final void parse(String h) throws IOException {
		boolean isPrivate = false;
		String currentToken = "";
		String firstToken = "";
		CharSource ls = new CharSource(h);
		Tokenizer lexer = new Tokenizer(ls);
		Token token = null;
		while (true) {
			token = lexer.nextToken();
			// Token type 8 ends the input.
			if (token.type == 8) break;
			currentToken = token.value;
			String str = token.getName();
            if (token.type == 64) {
                // handle is reset only at the first type 64 token, so a later one without the
                // attribute keeps the earlier value.
                if (firstToken.equals("")) {
                    firstToken = str;
                    handle = "";
                }
                for (int i = 0; i < token.getAttributeCount(); i++) {
                    if (token.getAttribute(i).name.equals("handle")) {
                        handle = token.getAttribute(i).value;
                    }
                }
                currentName = str;
                // While isPrivate is set, type 128 values are ignored, until a type 16 token
                // arrives whose name starts with "_".
                if (currentName.startsWith("_")) {
                    isPrivate = true;
                }
            }
            else if (token.type == 16)
            {
                if (str.startsWith("_")) {
                    isPrivate = false;
                }
            }
            else if ((token.type == 128) && 
                !currentName.startsWith("_") && !isPrivate)
            {
        		// A repeated name keeps its first place in orderedNames and in count, while its
        		// value becomes the latest one.
        		if(!entries.containsKey(currentName)) {
        			entries.put(currentName, currentToken);
        			orderedNames.addElement(currentName);
                    count++;
        		} else {
        			// replace to the latest one
        			entries.remove(currentName);
        			entries.put(currentName, currentToken);
        		}
            }
		}
	}
}
