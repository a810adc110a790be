// Stand-in for the oscP5 library: one argument of a received OSC message.
package oscP5;

public class OscArgument {

	private final Object value;

	OscArgument(Object value) {
		this.value = value;
	}

	public float floatValue() {
		return ((Number) value).floatValue();
	}

	public String stringValue() {
		return (String) value;
	}
}
