/*
 * Drives the chat screens under Robolectric against a local relay that StandInServer.start()
 * brings up before each test, with a Stranger socket client playing the other person. Each test
 * builds a TopicListActivity or HomeActivity, then alternates UI actions with JSON events read
 * from or written to the stranger's line-based socket, pumping the main looper in between so the
 * app's posted work runs. Both waitFor and Stranger.next poll with a budget of 200 rounds of 50
 * ms, so a missing event fails the test after about ten seconds instead of hanging. The rating
 * test reads and writes UIApplication.prefs, whose counts carry from one dialog to the next.
 */
package com.zentanex.machine.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.chat.view.HomeActivity;
import com.zentanex.machine.chat.view.TopicListActivity;
import com.zentanex.machine.chat.view.fragments.RateUsFragment;
import com.zentanex.machine.helpers.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void startServer() throws Exception {
		// Runs before every test so each has a relay to reach; Stranger sockets connect to its
		// PORT plus one.
		StandInServer.start();
	}

	@Test
	public void topicListOpensChatsInvitesAndClosesOn21() {
		// setup() takes the activity through create, start and resume, so the topic rows are laid
		// out as RecyclerView children by the time they are counted.
		TopicListActivity a = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		RecyclerView topics = a.findViewById(R.id.rv_topics);
		// The test relies on fixed row positions: row 0 is All, row 4 is Goa, row 9 starts a chat
		// with no topic extra and row 10 is the invite row.
		assertEquals(11, topics.getChildCount());
		assertEquals("All", text(topics.getChildAt(0), R.id.tv_topic_name));
		topics.getChildAt(10).performClick();
		// The invite row starts a wrapping intent whose EXTRA_INTENT carries share text that
		// mentions the package name.
		Intent invite = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));
		topics.getChildAt(4).performClick();
		// Topic rows start HomeActivity for a result, so the intent is taken from the for-result
		// queue rather than getNextStartedActivity.
		ShadowActivity.IntentForResult goa = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(HomeActivity.class.getName(), goa.intent.getComponent().getClassName());
		assertEquals("Goa", goa.intent.getStringExtra("topic"));
		topics.getChildAt(9).performClick();
		ShadowActivity.IntentForResult other = shadowOf(a).getNextStartedActivityForResult();
		assertFalse(other.intent.hasExtra("topic"));
		// Result code 21 from the chat screen makes the topic list finish;
		// nextStrangerChatAgainAndLeave shows HomeActivity returning that code when the user
		// leaves.
		shadowOf(a).receiveResult(other.intent, 21, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchThenTextWithAStranger() throws Exception {
		HomeActivity a = home("Delhi");
		assertEquals("Searching for stranger in Delhi", text(a.getWindow().getDecorView(), R.id.tv_search_status));
		// With nobody else searching Delhi, eight seconds of virtual looper time bring up the busy
		// message.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(text(a.getWindow().getDecorView(), R.id.tv_search_status).startsWith("Seems like other Strangers are too busy"));
		// Only now does a second client search the same topic, so the server can pair it with the
		// app.
		Stranger s = new Stranger("Delhi");
		TextView message = conversation(a, s);
		RecyclerView rows = a.findViewById(R.id.rv_chat);
		View send = a.findViewById(R.id.btn_send);
		// Neither an empty text nor one starting with a line break adds a row, so the count is
		// still zero after both sends.
		message.setText("");
		send.performClick();
		message.setText("\nhello");
		send.performClick();
		assertEquals(0, rows.getChildCount());
		message.setText("hello");
		send.performClick();
		// The sent JSON carries the text and an id; echoing that id back in an ack event moves the
		// row's status from one tick to two.
		JSONObject sent = s.next("message");
		assertEquals("hello", sent.getString("text"));
		// waitFor keeps pumping the looper while the reply from the socket makes its way to the
		// main thread.
		waitFor(() -> "✓".equals(text(rows.getChildAt(0), R.id.tv_status)));
		s.send(new JSONObject().put("event", "ack").put("id", sent.get("id").toString()));
		waitFor(() -> "✓✓".equals(text(rows.getChildAt(0), R.id.tv_status)));
		// After two quiet seconds the app has sent stop_typing, which next() must see before the
		// stranger answers, since next() drops events it passes over.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		s.next("stop_typing");
		// type 0 marks a text message; the stranger's reply becomes the second row.
		s.send(new JSONObject().put("event", "message").put("text", "hi there").put("id", 9).put("type", 0));
		waitFor(() -> rows.getChildCount() == 2 && "hi there".equals(text(rows.getChildAt(1), R.id.tv_message)));
		// the app acknowledges it: the stranger is told of its delivery
		JSONObject delivered;
		// Status events of other types are skipped until one of type delivery arrives, and its
		// messageid must match the id 9 of the incoming message.
		while (!"delivery".equals((delivered = s.next("status")).getString("type"))) {
		}
		assertEquals(9, delivered.getInt("messageid"));
	}

	@Test
	public void failedPictureUploadIsRetriedAndOpensFullScreen() throws Exception {
		HomeActivity a = home("Goa");
		Stranger s = new Stranger("Goa");
		conversation(a, s);
		RecyclerView rows = a.findViewById(R.id.rv_chat);
		// The image button asks for a picture for a result; answering with the Uri of a 40 by 30
		// PNG in a temp file plays the user's choice.
		a.findViewById(R.id.iv_pick_image).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		File png = File.createTempFile("pick", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		String server = AppSettings.serverUrl;
		// An unreachable server URL makes the upload fail so the row shows its retry button; the
		// finally restores the URL so the retry and later tests reach the real one.
		AppSettings.serverUrl = "http://127.0.0.1:1";
		try {
			shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
		} finally {
			AppSettings.serverUrl = server;
		}
		// Retrying uploads and sends a message of type 1, the picture type; the stranger echoes
		// its text field back as an incoming picture.
		rows.getChildAt(0).findViewById(R.id.btn_retry).performClick();
		JSONObject sent = s.next("message");
		assertEquals(1, sent.getInt("type"));
		waitFor(() -> "✓".equals(text(rows.getChildAt(0), R.id.tv_status)));
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btn_retry).getVisibility());
		s.send(new JSONObject().put("event", "message").put("text", sent.getString("text")).put("id", 4).put("type", 1));
		// The incoming picture row is ready once its ImageView holds a decoded BitmapDrawable;
		// clicking it adds a full-screen fragment tagged image.
		waitFor(() -> rows.getChildCount() == 2
				&& ((ImageView) rows.getChildAt(1).findViewById(R.id.iv_message)).getDrawable() instanceof BitmapDrawable);
		rows.getChildAt(1).findViewById(R.id.iv_message).performClick();
		shadowOf(getMainLooper()).idle();
		assertNotNull(a.getFragmentManager().findFragmentByTag("image"));
	}

	@Test
	public void nextStrangerChatAgainAndLeave() throws Exception {
		HomeActivity a = home("Punjab");
		Stranger first = new Stranger("Punjab");
		conversation(a, first);
		// Next asks for confirmation; after ok() the first stranger receives partner_left and the
		// rating dialog tagged rate is shown.
		shadowOf(a).clickMenuItem(R.id.menu_next);
		ok();
		first.next("partner_left");
		assertNotNull(a.getFragmentManager().findFragmentByTag("rate"));
		Stranger second = new Stranger("Punjab");
		conversation(a, second);
		// Closing the second stranger's socket ends the chat from the far side, after which the
		// start button reads Chat again.
		second.socket.close();
		waitFor(() -> "Chat again".equals(text(a.getWindow().getDecorView(), R.id.btn_start)));
		// the rating dialog still up is not opened a second time
		assertEquals(1, a.getFragmentManager().getFragments().stream().filter(f -> f instanceof RateUsFragment).count());
		// Chat again starts a new search that the third stranger pairs with.
		a.findViewById(R.id.btn_start).performClick();
		Stranger third = new Stranger("Punjab");
		conversation(a, third);
		// Back also asks for confirmation; once confirmed the stranger gets partner_left and the
		// activity finishes with result code 21.
		a.onBackPressed();
		ok();
		third.next("partner_left");
		assertTrue(a.isFinishing());
		assertEquals(21, shadowOf(a).getResultCode());
	}

	@Test
	public void rateNowLaterOrNever() throws Exception {
		HomeActivity a = home("Kerala");
		// At three earlier later answers the never-ask link stays hidden; one more later raises
		// the count to four and the next dialog shows it.
		UIApplication.prefs.setRateLaterCount(3);
		RateUsFragment rate = rate(a);
		assertEquals(View.GONE, rate.getView().findViewById(R.id.tv_never_ask).getVisibility());
		// Submitting with no stars only shows a toast and keeps the dialog up.
		rate.getView().findViewById(R.id.btn_rate_submit).performClick();
		assertEquals("Please provide us Rating", ShadowToast.getTextOfLatestToast());
		assertTrue(rate.isAdded());
		rate.getView().findViewById(R.id.btn_rate_later).performClick();
		assertEquals(4, UIApplication.prefs.getRateLaterCount());
		rate = rate(a);
		assertEquals(View.VISIBLE, rate.getView().findViewById(R.id.tv_never_ask).getVisibility());
		rate.getView().findViewById(R.id.tv_never_ask).performClick();
		assertTrue(UIApplication.prefs.isNeverAskAgain());
		rate = rate(a);
		((RatingBar) rate.getView().findViewById(R.id.rb_RateUs)).setRating(2);
		rate.getView().findViewById(R.id.btn_rate_submit).performClick();
		assertEquals("Thank You!", ShadowToast.getTextOfLatestToast());
		assertTrue(UIApplication.prefs.isRated());
		rate = rate(a);
		((RatingBar) rate.getView().findViewById(R.id.rb_RateUs)).setRating(4);
		rate.getView().findViewById(R.id.btn_rate_submit).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://details?id="));
		shadowOf(getMainLooper()).idle();
		assertFalse(rate.isAdded());
	}

	private static HomeActivity home(String topic) {
		// Passes the topic extra a topic row would pass and drives the activity to resumed.
		return Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("topic", topic)).setup().get();
	}

	private static RateUsFragment rate(HomeActivity a) {
		// Shows a fresh dialog under the tag rate and idles so its view exists before the test
		// reads it.
		RateUsFragment rate = RateUsFragment.newInstance(null, false);
		rate.show(a.getFragmentManager(), "rate");
		shadowOf(getMainLooper()).idle();
		return rate;
	}

	/** Pairs the stranger and returns the message field of the conversation. */
	private static TextView conversation(HomeActivity a, Stranger s) throws Exception {
		// Waits for the server to tell the stranger it is matched, then for the conversation
		// layout holding et_message to be inflated.
		s.next("matched");
		waitFor(() -> a.findViewById(R.id.et_message) != null);
		return a.findViewById(R.id.et_message);
	}

	private static void ok() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		// Returns null instead of throwing when the row or view is absent, so waitFor conditions
		// can be checked before the RecyclerView has laid out the row.
		View view = parent == null ? null : parent.findViewById(id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// 200 rounds of pumping the looper and sleeping 50 ms give socket threads about ten
		// seconds; the condition is checked after each idle.
		for (int i = 0; i < 200; i++) {
			shadowOf(getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** A second client of the chat relay. */
	private static class Stranger {
		/**
		 * Field initialisers run before the constructor body, so the socket is open there; the
		 * autoflushing println sends each JSON object as one line.
		 */
		final Socket socket = new Socket("127.0.0.1", StandInServer.PORT + 1);
		final PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		final BlockingQueue<JSONObject> in = new LinkedBlockingQueue<>();

		Stranger(String topic) throws Exception {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// A daemon reader turns each line into a JSONObject in the queue and ends quietly when
			// the socket closes, never keeping the JVM alive.
			Thread t = new Thread(() -> {
				try {
					for (String line; (line = reader.readLine()) != null; ) {
						in.add(new JSONObject(line));
					}
				} catch (Exception e) {
					// closed
				}
			});
			t.setDaemon(true);
			t.start();
			// Searching on construction puts the stranger in the topic's queue at once.
			send(new JSONObject().put("event", "search").put("topic", topic));
		}

		void send(JSONObject json) {
			out.println(json);
		}

		JSONObject next(String event) throws Exception {
			// Events other than the one asked for are consumed and dropped, so callers must ask in
			// the order events arrive; the looper is pumped every round so the app can keep
			// sending.
			for (int i = 0; i < 200; i++) {
				shadowOf(getMainLooper()).idle();
				JSONObject json = in.poll(50, TimeUnit.MILLISECONDS);
				if (json != null && event.equals(json.getString("event"))) {
					return json;
				}
			}
			throw new AssertionError("no " + event);
		}
	}
}
