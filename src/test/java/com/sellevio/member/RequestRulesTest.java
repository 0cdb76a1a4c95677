/*
 * Checks how requests are built by sending them to a local HTTP server that records each request's
 * method, raw query and body and answers with the text in replyBody. The server runs on a fresh
 * port for each test, so url() is valid only while it runs. AsyncRequest replies arrive through a
 * handler the test waits on, while NetworkClient returns its JSON directly. Logger's formatting
 * helpers are checked without the server.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;
import com.sellevio.member.utils.NetworkClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The request building of AsyncRequest and NetworkClient, seen by a server that records what it
 * gets, and Logger's formats.
 */
public class RequestRulesTest extends AppTestCase {

	private HttpServer recorder;
	/**
	 * One entry per request, in arrival order: method, raw query (null when the URL has none) and
	 * body read as UTF-8; tests index it by call order.
	 */
	private final List<String[]> requests = new ArrayList<String[]>();
	private String replyBody = "{\"status\":100}";

	@Before
	public void startRecorder() throws Exception {
		// Port 0 lets the system pick a free port; url() reads the chosen port back.
		recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			// The handler runs on the server's threads, so entries are added under the list's
			// lock.
			synchronized (requests) {
				requests.add(new String[] { exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
						body.toString("UTF-8") });
			}
			byte[] reply = replyBody.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		recorder.start();
	}

	@After
	public void stopRecorder() {
		recorder.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + recorder.getAddress().getPort() + "/api.php";
	}

	@Test
	public void asyncRequestSendsGetArgsInTheQueryAndPostArgsInTheBody() throws Exception {
		AsyncRequest earlier = new AsyncRequest();
		earlier.putGetArg("stale", "1");
		AsyncRequest request = new AsyncRequest();
		request.putGetArg("action", "list");
		request.putGetArg("offset", 30);
		request.putGetArg("action", "info");
		request.putPostArg("text", "a b&æ");
		request.putPostArg("id", 7);
		request.putPostArg("yes", true);
		AtomicReference<JSONObject> reply = new AtomicReference<JSONObject>();
		// execute is static and is given no request, yet it sends the args put on request, so
		// those args live outside any one instance; this is why clearing them in the constructor
		// matters.
		AsyncRequest.execute(url(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				reply.set(response);
			}
		});
		waitFor(() -> reply.get() != null);

		assertEquals(100, reply.get().getInt("status"));
		String[] seen = requests.get(0);
		assertEquals("POST", seen[0]);
		// a new request clears the args of earlier ones; a key put again keeps its last value
		assertFalse(seen[1].contains("stale"));
		assertTrue(seen[1].contains("action=info") && seen[1].contains("offset=30"));
		assertFalse(seen[1].contains("action=list"));
		// Post args are form-encoded as UTF-8: the space becomes +, & becomes %26 and æ its two
		// bytes %C3%A6, while 7 and true are sent as their text.
		assertTrue(seen[2].contains("text=a+b%26%C3%A6") && seen[2].contains("id=7") && seen[2].contains("yes=true"));
		assertFalse(seen[2].contains("action"));

		// Constructing a request is what clears the shared args, so the second execute sends no
		// query and an empty body.
		new AsyncRequest();
		reply.set(null);
		AsyncRequest.execute(url(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				reply.set(response);
			}
		});
		waitFor(() -> reply.get() != null);
		assertEquals(null, requests.get(1)[1]);
		assertEquals("", requests.get(1)[2]);
	}

	@Test
	public void extractFieldsCopiesOnlyRegisteredKeysThatArePresent() throws Exception {
		AsyncRequest request = new AsyncRequest();
		request.addKey("authkey");
		request.addKey("id");
		request.addKey("missing");
		// Only keys given to addKey that are also in the JSON are copied, so other and missing are
		// both left out; values come back as strings, making 12 read as "12".
		HashMap fields = request.extractFields(new JSONObject("{\"authkey\":\"k1\",\"id\":12,\"other\":\"x\"}"));
		assertEquals(2, fields.size());
		assertEquals("k1", fields.get("authkey"));
		assertEquals("12", fields.get("id"));
		assertFalse(fields.containsKey("missing"));
	}

	@Test
	public void networkClientBuildsItsArgsAndFallsBackToAnEmptyObject() throws Exception {
		NetworkClient client = new NetworkClient();
		replyBody = "{\"status\":100,\"name\":\"x\"}";
		JSONObject result = client.getJson(url(), new JSONObject("{\"id\":5}"));
		assertEquals("x", result.getString("name"));
		assertEquals("id=5", requests.get(0)[1]);

		// postJson splits its args: the first object goes to the query and the second to the
		// form-encoded body.
		result = client.postJson(url(), new JSONObject("{\"a\":1}"), new JSONObject("{\"b\":\"c d\"}"));
		assertEquals("a=1", requests.get(1)[1]);
		assertEquals("b=c+d", requests.get(1)[2]);

		// no args: nothing is sent and the result is empty; so is a reply that is not a JSON object
		assertEquals(0, client.getJson(url(), new JSONObject()).length());
		assertEquals(2, requests.size());
		replyBody = "[1,2]";
		assertEquals(0, client.getJson(url(), new JSONObject("{\"id\":5}")).length());
		// Port 1 has no server, so the failed connection gives an empty object instead of an
		// exception.
		assertEquals(0, client.getJson("http://127.0.0.1:1/none.php", new JSONObject("{\"id\":5}")).length());
	}

	@Test
	public void loggerFormatsSizesNamesAndDates() {
		// Sizes below 1024 stay whole bytes; above that, each unit is a factor of 1024 shown with
		// one decimal, so 3145728 (3 × 1024 × 1024) gives 3.0 MB.
		assertEquals("512 B", Logger.formatFileSize(512));
		assertEquals("2.0 KB", Logger.formatFileSize(2048));
		assertEquals("3.0 MB", Logger.formatFileSize(3145728));
		// 4096L << 40 is 4096 × 1024⁴, which is past int range, hence the long. TB is the top
		// unit, so the value stays in TB as 4096.0.
		assertEquals("4096.0 TB", Logger.formatFileSize(4096L << 40));
		// The name is the part after the last slash before the query, so the slash in ?x=/y is
		// ignored; text with no slash is returned whole.
		assertEquals("agenda.pdf", Logger.fileNameFromUrl("http://h/media/agenda.pdf?x=/y"));
		assertEquals("file.txt", Logger.fileNameFromUrl("file.txt"));

		assertEquals("not a date", Logger.formatDate(app, "not a date"));
		String date = Logger.formatDate(app, "2027-02-01 10:30:00");
		// The format can vary with the context passed in, so only the year, in full or in two
		// digits, is checked.
		assertTrue(date, date.contains("2027") || date.contains("27"));
		String dateTime = Logger.formatDateTime(app, "2027-02-01 10:30:00");
		assertTrue(dateTime, dateTime.startsWith(date + " ") && dateTime.contains("10:30"));
	}
}
