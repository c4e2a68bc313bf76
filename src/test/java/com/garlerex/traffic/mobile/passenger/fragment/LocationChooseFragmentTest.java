/*
 * Tests LocationChooseFragment reached from the home page's departure and destination fields. A
 * keyword fills the suggestion list, a picked row returns to the home page, and the pick is kept
 * through DatabaseManager. Stored rows hold a name and a type, "1" for a recent pick and "0" for a
 * hearted favourite. Favourites are listed first and there are at most ten rows. The static
 * helpers are shared with other tests: open, then type, then pick, with choose running all three.
 */
package com.garlerex.traffic.mobile.passenger.fragment;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.garlerex.traffic.mobile.passenger.AppTestSupport;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.activity.HomeActivity;
import com.garlerex.traffic.mobile.passenger.bean.SuggestAddress;
import com.garlerex.traffic.mobile.passenger.util.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.garlerex.traffic.mobile.passenger.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationChooseFragmentTest {

    @Rule
    public final TestRule awaitReplies = AppTestSupport.awaitRepliesAfterEachTest();

    @Test
    public void pickedPlacesReturnHomeAndAreSavedAndHeartedAsFavourites() {
        AppTestSupport.storeLogin("17704050001", "cid-pick-place");
        HomeActivity activity = AppTestSupport.launchHome();
        TextView departure = activity.findViewById(R.id.txt_main_departure);
        // The departure field is filled from the current location, and opening the chooser before
        // that could race it.
        AppTestSupport.waitUntil("the departure address", () -> departure.getText().length() > 0);

        LocationChooseFragment fragment = open(activity, R.id.txt_main_destination);
        assertEquals("成都市", ((TextView) fragment.getView().findViewById(R.id.txt_locationchoose_city)).getText().toString());
        type(fragment, "成都");
        // The search yields exactly these three rows, in this order.
        assertEquals(List.of("成都东站", "成都火车站", "成都双流国际机场"), rows(fragment));
        pick(activity, fragment, "成都东站");
        assertEquals("成都东站", ((TextView) activity.findViewById(R.id.txt_main_destination)).getText().toString());

        choose(activity, R.id.txt_main_departure, "春熙", "春熙路");
        assertEquals("春熙路", departure.getText().toString());
        // Picking a departure also moves the map centre to that place's coordinates.
        LatLng centre = ((MapView) activity.findViewById(R.id.map_baidu)).getMap().getMapStatus().target;
        assertEquals(30.660890, centre.latitude, 1e-6);
        assertEquals(104.083870, centre.longitude, 1e-6);

        // the empty box lists the recent picks; the heart makes one a favourite and back
        fragment = open(activity, R.id.txt_main_destination);
        // With the box empty the list shows recent picks, newest first.
        assertEquals(List.of("春熙路", "成都东站"), rows(fragment));
        // Hearting row 1 turns it into a favourite (type 0) and moves it to the front of the
        // stored list.
        heart(fragment, 1);
        assertEquals(List.of("成都东站:0", "春熙路:1"), stored(activity));
        // Hearting it again deletes the row instead of turning it back into a recent pick.
        heart(fragment, 1);
        assertEquals(List.of("春熙路:1"), stored(activity));
    }

    @Test
    public void favouritesComeFirstAndTheOldestRecentPlaceMakesRoomAtTen() {
        AppTestSupport.storeLogin("17704050002", "cid-recent-places");
        // picked (type 1) and hearted (type 0) places, oldest first
        String[][] places = {{"p002", "春熙路", "1"}, {"p005", "宽窄巷子", "0"}, {"p006", "武侯祠", "1"}, {"p007", "锦里", "1"},
                {"p008", "四川大学", "0"}, {"p010", "环球中心", "1"}, {"p011", "杜甫草堂", "1"}, {"p012", "太古里", "1"},
                {"p004", "成都火车站", "1"}, {"p001", "天府广场", "1"}};
        // The database is opened on the application and seeded before the activity launches, so
        // the home page starts with these ten rows.
        DatabaseManager db = new DatabaseManager();
        db.open(RuntimeEnvironment.getApplication());
        for (String[] place : places) {
            db.addFavorite(new SuggestAddress(place[0], place[1], "", "30.6", "104.0", place[2], false));
        }
        HomeActivity activity = AppTestSupport.launchHome();
        AppTestSupport.waitUntil("the location", () -> activity.getmMyPointBDLocation() != null);
        // Favourites come newest first, then recent picks newest first.
        List<String> expected = List.of("四川大学:0", "宽窄巷子:0", "天府广场:1", "成都火车站:1", "太古里:1", "杜甫草堂:1", "环球中心:1", "锦里:1", "武侯祠:1", "春熙路:1");
        assertEquals(expected, stored(activity));
        LocationChooseFragment fragment = open(activity, R.id.txt_main_destination);
        assertEquals(List.of("四川大学", "宽窄巷子", "天府广场", "成都火车站", "太古里", "杜甫草堂", "环球中心", "锦里", "武侯祠", "春熙路"), rows(fragment));

        // the eleventh place pushes out the oldest recent pick, never a favourite
        pick(activity, type(fragment, "东站"), "成都东站");
        // The pick makes eleven rows. The oldest recent pick is dropped (the last of the expected
        // list), and the new pick goes in at index 2, after the two favourites and ahead of the
        // other recent picks.
        List<String> afterPick = new ArrayList<>(expected.subList(0, 9));
        afterPick.add(2, "成都东站:1");
        assertEquals(afterPick, stored(activity));

        // ten favourites: the heart refuses an eleventh
        for (SuggestAddress address : db.getFavoriteAddressList()) {
            address.setType("0");
            db.addFavorite(address);
        }
        fragment = type(open(activity, R.id.txt_main_destination), "机场");
        heart(fragment, 0);
        assertEquals("收藏的地址已满", ShadowToast.getTextOfLatestToast());
        assertEquals(10, stored(activity).size());
        // The airport row was not added, and all ten rows remain favourites.
        assertTrue(stored(activity).stream().allMatch(row -> row.endsWith(":0") && !row.startsWith("成都双流")));
        db.close();
    }

    /** The user taps the departure or destination field, types the keyword and picks the named place. */
    public static void choose(HomeActivity activity, int field, String keyword, String name) {
        // The keyword must appear in the named row, or pick will not find it.
        pick(activity, type(open(activity, field), keyword), name);
    }

    static LocationChooseFragment open(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Besides being on top, the fragment's view must exist before findViewById is used on it.
        AppTestSupport.waitUntil("the place list", () -> top(activity) instanceof LocationChooseFragment && top(activity).getView() != null);
        return (LocationChooseFragment) top(activity);
    }

    static LocationChooseFragment type(LocationChooseFragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.txt_locationchoose_search)).setText(text);
        // allMatch is true for an empty list, so the non-empty check keeps the wait from ending
        // before any suggestions arrive. Rows shown for the empty box also fail the wait unless
        // they contain the keyword.
        AppTestSupport.waitUntil("suggestions for " + text, () -> rows(fragment).stream().allMatch(r -> r.contains(text)) && !rows(fragment).isEmpty());
        return fragment;
    }

    static List<String> rows(LocationChooseFragment fragment) {
        List<String> names = new ArrayList<>();
        // Reads the fragment's backing list, not the rendered rows, so the order matches the
        // adapter positions.
        for (SuggestAddress address : fragment.suggestAddressList) {
            names.add(address.getName());
        }
        return names;
    }

    static void pick(HomeActivity activity, LocationChooseFragment fragment, String name) {
        ListView list = fragment.getView().findViewById(R.id.listview_locationchoose);
        // The name must be among the rows, since indexOf gives -1 otherwise.
        int position = rows(fragment).indexOf(name);
        // The row view is built from the adapter and the click passes its position as the id as
        // well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns once the chooser is no longer on top.
        AppTestSupport.waitUntil("back home", () -> !(top(activity) instanceof LocationChooseFragment));
    }

    static void heart(LocationChooseFragment fragment, int position) {
        ListView list = fragment.getView().findViewById(R.id.listview_locationchoose);
        // Clicks the heart checkbox of a row view built from the adapter for that position.
        list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox_itemmylocation_favorite).performClick();
    }

    /** name:type of the stored places, in the order of the list */
    static List<String> stored(HomeActivity activity) {
        // Opens its own DatabaseManager on the activity for each call and closes it after reading.
        DatabaseManager db = new DatabaseManager();
        db.open(activity);
        List<String> rows = new ArrayList<>();
        for (SuggestAddress address : db.getFavoriteAddressList()) {
            rows.add(address.getName() + ":" + address.getType());
        }
        db.close();
        return rows;
    }
}
