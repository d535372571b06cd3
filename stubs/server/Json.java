// Stands in for the app's backend (part of the stand-in server in stubs/server): writes the JSON
// text of its replies. JDK only.
package server;

import java.util.Collection;
import java.util.Map;

final class Json {

	/** Text put into a reply as it is (already JSON). */
	static final class Raw {
		final String text;

		Raw(String text) {
			this.text = text;
		}
	}

	private Json() {
	}

	/** An object from key, value pairs; a null value leaves its key out. */
	static String obj(Object... pairs) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] == null) {
				continue;
			}
			if (b.length() > 1) {
				b.append(',');
			}
			quote(b, pairs[i].toString());
			b.append(':');
			value(b, pairs[i + 1]);
		}
		return b.append('}').toString();
	}

	static String map(Map<?, ?> m) {
		StringBuilder b = new StringBuilder();
		value(b, m);
		return b.toString();
	}

	private static void value(StringBuilder b, Object v) {
		if (v instanceof Raw) {
			b.append(((Raw) v).text);
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v instanceof Collection) {
			b.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) v) {
				if (!first) {
					b.append(',');
				}
				first = false;
				value(b, o);
			}
			b.append(']');
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				quote(b, e.getKey().toString());
				b.append(':');
				value(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof String[]) {
			value(b, java.util.Arrays.asList((String[]) v));
		} else {
			quote(b, String.valueOf(v));
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
