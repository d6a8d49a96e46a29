package examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.alipay.apmobilesecuritysdk.face.DeviceTokenClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The bundled device-token SDK as its host calls it: DeviceTokenClient finds DeviceFingerprintServiceImpl, the
 * generation asks the APDID server through ApdidService and the ApdidHandler that ThirdpartServiceContext loads by
 * name; the server stand-in answers nothing, so the host gets code 4 and no token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayDeviceTokenExample {
    @Test
    public void initTokenRunsThroughTheHandlersToTheNoServerAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] token = new String[1];
        int[] code = new int[1];
        CountDownLatch done = new CountDownLatch(1);
        DeviceTokenClient.getInstance(app).initToken("realtimebus", "appKeyClient", (t, c) -> {
            token[0] = t;
            code[0] = c;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(4, code[0]);
        assertEquals("", token[0]);
        boolean rpcTried = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RpcManager")) {
            rpcTried |= item.type == Log.WARN && item.msg.startsWith("no APDID server here");
        }
        assertTrue(rpcTried);
    }
}
