/*
 * Stand-in controller daemon (test and start-command side only): the box's controller middleware
 * on 127.0.0.1:50006. One text line per connection: "a" is answered with the MAC address as 16
 * characters, "b" with the driver version as 16 characters, "7" with whether a controller is
 * connected ("1" yes, "0" no); key-mode commands ("2..", "8..") and the rest get no answer.
 */
package stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers the program's socket clients (center.event.socket.SocketClient and
 * MyAccount.SocketClient): each connects, writes one line and reads one reply of up to 24
 * characters. The answers are public fields, and the commands received are kept, so that a test
 * can check or change them.
 */
public final class ControllerDaemon implements Closeable {

	public static final int PORT = 50006;

	/** Reply to "a": twelve hex digits of the MAC address, then four more characters. */
	public volatile String mac = "0a1b2c3d4e5f0000";
	/** Reply to "b": the driver version; the program keeps the first eight characters. */
	public volatile String driver = "DRV01.02" + "00000000";
	/** Reply to "7". */
	public volatile boolean controllerConnected = true;
	/** Every line received, in order. */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

	private final ServerSocket server;
	private final Thread acceptor;

	public ControllerDaemon(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		acceptor = new Thread("stubs-controller-daemon") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						Thread t = new Thread("stubs-controller-daemon-connection") {
							@Override
							public void run() {
								serve(s);
							}
						};
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
			String line = in.readLine();
			if (line == null) {
				return;
			}
			line = line.trim();
			commands.add(line);
			String reply = null;
			if (line.equals("a")) {
				reply = mac;
			} else if (line.equals("b")) {
				reply = driver;
			} else if (line.equals("7")) {
				reply = controllerConnected ? "1" : "0";
			}
			if (reply != null) {
				OutputStream out = s.getOutputStream();
				out.write(reply.getBytes("US-ASCII"));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
		// The port is free only once the blocked accept has returned.
		try {
			acceptor.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
