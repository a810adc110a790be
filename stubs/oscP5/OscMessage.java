// Stand-in for the oscP5 library: a received OSC message, read through JavaOSC.
package oscP5;

import com.illposed.osc.OSCMessage;

public class OscMessage {

	private final OSCMessage message;

	OscMessage(OSCMessage message) {
		this.message = message;
	}

	public String addrPattern() {
		return message.getAddress();
	}

	public OscArgument get(int i) {
		return new OscArgument(message.getArguments().get(i));
	}
}
