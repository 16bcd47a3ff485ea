/*
 * Checks how ErrorMessages.getErrorMessage turns a failure into text from the app's string
 * resources. HTTP errors are mapped by status range, and connect, socket-timeout, JSON-syntax and
 * NetworkException failures are mapped by type. Any other failure gives an empty string.
 * messageFor wraps a bare status code in a Retrofit HttpException so that only the code varies
 * between cases.
 */
package com.belvitia.app.garden.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.exception.NetworkException;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String messageFor(int code) {
        // Retrofit's Response.error takes a raw okhttp Response, which needs a request and a
        // protocol before build succeeds. The URL and message are fixed filler.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("status")
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("http://localhost/").build())
                .build();
        // The body is empty because only the status code is under test.
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "");
        return ErrorMessages.getErrorMessage(context, new HttpException(Response.error(body, raw)));
    }

    @Test
    public void httpStatusRangesAreHalfOpen() {
        // Each range is checked at both ends: 300 and 399 give the redirect text, 400 and 499 the
        // client text, 500 and 599 the server text. 600 falls in none of them.
        assertEquals(context.getString(R.string.redirect_error), messageFor(300));
        assertEquals(context.getString(R.string.redirect_error), messageFor(399));
        assertEquals(context.getString(R.string.client_error), messageFor(400));
        assertEquals(context.getString(R.string.client_error), messageFor(499));
        assertEquals(context.getString(R.string.server_error), messageFor(500));
        assertEquals(context.getString(R.string.server_error), messageFor(599));
        // A status past the server range yields an empty string, not null.
        assertEquals("", messageFor(600));
    }

    @Test
    public void failuresMapToTheirMessages() {
        assertEquals(context.getString(R.string.connect_timeout),
                ErrorMessages.getErrorMessage(context, new ConnectException()));
        assertEquals(context.getString(R.string.read_timeout),
                ErrorMessages.getErrorMessage(context, new SocketTimeoutException()));
        assertEquals(context.getString(R.string.parse_error),
                ErrorMessages.getErrorMessage(context, new JsonSyntaxException("bad")));
        assertEquals(context.getString(R.string.network_is_not_available),
                ErrorMessages.getErrorMessage(context, new NetworkException()));
        // A failure of a type not mapped above also yields the empty string.
        assertEquals("", ErrorMessages.getErrorMessage(context, new IllegalStateException()));
    }
}
