/*
 * Entry of the stand-ins (test and start-command side only): StandIns.start() brings up the
 * stand-in back-end (stubs.Backend on 127.0.0.1 ports 80 and 8080) and the stand-in controller
 * daemon (stubs.ControllerDaemon on 127.0.0.1:50006) with fresh state; main() does the same for
 * the start command and keeps running.
 */
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

/**
 * Starts and stops the stand-ins. Robolectric loads test classes through one sandbox class loader
 * per SDK and configuration, so the statics here exist once per loader; the running instance is
 * therefore also kept as a java.io.Closeable in the system properties under {@value #RUNNING},
 * and every start() closes whatever is running there (from any loader) before it binds the ports
 * again.
 */
public final class StandIns {

	public static final String RUNNING = "stubs.StandIns.running";
	public static final int[] HTTP_PORTS = { 80, 8080 };

	/** The state of the back-end started last from this class loader. */
	public static State state;
	public static Backend backend;
	public static ControllerDaemon daemon;

	private StandIns() {
	}

	/** Stops whatever runs, then starts the back-end and the controller daemon with fresh state. */
	public static synchronized State start() throws IOException {
		stop();
		State s = new State(State.loadData());
		for (Map<String, Object> game : Backend.list(s.data.get("games"))) {
			StaticFiles.apk(game);
		}
		final ControllerDaemon d = new ControllerDaemon(ControllerDaemon.PORT);
		final Backend b;
		try {
			b = new Backend(s, HTTP_PORTS);
		} catch (IOException e) {
			d.close();
			throw e;
		}
		state = s;
		backend = b;
		daemon = d;
		System.getProperties().put(RUNNING, new Closeable() {
			@Override
			public void close() throws IOException {
				b.close();
				d.close();
			}
		});
		return s;
	}

	/** Stops the running stand-ins, whichever class loader started them. */
	public static synchronized void stop() throws IOException {
		Object running = System.getProperties().remove(RUNNING);
		if (running instanceof Closeable) {
			((Closeable) running).close();
		}
		state = null;
		backend = null;
		daemon = null;
	}

	/** Runs the stand-ins until the process is ended. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-ins running: back-end on 127.0.0.1:80 and :8080, controller daemon on 127.0.0.1:"
				+ ControllerDaemon.PORT);
		Thread.currentThread().join();
	}
}
