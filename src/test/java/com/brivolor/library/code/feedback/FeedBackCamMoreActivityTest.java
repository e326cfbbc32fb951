/*
 * Drives the feedback screen end to end under Robolectric against a local HTTP server that is
 * started before each test and stopped after it. The main test goes from the settings screen to
 * the feedback screen and picks a picture through the Gallery provider. It then submits and checks
 * the posted JSON and the chat list, shows a support reply picked up by the reply service, and
 * rebuilds the screen to read the chat back from its saved file. The other tests cover parsing and
 * round-tripping messages, a reply poll that hands on only replies newer than a saved time, and a
 * second send that carries no picture. Sending and polling finish off the main thread, so waitFor
 * alternates short sleeps with idling the main looper until a condition holds.
 */
package com.brivolor.library.code.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.selsavik.hd.camera.selfie.pro.ui.SettingsCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.SettingsCamSelfie15ActivityTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedBackCamMoreActivityTest {
    /**
     * Gives each test its own root folder, deleted afterwards, which holds both the server's files
     * folder and the picture the Gallery provider hands out.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in startServer and closed in stopServer, so each test talks to a server it started
     * itself.
     */
    private HttpServer server;

    /** The gallery app's part: it hands back a picture the user picked. */
    public static class Gallery extends TestSupport.ReadOnlyProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Each test writes this
         * file and sets it before registering the provider, and both query and openFile read it.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection and returns a single row whose DATA column
            // is the picture's absolute path. A file-path lookup on the picked image therefore
            // finds whatever file the test set.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the picture read-only whatever uri or mode is asked for, so a stream read of
            // the picked image gets the JPEG the test wrote. It throws FileNotFoundException if
            // that file was never written.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Before
    public void startServer() throws Exception {
        // Every test binds the same LocalServer.PORT, so the stop in stopServer is what frees the
        // port for the next test.
        server = LocalServer.start(LocalServer.PORT, folder.newFolder("files"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds; the app's network work runs on its own threads. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Allows at most 200 rounds of 50 ms, about ten seconds, before the final assert fails
        // with the given description. The condition is checked before each sleep, so a condition
        // that already holds returns at once.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs the callbacks that worker threads posted to the main thread, such as
            // adapter updates; without it those UI changes would stay queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * whether or not the ListView has laid out its rows yet.
     */
    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_item_message)).getText().toString();
    }

    @Test
    public void feedbackWithImageReachesTheServerAndTheReplyStaysInTheChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Gallery.picture = new File(folder.getRoot(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");

        // Reaches the feedback screen the way a user does: open settings, tap the feedback
        // preference, then take the intent settings started. That same intent is reused later to
        // rebuild the screen.
        SettingsCamSelfie15Activity settings = SettingsCamSelfie15ActivityTest.openSettings(false);
        SettingsCamSelfie15ActivityTest.tap(settings, "preference_feedback");
        Intent toFeedback = TestSupport.nextStarted(settings);
        ActivityController<FeedBackCamMoreActivity> controller = Robolectric.buildActivity(FeedBackCamMoreActivity.class, toFeedback).setup();
        FeedBackCamMoreActivity feedback = controller.get();
        // Android's part: the screen binds the reply service, which Android creates and binds
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // Robolectric does not run the binding on its own, so the test builds the service and
        // calls onBind itself. As theReplyPollHandsOnOnlyRepliesNotSeenYet shows, onBind is what
        // sets the reply poll going.
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class).create().get();
        service.onBind(new Intent(feedback, GetFeedBackService.class));

        ((EditText) feedback.findViewById(R.id.feedback_et_message)).setText("The grid lines are too faint");
        ((EditText) feedback.findViewById(R.id.feedback_et_address)).setText("me@example.org");
        // The add-image tap must start an ACTION_PICK for a result. The result handed back carries
        // a uri in the media authority, so the screen reads the picture from Gallery and shows its
        // file name.
        feedback.findViewById(R.id.feedback_rl_addimage).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("IMG_0001.jpg", ((TextView) feedback.findViewById(R.id.feedback_tv_image_name)).getText().toString());
        // The list is read statically from LocalServer and may already hold posts, so the new post
        // is expected at index before.
        int before = LocalServer.feedbackReceived().size();
        feedback.findViewById(R.id.feedback_btn_submit).performClick();

        ListView chat = feedback.findViewById(R.id.feedback_lv_message);
        // A single chat row is the sign that the send finished on its worker thread and its result
        // was posted back to the main thread.
        waitFor("message sent", () -> chat.getAdapter().getCount() == 1);
        List<String> received = LocalServer.feedbackReceived();
        assertEquals(before + 1, received.size());
        JSONObject posted = new JSONObject(received.get(before));
        assertEquals("The grid lines are too faint", posted.getString("content"));
        assertEquals("me@example.org", posted.getString("email"));
        assertEquals("IMG_0001.jpg", posted.getString("screenshot"));
        // The picture travels Base64-encoded in the image field, while the screenshot field
        // carries only its file name.
        byte[] jpeg = Base64.decode(posted.getString("image"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // a JPEG of the picked picture (Robolectric's MediaStore.getBitmap hands over its own
        // 100x100 picture for the picked one)
        assertEquals(100, sent.getWidth());
        assertEquals("The grid lines are too faint", rowText(chat, 0));
        // After a successful send the message box is emptied.
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_et_message)).getText().toString());

        // the support side answers; the screen's next poll shows the reply on top
        LocalServer.reply(posted.getString("uid"), "Thanks, they are thicker in the next version");
        // Each round also idles five times through TestSupport so the poll's scheduled work runs;
        // the reply counts as shown once the chat has two rows.
        waitFor("reply shown", () -> {
            TestSupport.idle(5);
            return chat.getAdapter().getCount() == 2;
        });
        // Newest first: the reply now sits at row 0, above the message that was sent.
        assertEquals("Thanks, they are thicker in the next version", rowText(chat, 0));
        TestSupport.screenshot(feedback, "feedback_chat");

        // leave and come back: the chat is read back from the app's files
        controller.pause().stop();
        service.onUnbind(null);
        // The file sits in ChatStorage's directory for productName and is read through
        // ChatStorage.readChatFile, the same reader the screen uses.
        File chatFile = new File(ChatStorage.getChatDir(FeedBackCamMoreActivity.productName), "CHATDATA.txt");
        waitFor("chat saved", () -> ChatStorage.readChatFile(chatFile.getParent(), chatFile.getName()).contains("thicker"));
        controller.destroy();
        // A new activity built from the same intent must rebuild both rows from the saved file, in
        // the same newest-first order.
        FeedBackCamMoreActivity again = Robolectric.buildActivity(FeedBackCamMoreActivity.class, toFeedback).setup().get();
        ListView chatAgain = again.findViewById(R.id.feedback_lv_message);
        waitFor("chat restored", () -> chatAgain.getAdapter().getCount() == 2);
        assertEquals("Thanks, they are thicker in the next version", rowText(chatAgain, 0));
        assertEquals("The grid lines are too faint", rowText(chatAgain, 1));

        // an empty message is not sent and shows no progress dialog
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The dialog count is taken just before this tap, so any progress dialog shown by the
        // empty submit would raise it.
        again.findViewById(R.id.feedback_btn_submit).performClick();
        // A fixed wait, because here nothing is supposed to happen and there is no condition to
        // wait for.
        Thread.sleep(200);
        TestSupport.idle(1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Still one post since the main send, so the empty message reached no server.
        assertEquals(before + 1, LocalServer.feedbackReceived().size());
        assertFalse(again.findViewById(R.id.feedback_btn_submit).isClickable());
    }
    @Test
    public void messagesAreReadFromTheServerAndTheSavedChat() {
        // a server reply carries no type and either a date or a time; the other is filled in
        List<MessageInfo> replies = AppUtil.parseMessages("[{\"content\":\"a\",\"date\":\"2024-05-06 07:08:09\"},"
                + "{\"content\":\"b\",\"time\":1000},\"junk\",{\"content\":\"c\",\"type\":0,\"highlighted\":true}]");
        // The bare string "junk" is skipped, so three of the four array entries become messages.
        assertEquals(3, replies.size());
        // A reply with no type gets type 1, and highlighted defaults to false.
        assertEquals(1, replies.get(0).type);
        // The date string is read in the default time zone. GregorianCalendar months are
        // zero-based, so month 4 is the 05 in the string.
        assertEquals(new java.util.GregorianCalendar(2024, 4, 6, 7, 8, 9).getTimeInMillis(), replies.get(0).time);
        assertEquals(1000, replies.get(1).time);
        // From a time, the date is formatted with the yyyy-MM-dd HH:mm:ss pattern in the default
        // zone, so the expected string is built the same way.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1000)), replies.get(1).date);
        assertFalse(replies.get(1).highlighted);
        assertEquals(0, replies.get(2).type);
        assertTrue(replies.get(2).highlighted);
        // what is not a list of messages gives none
        assertTrue(AppUtil.parseMessages(null).isEmpty());
        assertTrue(AppUtil.parseMessages("").isEmpty());
        assertTrue(AppUtil.parseMessages("<html>502</html>").isEmpty());
        // the saved chat reads back as it was written
        List<MessageInfo> back = AppUtil.parseMessages(AppUtil.toJsonArray(replies).toString());
        // Writing with toJsonArray and reading with parseMessages must keep all five fields of
        // each message, including the ones parseMessages filled in.
        for (int i = 0; i < 3; i++) {
            assertEquals(replies.get(i).content, back.get(i).content);
            assertEquals(replies.get(i).date, back.get(i).date);
            assertEquals(replies.get(i).time, back.get(i).time);
            assertEquals(replies.get(i).type, back.get(i).type);
            assertEquals(replies.get(i).highlighted, back.get(i).highlighted);
        }
    }

    @Test
    public void theReplyPollHandsOnOnlyRepliesNotSeenYet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getUid must give the same value on each call. The server keys replies by it, so only
        // "first" and "second" belong to this uid.
        String uid = AppUtil.getUid();
        assertEquals(uid, AppUtil.getUid());
        LocalServer.reply(uid, "first");
        LocalServer.reply(uid, "second");
        LocalServer.reply("someone-else", "not yours");
        // Fetching from time 0 returns every reply for the uid. The first reply's time is what the
        // test stores as the newest time the chat already holds.
        long firstTime = AppUtil.parseMessages(GetFeedBackService.fetchReplies(app.getString(R.string.feedback_server_url), uid, 0)).get(0).time;
        // the chat already holds the first reply
        app.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putLong("time", firstTime).apply();
        // The receiver collects the messages extra of each local broadcast. It is registered
        // before onBind so the first poll's update cannot be missed.
        final List<String> updates = new java.util.ArrayList<>();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent.getStringExtra(GetFeedBackService.EXTRA_MESSAGES));
            }
        }, new android.content.IntentFilter(GetFeedBackService.ACTION_CHAT_UPDATE));
        GetFeedBackService service = Robolectric.buildService(GetFeedBackService.class).create().get();
        service.onBind(new Intent(app, GetFeedBackService.class));
        // Exactly one update must arrive, and it may carry only "second".
        waitFor("one update", () -> updates.size() == 1);
        // the next poll finds nothing newer
        TestSupport.idle(5);
        // The extra idling and sleep give a second poll the chance to run before unbinding, so a
        // repeated update would break the count of one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        service.onUnbind(null);
        assertEquals(1, updates.size());
        List<MessageInfo> update = AppUtil.parseMessages(updates.get(0));
        assertEquals(1, update.size());
        assertEquals("second", update.get(0).content);
        assertFalse(update.get(0).highlighted);
    }

    @Test
    public void aSecondMessageDoesNotResendThePictureOfTheFirst() throws Exception {
        // A file name of its own, because Gallery.picture is static and would otherwise still
        // point at an earlier test's picture.
        Gallery.picture = new File(folder.getRoot(), "IMG_0002.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Built without an intent, unlike the main test, which came in from settings.
        FeedBackCamMoreActivity feedback = Robolectric.buildActivity(FeedBackCamMoreActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_rl_addimage).performClick();
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ListView chat = feedback.findViewById(R.id.feedback_lv_message);
        int before = LocalServer.feedbackReceived().size();
        String[] texts = {"With a picture", "Only text"};
        // Sends two messages in a row, each time waiting until the chat holds that many rows
        // before going on.
        for (int i = 0; i < 2; i++) {
            ((EditText) feedback.findViewById(R.id.feedback_et_message)).setText(texts[i]);
            feedback.findViewById(R.id.feedback_btn_submit).performClick();
            // A final copy of the loop count, so the lambda can use it.
            final int sent = i + 1;
            waitFor("message sent", () -> chat.getAdapter().getCount() == sent);
        }
        // Only the first post carries the picture; the second must carry neither the image nor the
        // screenshot name, and the picture row ends up hidden.
        assertTrue(new JSONObject(LocalServer.feedbackReceived().get(before)).has("image"));
        JSONObject second = new JSONObject(LocalServer.feedbackReceived().get(before + 1));
        assertEquals("Only text", second.getString("content"));
        assertFalse("the text-only message re-sent the earlier picture", second.has("image"));
        assertFalse(second.has("screenshot"));
        assertEquals(View.GONE, feedback.findViewById(R.id.image_layout).getVisibility());
    }
}
