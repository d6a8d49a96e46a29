/*
 * Serves apdid requests for the framework through one eagerly created instance. Static device data
 * goes to RpcManager, built from the context that CommonService holds, and its response is logged
 * and returned unchanged. verifyAgentApache sends one GET with Apache HttpClient to a URL
 * assembled by StringTool.buildUrl, logs a 200 response body in Base64 form, and shuts down its
 * connection manager in a finally block once a client exists. Log uploads are not sent; that call
 * only logs and reports false.
 */
package com.alipay.service.handlerimp;

import android.content.Context;
import android.util.Base64;

import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataReponseModel;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataRequestModel;
import com.alipay.apmobilesecuritysdk.rpc.util.RpcManager;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.apdid.ApdidHandlerInterface;
import com.alipay.serviceframework.service.common.CommonService;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class ApdidHandler implements ApdidHandlerInterface
{

    @Override
    public boolean uploadApdidLogger(String logContent) {
        // Logs the content and reports false without sending anything, so callers see every upload
        // as unsuccessful.
        MLog.log("apdid", "H: uploadApdidLogger: " + logContent + " - result = false");
        return false;
    }

    @Override
    public DeviceDataReponseModel updateStaticData(DeviceDataRequestModel requestModel) throws IllegalAccessException, InterruptedException, JSONException {
        Context context = CommonService.getInstance().getContext();
        RpcManager rpcManager = RpcManager.getInstance(context);
        DeviceDataReponseModel responseModel = rpcManager.updateStaticData(requestModel);

        MLog.log("apdid", "H: Apdid updateStaticData: DeviceDataReponseModel :" + responseModel);

        return responseModel;
    }

    @Override
    public void verifyAgentApache(String protocol, String host, String path, String query) {
        HttpClient client = null;

        try {
            HttpParams params = new BasicHttpParams();
            // Both timeouts are in milliseconds, so connecting and reading each give up after 30
            // seconds.
            params.setParameter("http.connection.timeout", 30000);
            params.setParameter("http.socket.timeout", 30000);
            StringBuilder startLog = new StringBuilder();
            startLog.append("H: agent request start time = ");
            startLog.append(System.currentTimeMillis());
            MLog.log("apdid", startLog.toString());
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // A thread-safe connection manager is created on each call and belongs to this method;
            // the finally block shuts it down to release its connections.
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
            MLog.log("apdid", "H: send agent request, create https socket success.");
            HttpGet request = new HttpGet(StringTool.buildUrl(protocol, host, path, query));
            HttpResponse response = client.execute(request);
            // Only a 200 response has its body read and logged; any other status is passed over
            // silently.
            if (response.getStatusLine().getStatusCode() == 200) {
                String body = EntityUtils.toString(response.getEntity());
                StringBuilder responseLog = new StringBuilder();
                responseLog.append("H: agent response:");
                // Flag 2 is Base64.NO_WRAP, so the encoded body stays on one log line; getBytes
                // uses the platform default charset.
                responseLog.append(Base64.encodeToString(body.getBytes(), 2));
                MLog.log("apdid", responseLog.toString());
            }
        }
        catch (Exception e) {
            // Any exception, including a timeout, is logged and not rethrown.
            MLog.logException("apdid", e);
        }
        finally {
            // Shutdown runs after an exception too, as long as the client was built; a failure
            // during shutdown is also logged.
            if (client != null) {
                try {
                    ClientConnectionManager connectionManager = client.getConnectionManager();
                    if (connectionManager != null) {
                        connectionManager.shutdown();
                        MLog.log("apdid", "H: httpclient closed successfully.");
                    }
                }
                catch (Exception e) {
                    MLog.logException("apdid", e);
                }
            }
        }

        // The end time is logged after cleanup, so the gap from the start log covers setup, the
        // request and the shutdown.
        StringBuilder endLog = new StringBuilder();
        endLog.append("H: agent request end time = ");
        endLog.append(System.currentTimeMillis());
        MLog.log("apdid", endLog.toString());
    }

    /**
     * It logs a separator line and ignores all four arguments.
     */
    public void verifyAgentMpaas(String protocol, String host, String path, String query) {
        try {
            MLog.log("apdid", "================================\n\n");
        }
        catch(Exception e) {
            MLog.logException("apdid", e);
        }
    }

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ApdidHandler INSTANCE = new ApdidHandler();

    private ApdidHandler() {
        super();
    }

    public static ApdidHandler getInstance() {
        return ApdidHandler.INSTANCE;
    }

}
