/*
 * Checks three request paths through the library on a live LoginAct: an unreachable host, a server
 * refusal and a file upload. Each test fires a request, idles the main looper until a toast or
 * handler message appears, and then asserts on it.
 */
package com.alvetia.mylibrary.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvetia.mylibrary.constants.Constant;
import com.ixvotor.TestSupport;
import com.ixvotor.login_register.LoginAct;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The library's requests as the screens use them: failures, the server's sign check, and uploads. */
@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {

    private LoginAct screen;

    @Before
    public void setUp() {
        // Starts the server these requests go to before the screen is built.
        TestSupport.server();
        // A created and resumed screen gives RequestData a context to show its toasts on.
        screen = Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    @Test
    public void unreachableServerShowsTheSlowNetworkToast() {
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // library shows its failure toast.
        new RequestData(screen).getData("http://127.0.0.1:1/butieapp/auditor/signin.do", new RequestParams());
        TestSupport.idleUntil("failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网速不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWithAWrongSignIsRefused() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", "13800000002");
        map.put("password", "123456");
        map.put("appid", "YOUR_APP_ID");
        // These rand and sign values do not match the other fields, so the server rejects the call
        // and the library toasts its reply.
        map.put("rand", "0123456789abcdef0123456789abcdef");
        map.put("sign", "0123456789ABCDEF0123456789ABCDEF");
        new RequestData(screen).getData(Constant.baseUrl + "auditor/signin.do", new RequestParams(map));
        TestSupport.idleUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadStoresTheFileAndHandsItsUrlToTheHandler() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8};
        Files.write(photo.toPath(), bytes);
        // A one-slot array lets the anonymous Handler pass its result back to the test method.
        final Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // after handleMessage returns, which clears what and obj.
                answer[0] = Message.obtain(msg);
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        PostImage.getInstance().uploadFiles(screen, handler, photo.getAbsolutePath(), "photo",
                Constant.baseUrl + "uploadutil/upload.do", params);
        TestSupport.idleUntil("upload", () -> answer[0] != null);
        // 100 is the what code the upload path uses for success, with obj holding the stored
        // file's URL as a String.
        assertEquals(100, answer[0].what);
        // Fetching that URL and comparing the bytes shows the file was stored unchanged.
        try (InputStream in = new URL((String) answer[0].obj).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
