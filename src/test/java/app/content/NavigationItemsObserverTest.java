/*
 * Feeds a Retrofit response straight to NavigationItemsObserver.onNext and records what its
 * NavigationCallback receives. The X-Country-Code header ends up in AppPreferences.countryCode,
 * and the JSON's data.navigationItems.nodes become the item list, children included. An empty
 * nodes list reaches onFailure instead. Received keeps the last list or error, so each test can
 * check which of the two paths was taken.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.util.AppPreferences;
import com.quarator.android.data.model.MWNavigationItem;
import java.util.List;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Response;

/** The middleware's navigation answer as the launch screen gets it: the country and the menu tree. */
@RunWith(RobolectricTestRunner.class)
// BBCApplication does not build yet (see README): a plain Application hosts these.
@Config(application = android.app.Application.class)
public class NavigationItemsObserverTest {

    /**
     * Both fields start null, so a field that is still null proves its callback never ran.
     */
    static class Received extends NavigationCallback {
        List<MWNavigationItem> items;
        Throwable failure;

        @Override
        public void onNavigationItemsLoaded(List<MWNavigationItem> list) {
            items = list;
        }

        @Override
        public void onFailure(Throwable error) {
            failure = error;
        }
    }

    /**
     * A successful response with a JSON body plus the country header that the observer reads.
     */
    private static Response<ResponseBody> answer(String country, String json) {
        ResponseBody body = ResponseBody.create(json, MediaType.get("application/json"));
        return Response.success(body, Headers.of("X-Country-Code", country));
    }

    @Test
    public void menuTreeAndTheServersCountryArrive() {
        Received received = new Received();
        new NavigationItemsObserver(received).onNext(answer("SG",
                "{\"data\":{\"navigationItems\":{\"nodes\":[{\"name\":\"Home\",\"id\":\"/\","
                        + "\"children\":[{\"name\":\"Drama\",\"id\":\"/category/drama\"}]}]}}}"));

        assertNull(received.failure);
        assertEquals("SG", AppPreferences.countryCode);
        assertEquals("Home", received.items.get(0).getName());
        // Children are parsed into nested items, and each id keeps its path string.
        assertEquals("/category/drama", received.items.get(0).getChildren().get(0).getId());
    }

    @Test
    public void anEmptyMenuIsAFailure() {
        Received received = new Received();
        new NavigationItemsObserver(received).onNext(answer("MY",
                "{\"data\":{\"navigationItems\":{\"nodes\":[]}}}"));

        // No list was delivered, so an empty menu goes only down the failure path.
        assertNull(received.items);
        assertEquals("Navigation Items are empty", received.failure.getMessage());
        // The country from the header is saved even when the answer fails for an empty menu.
        assertEquals("MY", AppPreferences.countryCode);
    }
}
