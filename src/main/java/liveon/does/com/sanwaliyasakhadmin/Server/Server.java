package liveon.does.com.sanwaliyasakhadmin.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts every request form to the backend. BASE_URL is the setting that says where the backend
 * is; by default it is the stub backend (stubs/backend.py) on this machine.
 */
public class Server {
    public static String BASE_URL = "http://localhost:8000/";
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.post(BASE_URL, params, responseHandler);
    }
}
