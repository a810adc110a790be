// Stand-in for the oscP5 library: listens for OSC over UDP through JavaOSC and hands each message
// to the sketch's oscEvent(OscMessage).
package oscP5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.illposed.osc.messageselector.JavaRegexAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;

public class OscP5 {

	public OscP5(Object parent, int port) {
		try {
			Method oscEvent = parent.getClass().getMethod("oscEvent", OscMessage.class);
			OSCPortIn in = new OSCPortIn(port); // all local addresses
			in.getDispatcher().addListener(new JavaRegexAddressMessageSelector(".*"), event -> {
				try {
					oscEvent.invoke(parent, new OscMessage(event.getMessage()));
				} catch (InvocationTargetException e) {
					// a bad message must not stop the ones after it
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			});
			in.startListening();
		} catch (Exception e) {
			throw new RuntimeException("OscP5: cannot listen on port " + port, e);
		}
	}
}
