/*
 * Checks HandleParser and the Tokenizer under it: a message's entries in order, quoting and
 * entities, and the line and column given in errors.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class HandleParserTest {
	/**
	 * Returns the IOException message for bad markup, and fails the test when there is none.
	 */
	private static String fail(String markup) {
		try {
			new HandleParser().parse(markup);
		} catch (java.io.IOException e) {
			return e.getMessage();
		}
		throw new AssertionError("no error for " + markup);
	}

	@Test
	public void parsesEntriesInOrderSkippingPrivate() throws Exception {
		HandleParser p = new HandleParser();
		// The _hidden element and the Msg inside it are skipped, so the later Msg is the one kept.
		p.parse("<m handle=\"01team\">\n <Type>0</Type><Time>1700000000000</Time><Sender>01alice</Sender>\n"
				+ "<_hidden><Msg>x</Msg></_hidden><Msg>hello</Msg></m>");
		assertEquals("01team", p.handle);
		assertEquals("[Type, Time, Sender, Msg]", p.orderedNames.toString());
		assertEquals("0", p.entries.get("Type"));
		assertEquals("hello", p.entries.get("Msg"));
		assertTrue(fail("<m><Msg>hi</m>").startsWith("end tag </m>"));
	}

	@Test
	public void selfClosingTagsQuotesAndEntities() throws Exception {
		Tokenizer t = new Tokenizer(new CharSource("<r><a x=\"1&amp;2\" y='\"&apos;'/>&lt;b&gt; &amp;lt;</r>"));
		assertEquals(64, t.nextToken().type);
		Token a = t.nextToken();
		assertEquals("a 2 1&2 \"'", a.getName() + " " + a.getAttributeCount() + " "
				+ a.getAttribute(0).value + " " + a.getAttribute(1).value);
		assertEquals("a", t.nextToken().getName());
		// Entities are decoded once, so &amp;lt; becomes &lt; and not <.
		assertEquals("<b> &lt;", t.nextToken().value);
		assertEquals(16, t.nextToken().type);
		assertEquals(8, t.nextToken().type);
	}

	@Test
	public void brokenMarkupGivesLineAndColumn() {
		// Each case pairs broken markup with the "@line:column" its error message must end with.
		String[][] cases = { { "<a>\n <b></a>", "@2:5" }, { "<a x='1>", "@1:9" }, { "< a/>", "@1:2" },
				{ "<a>", "@1:4" }, { "<a", "@1:3" }, { "<a x=1/>", "@1:6" } };
		for (int i = 0; i < cases.length; i++)
			assertTrue(cases[i][0], fail(cases[i][0]).endsWith(cases[i][1]));
	}
}
