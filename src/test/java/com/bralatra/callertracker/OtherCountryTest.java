/*
 * Robolectric tests of the Number Locator screen and Map. Each test starts a local CallerIdServer
 * that reads a directory file, then stores the server's URL under "callerid" in MyPrefs so
 * OtherCountry looks numbers up there. search types a number, gives the field focus, taps Search,
 * and polls until the result text appears. The server is stopped after every test so ports are not
 * left open.
 */
package com.bralatra.callertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;

import callerid.CallerIdServer;

@RunWith(RobolectricTestRunner.class)
public class OtherCountryTest {
	HttpServer server;

	@Before
	public void pointTheLookupAtTheStandIn() throws Exception {
		// Port 0 lets the system pick a free port; the port actually used is read back from the
		// server's address.
		server = CallerIdServer.start(0, Paths.get("stubs/server/callerid/directory.tsv"));
		lookupAt(server.getAddress().getPort());
		// Robolectric's phone has no geocoder service: asking it would wait out its timeout.
		ShadowGeocoder.setIsPresent(false);
	}

	@After
	public void stopTheStandIn() {
		server.stop(0);
	}

	static void lookupAt(int port) {
		// commit() writes synchronously, so the URL is stored before the activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putString("callerid", "http://127.0.0.1:" + port + "/").commit();
	}

	static OtherCountry search(String number) throws InterruptedException {
		return search(Robolectric.buildActivity(OtherCountry.class).setup().get(), number);
	}

	static OtherCountry search(OtherCountry screen, String number) throws InterruptedException {
		EditText et = (EditText) screen.findViewById(R.id.editTextinothercall);
		et.setText(number);
		// The user has typed into the field, so it has the focus.
		shadowOf(screen).setCurrentFocus(et);
		screen.findViewById(R.id.Searchbtinother).performClick();
		// Up to 100 rounds of 100 ms, about ten seconds. Each round idles the main looper because
		// the lookup's result is posted back to the main thread.
		for (int i = 0; i < 100 && text(screen, R.id.wid).isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	static String text(OtherCountry screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void heldNumberShowsNameNumberAndMapButtonWhichStartsMap() throws Exception {
		OtherCountry screen = Robolectric.buildActivity(OtherCountry.class).setup().get();
		// as an earlier lookup's geocoder left them, which this lookup must not reuse
		screen.latitude = "37.77";
		// Any coordinates left from an earlier lookup must not reach Map.
		screen.longitude = "-122.42";
		search(screen, "+14155550123");
		assertEquals("SAN FRANCISCO, CA", text(screen, R.id.wid));
		assertEquals("+14155550123", text(screen, R.id.name));
		View map = screen.findViewById(R.id.trackother);
		assertEquals(View.VISIBLE, map.getVisibility());
		map.performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Map.class, shadowOf(started).getIntentClass());
		// With the geocoder absent, Map gets only the place text in "content" and no "lati", so
		// the stale coordinates above were ignored.
		assertEquals("SAN FRANCISCO, CA", started.getStringExtra("content"));
		assertNull(started.getStringExtra("lati"));
	}

	@Test
	public void unheldNumberAndSilentServerShowUnknown() throws Exception {
		// A number the directory lacks shows "Unknown" and keeps the map button hidden.
		OtherCountry screen = search("9999999999");
		assertEquals("Unknown", text(screen, R.id.wid));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.trackother).getVisibility());

		// Opening and then closing a socket yields a port with nothing listening, so the lookup
		// fails to connect and must also end as "Unknown".
		ServerSocket free = new ServerSocket(0);
		free.close();
		lookupAt(free.getLocalPort());
		screen = search("+14155550123");
		assertEquals("Unknown", text(screen, R.id.wid));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.trackother).getVisibility());
	}

	@Test
	public void nineCharactersAreAnInvalidNumber() {
		OtherCountry screen = Robolectric.buildActivity(OtherCountry.class).setup().get();
		((EditText) screen.findViewById(R.id.editTextinothercall)).setText("415555012");
		screen.findViewById(R.id.Searchbtinother).performClick();
		assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedContactLosesSpacesDashesCountryCodeAndLeadingZero() {
		// "+91 098765-43210" loses its space and dash, giving "+9109876543210", then "+91" and the
		// leading zero, leaving "9876543210".
		Uri contact = TestProvider.contact("+91 098765-43210");

		OtherCountry screen = Robolectric.buildActivity(OtherCountry.class).setup().get();
		screen.findViewById(R.id.contactpickerinother).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, OtherCountry.RESULT_OK, new Intent().setData(contact));
		assertEquals("9876543210", text(screen, R.id.editTextinothercall));
	}

	@Test
	public void mapShowsTheCoordinatesElseThePlace() {
		Intent place = new Intent(RuntimeEnvironment.getApplication(), Map.class).putExtra("content", "SAN FRANCISCO, CA");
		Map map = Robolectric.buildActivity(Map.class, place).setup().get();
		// Uri.encode turns each space into %20 and the comma into %2C.
		assertEquals(Uri.parse("geo:0,0?q=SAN%20FRANCISCO%2C%20CA"), shadowOf(map).getNextStartedActivity().getData());
		assertEquals(true, map.isFinishing());

		// The same intent with both coordinates added makes Map prefer them over the place text.
		map = Robolectric.buildActivity(Map.class, place.putExtra("lati", "37.77").putExtra("loni", "-122.42")).setup().get();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals(Uri.parse("geo:0,0?q=37.77,-122.42"), geo.getData());
	}
}
